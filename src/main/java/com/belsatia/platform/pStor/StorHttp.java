/*
 * Sends signed HTTP requests to a storage service whose method, path, query keys, default port and
 * encryption flag come from a PStor descriptor. Both public entry points follow the same path:
 * choose the port, stop with a status-0 error result if the AK/SK pair is incomplete, build the
 * URI with genUri and the URL with genUrl, turn POST/PUT parameters into a JSON body, AES-encrypt
 * it when the descriptor asks, sign it, send it through ToolHttpClient, then decrypt the reply.
 * They differ only in the signer used: genHeaders with HMAC-SHA256 or genHeaders4PstorCloudAbility
 * with HMAC-SHA1.
 */
package com.belsatia.platform.pStor;

import com.alibaba.fastjson.JSON;
import com.belsatia.common.tool.ToolDateTime;
import com.belsatia.platform.api.ToolHMAC;
import com.belsatia.platform.api.ToolMD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class StorHttp {
	
	private Logger log=LoggerFactory.getLogger(this.getClass());

	private static String genUrl(String ip,String port,String uri){
		StringBuilder sb=new StringBuilder();
		sb.append("http://").append(ip).append(":").append(port).append(uri);
		return sb.toString();
	}
	
	/**
	 * Returns the descriptor's uri unchanged for a null or empty map. Otherwise it appends a query
	 * whose values are UTF-8 URL-encoded but whose keys are not.
	 */
	private String genUri(PStor pStor,Map param){
		
		String method=pStor.getMethod();
		String uri=pStor.getUri();
		
		if(param==null||param.size()==0)
		{
			return uri;
		}
		
		
		StringBuilder urlBuilder=new StringBuilder();		
		// For methods other than GET and DELETE, only the keys named by pStor.getKey() go into the
		// query, in that array's order. The full map also travels as the JSON body.
		if(!"GET".equals(method)&&!"DELETE".equals(method)){
			String[] keys=pStor.getKey();
			if(keys!=null){
				for(int i=0;i<keys.length;i++){
					String key= keys[i];
					// A listed key that is absent from the map yields the literal text "null"
					// through String.valueOf.
					String value=String.valueOf( param.get(key));
					try {
						value= URLEncoder.encode(value,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Only the first pair skips the ampersand. Keys a and b with values 1 and "x
					// y" give a=1&b=x+y, because URLEncoder turns a space into a plus.
					if(i==0){
						urlBuilder.append(key).append("=").append(value);
					}else{
						urlBuilder.append("&").append(key).append("=").append(value);
					}
				}
			}
		}else{
			// GET and DELETE put every map entry in the query, in the map's iteration order. A key
			// that is not a String throws ClassCastException at the cast.
			Iterator<Map.Entry> it= param.entrySet().iterator();
			int i=0;
			while(it.hasNext()){
				Map.Entry en=it.next();	
				String key=(String) en.getKey();
				String value=String.valueOf( en.getValue());
				try {
					value= URLEncoder.encode(value,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if(i==0){
					urlBuilder.append(key).append("=").append(value);
				}else{
					urlBuilder.append("&").append(key).append("=").append(value);
				}
				i++;
			}
		}		
		
		
		// With a null or empty key array the builder stays empty, so no "?" is added.
		if(urlBuilder.length()>0){
			uri=uri+"?"+urlBuilder.toString();
		}
		
		return uri;
	}
	
	public  ToolHttpClient.HttpResult exe(String ip,String port,PStor pStor,Map param,AKSK aksk,int timeOut,int socketTimeout){
		
		 // An explicit port wins, and the descriptor's port is used only when the argument is null
		 // or empty.
		 if(StringUtils.isEmpty(port)){
			 port=pStor.getPort();
		 }

		long methodTime1 = System.currentTimeMillis();
		// This check runs before any URL is built and returns a result rather than throwing.
		if(aksk==null||aksk.getAK()==null||aksk.getSK()==null){
			ToolHttpClient.HttpResult httpResult = new ToolHttpClient.HttpResult();
			httpResult.setStatus(0);
			httpResult.setResult(Errors.AKSKisNull.toJson());
			return httpResult;
		}
		
		String httpMethold=pStor.getMethod();
		
		String uri=genUri(pStor,param);
		
		String url=genUrl(ip,port,uri);			
		
		String jsonParam=null;
		// GET and DELETE never get a body, so their signature's digest line stays empty.
		if(param!=null&&("POST".equals(httpMethold)||"PUT".equals(httpMethold))){
			jsonParam=JSON.toJSONString(param);
		}
		
		if(pStor.isEncrypt()){
			// The AES key is the first 32 characters of SK, so an SK shorter than 32 throws
			// StringIndexOutOfBoundsException.
			jsonParam=AESDll.encrypt(jsonParam, aksk.getSK().substring(0, 32));
		}
		
		
		//签名
		Header[] headers=genHeaders(jsonParam,httpMethold,uri,aksk);
		
		ToolHttpClient.HttpResult hr=null;//请求返回
		
		long httpTime1= System.currentTimeMillis();
		// enTime counts everything from methodTime1 to here: URI building, encryption and signing.
		if("GET".equals(httpMethold)){
			hr= ToolHttpClient.get(url, headers,timeOut,socketTimeout);
		}else if("POST".equals(httpMethold)){
			// A POST or PUT with an empty body sends nothing and leaves hr null, as does any
			// method other than these four.
			if(!StringUtils.isEmpty(jsonParam)){
				hr=ToolHttpClient.post(url, headers, jsonParam,timeOut,socketTimeout);
			}
		}else if("PUT".equals(httpMethold)){
			if(!StringUtils.isEmpty(jsonParam)){
				hr=ToolHttpClient.put(url, headers, jsonParam,timeOut,socketTimeout);
			}
		}else if("DELETE".equals(httpMethold)){
			hr=ToolHttpClient.delete(url, headers,timeOut,socketTimeout);
		}
		
		long httpTime2=System.currentTimeMillis();
		long httpTime = httpTime2 - httpTime1;
		long enTime   = httpTime1 - methodTime1;
		log.info("{} {} status:{} httpTime:{}ms encryptTime:{}\nresponse:{}", httpMethold, url, hr==null?"":hr.getStatus(), httpTime, enTime, hr==null?"":hr.getStatus());
		
		/**
		 * 返回数据解密
		 */
		if(null != hr && pStor.isEncrypt() && !hr.isAbnomal() && hr.getResult() != null){
			// Decryption is skipped for abnormal responses and null results, which are returned as
			// they came.
			hr.setResult(AESDll.decrypt(hr.getResult(), aksk.getSK()));
		}
		return hr;
		
	}

	/**
	 * 云能力开放平台请求
	 */
	public  ToolHttpClient.HttpResult exe4PstorCloudAbility(String ip,String port,PStor pStor,Map param,AKSK aksk,int timeOut,int socketTimeout){

		// Matches exe step for step, apart from the header builder it calls.
		if(StringUtils.isEmpty(port)){
			port=pStor.getPort();
		}

		long methodTime1 = System.currentTimeMillis();
		if(aksk==null||aksk.getAK()==null||aksk.getSK()==null){
			ToolHttpClient.HttpResult httpResult = new ToolHttpClient.HttpResult();
			httpResult.setStatus(0);
			httpResult.setResult(Errors.AKSKisNull.toJson());
			return httpResult;
		}
		
		String httpMethold=pStor.getMethod();
		
		String uri=genUri(pStor,param);
		
		String url=genUrl(ip,port,uri);			
		
		String jsonParam=null;
		if(param!=null&&("POST".equals(httpMethold)||"PUT".equals(httpMethold))){
			jsonParam=JSON.toJSONString(param);
		}

		if(pStor.isEncrypt()){
			jsonParam=AESDll.encrypt(jsonParam, aksk.getSK().substring(0, 32));
		}
		
		
		//签名
		Header[] headers=genHeaders4PstorCloudAbility(jsonParam,httpMethold,uri,aksk);
		
		ToolHttpClient.HttpResult hr=null;//请求返回
		
		long httpTime1= System.currentTimeMillis();
		if("GET".equals(httpMethold)){
			hr= ToolHttpClient.get(url, headers,timeOut,socketTimeout);
		}else if("POST".equals(httpMethold)){
			if(!StringUtils.isEmpty(jsonParam)){
				hr=ToolHttpClient.post(url, headers, jsonParam,timeOut,socketTimeout);
			}
		}else if("PUT".equals(httpMethold)){
			if(!StringUtils.isEmpty(jsonParam)){
				hr=ToolHttpClient.put(url, headers, jsonParam,timeOut,socketTimeout);
			}
		}else if("DELETE".equals(httpMethold)){
			hr=ToolHttpClient.delete(url, headers,timeOut,socketTimeout);
		}
		
		long httpTime2=System.currentTimeMillis();
		long httpTime = httpTime2 - httpTime1;
		long enTime   = httpTime1 - methodTime1;
		log.info("{} {} status:{} httpTime:{}ms encryptTime:{}\nresponse:{}", httpMethold, url, hr==null?"":hr.getStatus(), httpTime, enTime, hr==null?"":hr.getStatus());
		
		/**
		 * 返回数据解密
		 */
		if(null != hr && pStor.isEncrypt() && !hr.isAbnomal() && hr.getResult() != null){
			hr.setResult(AESDll.decrypt(hr.getResult(), aksk.getSK()));
		}
		return hr;
		
	}
	
	/**
	 * 生成签名请求头（HMAC-SHA256）
	 */
	private Header[] genHeaders(String jsonParam,String httpMethold,String uri,AKSK aksk){
		// The string to sign is method, MD5 of the body, content type, date and uri, joined by
		// newlines. For a GET of /a?x=1 it is "GET", an empty line, the form content type, the
		// date, then "/a?x=1".
		StringBuilder signature =new StringBuilder();			
		signature.append(httpMethold).append("\n");
		if(jsonParam!=null){
			signature.append(ToolMD5.encrypt(jsonParam));
		}else{
			signature.append("");
		}
		signature.append("\n");
		String contentType=null;
		// The chosen content type is both signed and sent as the Content-Type header, so the two
		// always agree.
		if(!httpMethold.equals("POST")){
			contentType= "application/x-www-form-urlencoded;charset=utf-8";
		}else{
			contentType="test/json;charset=utf-8";
		}
		// The date is read once, so the signed value and the Date header are the same string.
		String now=ToolDateTime.getGMTNNow();
		signature.append(contentType).append("\n").append(now).append("\n").append(uri);
		StringBuilder authBuilder=new StringBuilder();
		// The Authorization value takes the form "hikstor AK:signature", with the signature text
		// as produced by ToolHMAC.
		authBuilder.append("hikstor").append(" ").append(aksk.getAK()).append(":")
			.append(ToolHMAC.encodeSHA256(signature.toString(), aksk.getSK()));
		
		BasicHeader[] headers={new BasicHeader("Authorization",authBuilder.toString()),new BasicHeader("Date", now),new BasicHeader("Content-Type", contentType)};
		
		return headers;
	}
	
	/**
	 * 云能力开放平台上使用（HMAC-SHA1 签名）
	 */
	private Header[] genHeaders4PstorCloudAbility(String jsonParam,String httpMethold,String uri,AKSK aksk){
		
		// The layout is the same as genHeaders, but the content type here depends on whether the
		// method is GET, and the MAC is HMAC-SHA1.
		StringBuilder signature =new StringBuilder();			
		signature.append(httpMethold).append("\n");
		if(jsonParam!=null){
			signature.append(ToolMD5.encrypt(jsonParam));
		}else{
			signature.append("");
		}
		signature.append("\n");
		String contentType=null;
		if(!httpMethold.equals("GET")){
			contentType= "application/x-www-form-urlencoded;charset=utf-8";
		}else{
			contentType="test/json;charset=utf-8";
		}
		String now=ToolDateTime.getGMTNNow();
		signature.append(contentType).append("\n").append(now).append("\n").append(uri);
		StringBuilder authBuilder=new StringBuilder();
		authBuilder.append("hikstor").append(" ").append(aksk.getAK()).append(":")
			.append(ToolHMAC.encodeSHA1(signature.toString(), aksk.getSK()));
		
		// The Date and Content-Type headers carry the same values used in the signature, so the
		// server can rebuild the signed string.
		BasicHeader[] headers={new BasicHeader("Authorization",authBuilder.toString()),new BasicHeader("Date", now),new BasicHeader("Content-Type", contentType)};
		
		return headers;
	}
}
