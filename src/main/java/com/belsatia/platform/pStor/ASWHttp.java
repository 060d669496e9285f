/*
 * Spring component that calls storage-service HTTP APIs described by PStor constants, through
 * request methods inherited from StorHttp. The many overloads fill in DEFAULT_IP, the shared AKSK,
 * a 10 s connect timeout and the PStor's socket timeout. They then wrap the raw result in a
 * RetBean or RetList whose success flag is !isAbnomal. The static aksk is shared by every
 * instance, both the Spring bean and the me() singleton. It is loaded lazily from CommonKeys and
 * is also overwritten by the static getAKSK(ip, user, pwd), which fetches keys from the USERKEY
 * endpoint through an RSA exchange.
 */
package com.belsatia.platform.pStor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatia.common.tool.ToolDateTime;
import com.belsatia.platform.api.CommonKeys;
import com.belsatia.platform.api.RetBean;
import com.belsatia.platform.api.RetList;
import com.belsatia.platform.api.ToolMD5;
import com.belsatia.platform.api.ToolRSA;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

import tk.mybatis.mapper.util.StringUtil;

/**
 * 存储HTTP调用
 */
@Component
public class ASWHttp extends StorHttp implements ApplicationRunner {

	private static Logger log = LoggerFactory.getLogger(ASWHttp.class);

	/**
	 * An instance field: the me() singleton and the Spring-created bean each hold their own copy,
	 * so setDEFAULT_IP on one does not change the other.
	 */
	private String DEFAULT_IP = "127.0.0.1";
	public static final String DEFUALT_PWD = "<DEFAULT_PASSWORD>";
	/**
	 * Connect timeout in ms for the overloads that take none; the socket timeout comes from
	 * api.getSocketTimeout unless one is passed in.
	 */
	private static final int DEFAULT_TIMEOUT = 10000;
	public static final int DEFAULT_SOCKETTIMEOUT = 10000;
	public static final int SOCKETTIMEOUT_30S = 30000;
	public static final int SOCKETTIMEOUT_60S = 6000000;
	public static final int SOCKETTIMEOUT_15S = 15000;
	public static final int SOCKETTIMEOUT_6S = 6000;
	public static final int SOCKETTIMEOUT_10M = 600000;
	public static final int SOCKETTIMEOUT_10S = 10000;
	
	/**
	 * Static, so a key set through any instance or by the static getAKSK applies to every caller.
	 */
	private static AKSK aksk;
	
	/**
	 * Built eagerly when the class loads, separate from whatever instance Spring creates.
	 */
	private final static ASWHttp me = new ASWHttp();
	public static ASWHttp me(){
		return me;
	}
	
	public void setDEFAULT_IP(String ip){
		this.DEFAULT_IP = ip;
	}
	
	public String getDEFAULT_IP(){
		return this.DEFAULT_IP;
	}
	
	public RetBean exeForBean(PStor api, String k1, String v1) {
		Map param = new HashMap();
		param.put(k1, v1);
		return exeForBean(DEFAULT_IP, api, param, getAKSK(), DEFAULT_TIMEOUT, api.getSocketTimeout());
	}
	
	/**
	 * The pairs go into one HashMap, so if k2 equals k1 only v2 is kept.
	 */
	public RetBean exeForBean(PStor api, String k1, String v1, String k2, String v2) {
		Map param = new HashMap();
		param.put(k1, v1);
		param.put(k2, v2);
		return exeForBean(DEFAULT_IP, api, param, getAKSK(), DEFAULT_TIMEOUT, api.getSocketTimeout());
	}

	public RetBean exeForBean(PStor api, String k1, String v1, String k2, String v2, String k3, String v3) {
		Map param = new HashMap();
		param.put(k1, v1);
		param.put(k2, v2);
		param.put(k3, v3);
		return exeForBean(DEFAULT_IP, api, param, getAKSK(), DEFAULT_TIMEOUT, api.getSocketTimeout());
	}
	
	public RetBean exeForBean(PStor api) {
		// Passes null parameters; what that means for the request is decided by the inherited exe.
		return exeForBean(DEFAULT_IP, api, null, getAKSK(), DEFAULT_TIMEOUT, api.getSocketTimeout());
	}

	public RetBean exeForBean(PStor api, Map param) {
		return exeForBean(DEFAULT_IP, api, param, getAKSK(), DEFAULT_TIMEOUT, api.getSocketTimeout());
	}

