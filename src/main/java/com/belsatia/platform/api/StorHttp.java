package com.belsatia.platform.api;

import com.alibaba.fastjson.JSON;
import com.belsatia.common.tool.ToolDateTime;
import com.belsatia.platform.pStor.AKSK;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.Header;
import org.apache.http.client.utils.DateUtils;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/***
 * sac-Web客户端
 *
 */
@Component
public class StorHttp {
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * 签名Date头与本机时间相差超过15分钟的请求视为重放，不予通过
     */
    private static final long SIGNATURE_EXPIRE = 15 * 60 * 1000L;

	@Autowired
	private APIPort apiPort;

    /**
     * 生成URL例如localhost:6439/webserver/stores/{id}
     */
    private static String genUrl(String ip, String port, String uri) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://").append(ip).append(":").append(port).append(uri);
        return sb.toString();
    }

    /**
     * 在接口列表中获取该接口的URI，并根据param将部分参数拼接在到URI后面,得到相对接口
     */
    private String genUri(API api, Map param) {
        String method = api.getMethod();
        String uri = api.getUri();
        // GET/DELETE 的全部参数拼接进uri，其余方法只拼接接口定义的key
        if (param == null || param.size() == 0) {
            return uri;
        }
        StringBuilder urlBuilder = new StringBuilder();
        String key,value;
        if ("GET".equals(method) || "DELETE".equals(method)) {
        	// Every entry is appended in the map's iteration order, e.g. {id=7, name="a b"} gives
        	// ?id=7&name=a%20b; null values become the text "null".
        	Iterator<Map.Entry> it = param.entrySet().iterator();
        	int i=0;
        	while(it.hasNext()) {
        		Map.Entry en = it.next();
        		key = (String) en.getKey();
        		value = String.valueOf(en.getValue());
        		try {
        			// encode() has already turned a literal '+' into %2B, so the replacement below
        			// only touches spaces.
        			value = URLEncoder.encode(value, "UTF-8");
        			// encode后空格为+，http会以%20解码
        			value = value.replaceAll("\\+", "%20");
        		} catch (UnsupportedEncodingException e) {
        			e.printStackTrace();
        		}
        		if (i == 0) {
        			urlBuilder.append(key).append("=").append(value);
        		} else {
        			urlBuilder.append("&").append(key).append("=").append(value);
        		}
        		i++;
        	}
        } else {
            // Only the keys the API lists go into the query, in that order. A listed key missing
            // from param is sent as key=null, and other entries travel only in the POST/PUT JSON
            // body.
            String[] keys = api.getKey();
            if (keys == null) {
                return uri;
            }
            for (int i = 0; i < keys.length; i++) {
                key = keys[i];
                value = String.valueOf(param.get(key));
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();// Never happen
                }
                if (i == 0) {
                    urlBuilder.append(key).append("=").append(value);
                } else {
                    urlBuilder.append("&").append(key).append("=").append(value);
                }
            }
        }
        if (urlBuilder.length() > 0) {
            uri += "?" + urlBuilder.toString();
        }
        return uri;
    }
    public StorHttp() {
    }

    /**
     * HTTP调用
     * @param ip
     * @param api
     * @param param
     * @param aksk
     * @return
     */
    public ToolHttpClient.HttpResult exe(String ip, API api, Map param, AKSK aksk, int timeOut ,int socketTimeout) {
    	//单位毫秒
    	long methodTime1 = System.currentTimeMillis();
        String httpMethold = api.getMethod();
        // 根据参数生成URI
        String uri = genUri(api, param);
        String url = genUrl(ip, apiPort.getPort(api.getModule()), uri);
        // POST PUT 参数以json放入请求体
        String jsonParam = "";
        if (param != null) {
        	if ("POST".equals(httpMethold) || "PUT".equals(httpMethold)) {
        		jsonParam = JSON.toJSONString(param);
        	}
        }

        //如果需要加密
        if(api.isEncrypt()){
            // Encryption runs even on an empty body. An absent aksk or SK falls back to an empty
            // key string, and the same fallback applies to decryption below.
            jsonParam = AESSO.encryptBase64(jsonParam,(aksk!=null && aksk.getSK()!= null)?aksk.getSK():"");
        }
        // 根据AK/SK加密算法 得到authentication，日期，类型
        Header[] headers = genHeaders(httpMethold, uri, aksk);
        ToolHttpClient.HttpResult hr = null;
        //单位毫秒
        long httpTime1 = System.currentTimeMillis();
        // Any method other than these four leaves hr null, which is logged as an error and
        // returned.
        if ("GET".equals(httpMethold)){
        	hr = ToolHttpClient.get(url,headers,timeOut,socketTimeout);
        }else if ("POST".equals(httpMethold)){
        	hr = ToolHttpClient.post(url, headers, jsonParam,timeOut,socketTimeout);
        }else if ("PUT".equals(httpMethold)){
        	hr = ToolHttpClient.put(url, headers, jsonParam,timeOut,socketTimeout);
        }else if ("DELETE".equals(httpMethold) ){
        	hr = ToolHttpClient.delete(url,headers,timeOut,socketTimeout);
        }
        //单位毫秒
        long httpTime2 = System.currentTimeMillis();
        long httpTime = httpTime2 - httpTime1;
        long enTime = httpTime1 - methodTime1;

        //排除密码等信息
        if(jsonParam.contains("password")){
            jsonParam="";
        }
        // Only status 200 is logged as success; any other status is logged at error level even
        // when the result is not abnormal.
        if (hr != null && hr.getStatus() == 200){
        	//单位ms
        	log.info("{} {} status:{} httpTime:{}ms encryptTime:{}  response: suc",
                    httpMethold,url,hr.getStatus(),httpTime,enTime);
        }else{
        	log.error("{} {} status:{} httpTime:{}ms encryptTime:{}\nresponse:{}",
                    httpMethold,url,hr==null ? "":hr.getStatus(),httpTime,enTime,
        			hr==null ? "":hr.getStatus());
        }

        //如果需要解密
        if(api.isEncrypt() && hr !=null && !hr.isAbnomal() && hr.getResult() !=null){
            hr.setResult(AESSO.decryptBase64(hr.getResult(),(aksk!=null && aksk.getSK()!= null)?aksk.getSK():""));
        }
        return hr;
    }

    /**
     * 生成请求头，使用AK、SK签名
     * @param httpMethod
     * @param uri
     * @return
     */
    private Header[] genHeaders(String httpMethod, String uri, AKSK aksk){
        StringBuilder signature = new StringBuilder();
        signature.append(httpMethod).append("\n");
        signature.append("\n");
        String contentType = null;
        // Every method except POST is signed and sent with the form-urlencoded type. The same
        // string goes into both the signature and the Content-Type header, so the two always
        // match.
        if(!httpMethod.equals("POST")){
            contentType = "application/x-www-form-urlencoded;charset=utf-8";
        }else{
            contentType = "test/json;charset=utf-8";
        }
        try {
            // The signature covers the decoded URI, e.g. /x?n=a%20b is signed as /x?n=a b; if
            // decoding fails, the encoded form is signed.
            uri = URLDecoder.decode(uri,"utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        // now is both signed and sent as the Date header, so a receiver must use the header value
        // to rebuild the string.
        String now = ToolDateTime.getGMTNNow();
        //URI客户端需要转码
        signature.append(contentType).append("\n").append(now).append("\n").append(uri);

        StringBuilder authBuilder = new StringBuilder();
        if(null != aksk){
            authBuilder.append("storage").append(" ").append(aksk.getAK())
                    .append(":")
                    .append(
                            ToolHMAC.encodeSHA256(signature.toString(),aksk.getSK())
                    );
        }

        Header[] headers  = new BasicHeader[] {
                new BasicHeader("Authorization",authBuilder.toString()),

                new BasicHeader("Date", now),
                new BasicHeader("Content-Type", contentType),
                new BasicHeader("Connection", "close")
        };
        return headers;
    }

    /**
     * 校验请求的AK、SK签名
     * @param aksk
     * @param req
     * @return
     */
    public boolean valSignature(AKSK aksk,HttpServletRequest req){
        // Missing keys or an empty SK are rejected at once, before anything is computed.
        if (aksk == null || aksk.getSK() == null || aksk.getSK().isEmpty()) {
            return false;
        }
        String httpMethod = req.getMethod();
        StringBuilder signature = new StringBuilder();
        signature.append(httpMethod).append("\n");
        signature.append("\n");
        // A missing Content-Type header is appended as the text "null".
        String contentType =req.getHeader("Content-Type");
        // getRequestURI excludes the query string and is not decoded, so only the raw path goes
        // into the rebuilt string.
        String uri = req.getRequestURI().trim();
        String now = req.getHeader("Date");
        Date date = now == null ? null : DateUtils.parseDate(now);
        // The Date header must parse and lie within 15 minutes of local time in either direction,
        // e.g. 10 minutes ahead passes and 16 minutes behind fails.
        if (date == null || Math.abs(System.currentTimeMillis() - date.getTime()) > SIGNATURE_EXPIRE) {
            return false;
        }

        //URI客户端需要转码
        signature.append(contentType).append("\n").append(now).append("\n").append(uri);

        StringBuilder authBuilder = new StringBuilder();

        authBuilder.append("storage").append(" ").append(aksk.getAK())
            .append(":")
            .append(
               ToolHMAC.encodeSHA256(signature.toString(),aksk.getSK())
            );

        String authorization =req.getHeader("Authorization");
        if (authorization == null) {
            return false;
        }

        // MessageDigest.isEqual takes time that does not depend on where the two byte arrays first
        // differ.
        return MessageDigest.isEqual(authBuilder.toString().getBytes(StandardCharsets.UTF_8),
                authorization.getBytes(StandardCharsets.UTF_8));
    }
    
    public static void main(String[] args) throws UnsupportedEncodingException {
        String url = "oldName=D:\\testrestful777&newName=D:\\testrestful7";
    }
}
