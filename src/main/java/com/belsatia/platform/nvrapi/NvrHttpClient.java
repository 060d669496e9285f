/*
 * Sends one HTTP request to an NVR described by an NvrAPI constant, using username and password
 * through an Apache HttpClient credentials provider, and can parse the XML reply into a JAXB
 * class. The short exeForJaxb overloads pass null parameters and body and the default timeouts to
 * the full overload. That overload calls exe and converts the result. exe builds the URL from the
 * ip, the enum's port and the URI from genUri, picks the call by the enum's method string, and
 * logs the status and elapsed time.
 */
package com.belsatia.platform.nvrapi;

import com.belsatia.common.tool.JaxbXmlUtil;
import com.belsatia.common.tool.ToolHttpClient;
import com.belsatia.common.tool.ToolString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.beetl.core.BeetlKit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Nvr HttpClient
 * 
 */
@Component
public class NvrHttpClient {
	private static Logger log = LoggerFactory.getLogger(NvrHttpClient.class);
	/**
	 * Milliseconds; used by the exeForJaxb overloads that take no timeouts.
	 */
	public static final int DEFAULT_CONNECTION_TIMEOUT = 2000;
	public static final int DEFAULT_SOCKET_TIMEOUT = 30000;

	/**
	 * 请求Nvr并返回JaxbBean
	 * @param clz
	 * @param ip
	 * @param api
	 * @param userName
	 * @param passWord
	 * @return
	 */
	public <T> T exeForJaxb(Class <T> clz, String ip, NvrAPI api, 
			String userName, String passWord){
		return exeForJaxb(clz, ip, api, null, null, userName, passWord, 
				DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
	}
	
	
	/**
	 * 请求Nvr并返回JaxbBean
	 * @param clz
	 * @param ip
	 * @param api
	 * @param urlParams
	 * @param xmlBody
	 * @param userName
	 * @param passWord
	 * @return
	 */
	public <T> T exeForJaxb(Class <T> clz, String ip, NvrAPI api, Map urlParams, String xmlBody,
			String userName, String passWord){
		return exeForJaxb(clz, ip, api, urlParams, xmlBody, userName, passWord,
				DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
	}
	
	/**
	 * 请求Nvr并返回JaxbBean
	 * @param clz
	 * @param ip
	 * @param api
	 * @param urlParams
	 * @param xmlBody
	 * @param userName
	 * @param passWord
	 * @param connTimeout
	 * @param socketTimeOut
	 * @return
	 */
	public <T> T exeForJaxb(Class <T> clz, String ip, NvrAPI api, Map urlParams, String xmlBody,
			String userName, String passWord, int connTimeout, int socketTimeOut){
		ToolHttpClient.HttpResult hr = exe(ip, api, urlParams, xmlBody, userName, passWord, connTimeout, socketTimeOut);
		// A null result and one marked abnormal by ToolHttpClient both give null, so the caller
		// gets no body in either case.
		if(hr==null||hr.isAbnomal()) 
			return null;
		return JaxbXmlUtil.convertToJavaBean(hr.getResult(), clz);
	}
	
	/**
	 * 请求Nvr
	 * @param ip
	 * @param api
	 * @param urlParams
	 * @param xmlBody
	 * @param userName
	 * @param passWord
	 * @param connTimeout
	 * @param socketTimeOut 
	 * @return
	 */
	public ToolHttpClient.HttpResult exe(String ip, NvrAPI api, Map urlParams, String xmlBodyStr,
			String userName, String passWord, int connTimeout, int socketTimeOut){
		long startTime = System.currentTimeMillis();
		String httpMethold = api.getMethod();
		String uri = genUri(api, urlParams);
		String url = "http://" + ip + ":" + api.getPort() + uri;

		// 创建凭借, 设置用户名和密码
        CredentialsProvider provider = new BasicCredentialsProvider();
        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(userName, passWord);
        // AuthScope.ANY offers these credentials to any host or realm that challenges. A new
        // provider is built on every call, so credentials never carry over between requests.
        provider.setCredentials(AuthScope.ANY, credentials);

		// A method string other than GET, POST, PUT or DELETE leaves hr null, which is logged as
		// an error and returned.
		ToolHttpClient.HttpResult hr = null;
		if("GET".equals(httpMethold)){
			hr = ToolHttpClient.get(url, null, provider, connTimeout, socketTimeOut);
		}
		else if("POST".equals(httpMethold)){
			// The XML body is encoded with ToolString.default_charset; a null body sends no
			// content.
			hr = ToolHttpClient.post(url, null, provider, xmlBodyStr==null?null:xmlBodyStr.getBytes(
					ToolString.default_charset), connTimeout, socketTimeOut);
		}
		else if("PUT".equals(httpMethold)){
			hr = ToolHttpClient.put(url, null, provider, xmlBodyStr==null?null:xmlBodyStr.getBytes(
					ToolString.default_charset), connTimeout, socketTimeOut);
		}
		else if("DELETE".equals(httpMethold)){
			hr = ToolHttpClient.delete(url, null, provider, connTimeout, socketTimeOut);
		}
		long httpTime = System.currentTimeMillis() - startTime;
		// Only status 200 is logged at info level. Any other status is still returned unchanged,
		// and callers such as exeForJaxb decide through isAbnomal.
		if(hr!=null && hr.getStatus()==200){
			log.info("{} {} status:{} httpTime:{}ms \nrequest:{}", httpMethold, url, hr.getStatus(), httpTime, xmlBodyStr);
		} else {
			log.error("{} {} status:{} httpTime:{}ms \nrequest:{}", httpMethold, url,
					hr==null ? "" : hr.getStatus(), httpTime, xmlBodyStr, hr==null ? "" : hr.getStatus());
		}
		return hr;
	}
	
	/**
	 * Returns the enum's URI unchanged unless isFmt is set and the map has entries. In that case
	 * each value is turned into a string, URL-encoded as UTF-8 with + replaced by %20, written
	 * back into the map, and the URI is rendered as a Beetl template with that map. For example "a
	 * b/c" becomes "a+b%2Fc" and then "a%20b%2Fc".
	 */
	private String genUri(NvrAPI api, Map urlParams) {
		//初始化
		String uri = api.getUri();
		//格式化uri
		if(api.isFmt() && urlParams!=null && urlParams.size()>0){
			Set<Map.Entry> set = urlParams.entrySet();
			for (Iterator<Map.Entry> it = set.iterator(); it.hasNext();) {
			     Map.Entry entry = it.next();
				 String value = String.valueOf(entry.getValue());
				 try {
					value = URLEncoder.encode(value, "UTF-8");
					 //转码后的+号要替换成%20
					value = value.replaceAll("\\+", "%20");
					// This writes into the caller's own map, so passing the same map to a second
					// call encodes its values again: "%20" becomes "%2520".
					entry.setValue(value);
				} catch (UnsupportedEncodingException e) {
					// UTF-8 support is required on every Java platform, so this branch is not
					// reached.
					e.printStackTrace();
				}
			}
			uri = BeetlKit.render(uri, urlParams);
		}
		return uri;
	}
	

}