	public RetBean exeForBean(PStor api, String ip, AKSK pstorAksk) {
		return exeForBean(ip, api, null, pstorAksk, DEFAULT_TIMEOUT, api.getSocketTimeout());
	}
	
	/**
	 * The single timeOut is used for both the connect and the socket timeout.
	 */
	public RetBean exeForBean4PstorCloudAbility(PStor api, String ip, AKSK pstorAksk, int timeOut) {
		return exeForBean4PstorCloudAbility(ip, api, null, pstorAksk, timeOut, timeOut);
	}

	public RetBean exeForBean(PStor api, Map param, AKSK aksk) {
		return exeForBean(DEFAULT_IP, api, param, aksk, DEFAULT_TIMEOUT, api.getSocketTimeout());
	}

	public RetBean exeForBean(PStor api, Map param, AKSK aksk, int timeOut) {
		return exeForBean(DEFAULT_IP, api, param, aksk, timeOut, api.getSocketTimeout());
	}

	public RetBean exeForBean(String ip, String port, PStor api, Map param, AKSK aksk, int timeOut, int socketTimeout) {
		ToolHttpClient.HttpResult hr = exe(ip, port, api, param, aksk, timeOut, socketTimeout);
		// A null from exe becomes null here, while an abnormal result becomes a RetBean marked
		// unsuccessful, so callers must check for both.
		if (hr == null) {
			return null;
		}

		return new RetBean(hr.getResult(), !hr.isAbnomal());
	}

	public RetBean exeForBean(String ip, PStor api, Map param, AKSK aksk, int timeOut, int socketTimeout) {
		// Passes an empty port string, whereas the RetList overloads pass api.getPort().
		ToolHttpClient.HttpResult hr = exe(ip, "", api, param, aksk, timeOut, socketTimeout);
		if (hr == null) {
			return null;
		}

		return new RetBean(hr.getResult(), !hr.isAbnomal());
	}

	public RetBean exeForBean4PstorCloudAbility(String ip, PStor api, Map param, AKSK aksk, int timeOut, int socketTimeout) {
		ToolHttpClient.HttpResult hr = exe4PstorCloudAbility(ip, "", api, param, aksk, timeOut, socketTimeout);
		if (hr == null) {
			return null;
		}

		return new RetBean(hr.getResult(), !hr.isAbnomal());
	}
	
	public RetList exeForBean(PStor api, Map param, AKSK aksk,String ip, String port) {
		// A null or empty port falls back to the PStor's own port.
		if(StringUtil.isEmpty(port)) {
			return exeForList(ip, api.getPort(), api, param, aksk, DEFAULT_TIMEOUT, api.getSocketTimeout());
		}
		return exeForList(ip, port, api, param, aksk, DEFAULT_TIMEOUT, api.getSocketTimeout());
	}
	
	public RetList exeForBean(PStor api, Map param, AKSK aksk,String ip) {
		return exeForList(ip, api.getPort(), api, param, aksk, DEFAULT_TIMEOUT, api.getSocketTimeout());
	}
	
	public RetList exeForBean(PStor api, AKSK aksk,String ip) {
		return exeForList(ip, api.getPort(), api, null, aksk, DEFAULT_TIMEOUT, api.getSocketTimeout());
	}
	
	public RetList exeForBean(PStor api, String ip, AKSK aksk, int timeOut) {
		return exeForList(ip, api.getPort(), api, null, aksk, timeOut, api.getSocketTimeout());
	}

	public RetList exeForBean(PStor api, String ip, Map param, AKSK aksk, int timeOut) {
		return exeForList(ip, api.getPort(), api, param, aksk, timeOut, api.getSocketTimeout());
	}
	
	public RetList exeForList(PStor api, AKSK aksk,String ip) {
		return exeForList(ip, api.getPort(), api, null, aksk, DEFAULT_TIMEOUT, api.getSocketTimeout());
	}
	
	public RetList exeForList(PStor api, Map param, AKSK aksk,String ip) {
		return exeForList(ip, api.getPort(), api, param, aksk, DEFAULT_TIMEOUT, api.getSocketTimeout());
	}
	
	public RetList exeForList(PStor api, AKSK aksk,String ip, String port) {
		return exeForList(ip, port, api, null, aksk, DEFAULT_TIMEOUT, api.getSocketTimeout());
	}
	
	public RetList exeForList(String ip,  String port, PStor api, Map param, AKSK aksk, int timeOut, int socketTimeout) {
		ToolHttpClient.HttpResult hr = exe(ip, port, api, param, aksk, timeOut, socketTimeout);
		if (hr == null) {
			return null;
		}
		
		return new RetList(hr.getResult(), !hr.isAbnomal());
	}
	
	public void setAKSK(AKSK _aksk){
		// Writes the static field, so every instance and every default overload uses the new key
		// from then on.
		ASWHttp.aksk = _aksk;
	}

	public AKSK getAKSKOrNull(){
		return aksk;
	}

	/**
	 * Loads from CommonKeys only while aksk is null. It returns true if a key was already set or
	 * has now been found. If CommonKeys also gives null, aksk stays null and the next getAKSK
	 * tries again.
	 */
	public boolean initAKSK(){
		boolean isOK = true;
		if(aksk == null){
			aksk = CommonKeys.getAKSK();
			if(aksk == null){
				isOK = false;
				log.warn("ASWHttp initAKSK: aksk  is null");
			}
		}
		return isOK;
	}
	
	/**
	 * May return null when no key can be loaded; that null is then passed on to the request.
	 */
	public AKSK getAKSK(){
		if(aksk!=null){
			return aksk;
		}
		initAKSK();
		return  aksk;
	}
	
	
	/**
	 * 获取AK/SK.
	 * @return 包含AK/SK的RetBean
	 *
	 */
	public static RetBean getAKSK(String ip, String userName, String pwd) {
		// Creates a new RSA key pair on every call and sends the public key with a signature over
		// "publicKey|MD5(pwd)". The reply is expected to be Base64 of RSA-encrypted JSON holding
		// accessKey and secretKey, which is decrypted with the private key.
		String now = ToolDateTime.getGMTNNow();
		Map<String, Object> keyMap = null;
		String authorization = null;
		byte[] privateKeyBytes = null;
		try {
			// If key generation or signing throws, authorization and privateKeyBytes stay null;
			// the request is still sent, and the null private key then makes the method return an
			// empty RetBean.
			keyMap = ToolRSA.initKey();
			byte[] publicKeyBytes = ToolRSA.getPublicKey(keyMap);
			privateKeyBytes = ToolRSA.getPrivateKey(keyMap);
			String publicKeyStr = Base64.encodeBase64String(publicKeyBytes);
			String privateKeyStr = Base64.encodeBase64String(privateKeyBytes);

			// The header value has the form "<Base64 public key>:<signature>".
			authorization = publicKeyStr + ":" + ToolRSA.signature(privateKeyStr, publicKeyStr + "|" + ToolMD5.encrypt(pwd));
		} catch (Exception e) {
			log.error("get AK/SK error.", e);
		}
		
		// 创建Http请求Header的Authorization
        BasicHeader[] headers = {
        		new BasicHeader("Authorization", authorization), 
        		new BasicHeader("Date", now),
        		new BasicHeader("Content-Type", "text/json"), 
        		new BasicHeader("Content-Length", "0")};
		
		// 请求获取AK/SK
		StringBuilder sb = new StringBuilder();
		// userName is appended to the query string as given, with no URL encoding.
		sb.append("http://").append(ip).append(":").append(PStor.USERKEY.getPort()).
		append(PStor.USERKEY.getUri()).append("?userName=").append(userName);
		ToolHttpClient.HttpResult hr = ToolHttpClient.get(sb.toString(), headers, DEFAULT_TIMEOUT, DEFAULT_SOCKETTIMEOUT);
		// An abnormal reply returns an empty RetBean and leaves the shared aksk unchanged.
		if (hr.isAbnomal()) {
			return new RetBean();
		}
		
		if(null != privateKeyBytes){
			// 使用系统私钥解密出AK/SK
			String json = null;
			try {
				json = new String(ToolRSA.decryptByPrivateKey(Base64.decodeBase64(hr.getResult()), privateKeyBytes), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				json = "";
			}
			JSONObject jsonObject = JSON.parseObject(json);
			// Overwrites the static aksk, so the keys fetched for this ip and user become the
			// default for every later call.
			aksk = new AKSK(jsonObject.getString("accessKey"),
					jsonObject.getString("secretKey"));
			// The success flag is always true here, because abnormal replies returned earlier.
			return new RetBean(jsonObject, !hr.isAbnomal());
		}
		return new RetBean();
	}

	/**
	 * As an ApplicationRunner this is called once at Spring Boot startup; its body is empty, so it
	 * does no startup work.
	 */
	@Override
	public void run(ApplicationArguments args) throws Exception {
	}
}
