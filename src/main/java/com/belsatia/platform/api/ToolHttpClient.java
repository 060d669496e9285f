/*
 * Sends one HTTP request per call with Apache HttpClient and folds the outcome into an HttpResult
 * holding a status code and the body text. Each of post, get, put and delete builds its own client
 * with a retry handler, applies the caller's connect and read timeouts, attaches optional headers,
 * executes, reads the body as text, and closes the client in a finally block, so no connection is
 * reused between calls. An IOException from the request is never thrown to the caller: it becomes
 * status 0 plus an error JSON from Errors. The String overloads encode the body to UTF-8 and
 * delegate to the byte-array methods. doGetSSL is a separate GET path with an explicit SSL socket
 * factory and the class default timeouts.
 */
package com.belsatia.platform.api;

import com.belsatia.platform.pStor.Errors;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.StandardHttpRequestRetryHandler;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HttpClient 请求
 */
public class ToolHttpClient {
	private static Logger log = LoggerFactory.getLogger(ToolHttpClient.class);
	
	/** 连接超时时间 */
	private final static int DEFAULT_CONNECTION_TIMEOUT = 2000;
	/** SOCKET超时时间 */
	private final static int DEFAULT_SOCKET_TIMEOUT = 3000;
	/** 请求失败重试次数 */
	private final static int DEFALUT_RETRY_COUNT = 2;
	
	/**
	 * HTTP返回结果对象
	 *
	 */
	public static class HttpResult {
		/**
		 * The HTTP status code from the response line, or 0 when the request failed before a
		 * response was read or the client failed to close; no real HTTP status is 0, so 0 marks a
		 * local failure.
		 */
		private int status;
		/**
		 * The response body decoded as text. It is null when the response had no entity, or an
		 * error JSON from Errors when status is 0; doGetSSL leaves it null on failure.
		 */
		private String result;
		public String getResult() {
			return result;
		}
		public void setResult(String result) {
			this.result = result;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		
		/**
		 * 返回码是否异常（非200即为异常）
		 * @return
		 */
	    public  boolean isAbnomal() {
	        // Only 200 counts as normal: 201, 204 and the local-failure status 0 all return true.
	        if (status == 200) {
	            return false;
	        }
	        return true;
	    }
		
	    /**
	     * 重写方法，通过String输出返回信息
	     */
		public String toString(){
			return "status=" + this.status + ",result=" + result;
		}
	}
		
	/**
	 * HTTP，通过POST方式向调用第三方服务，需要https单独封装
	 * @param url        请求地址
	 * @param headers    请求头
	 * @param msg        请求参数
	 * @param connnectionTimeOut    连接超时时间
	 * @param socketTimeout         读超时时间
	 * @return
	 */
	public static HttpResult post(String url, Header[] headers, byte[] msg, int connnectionTimeOut, int socketTimeout) {
		// 设置了连接超时重试机制的httpclient(带重连机制)
		// 将超时的http请求再重连两次
		HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(DEFALUT_RETRY_COUNT, false);
		// With the second argument false, a POST that was already sent is not retried, so its body
		// reaches the server once. Timeouts are never retried, because the handler
		// skips InterruptedIOException, which both SocketTimeoutException and
		// ConnectTimeoutException extend.
		CloseableHttpClient httpClient = HttpClients.custom().setRetryHandler(myRetryHandler).build();

		HttpPost httpPost = new HttpPost(url);
		
		// 配置连接超时&读超时
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
				.setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
		// The connection timeout is used twice, both for waiting on a connection from the client's
		// pool and for opening the TCP connection, while socketTimeout bounds each wait for data;
		// all are milliseconds, so 2000 allows two seconds.
		httpPost.setConfig(config);
		
		// 配置请求头
		if(headers != null && headers.length > 0) {
			// The given headers replace any already on the request; a null or empty array leaves
			// only the headers HttpClient adds itself.
			httpPost.setHeaders(headers);
		}
		
		// msg must not be null: ByteArrayEntity rejects a null array with
		// IllegalArgumentException, and this happens before the try block, so it reaches the
		// caller uncaught.
		HttpEntity entity = new ByteArrayEntity(msg);
		httpPost.setEntity(entity);
		
		HttpResult httpResult = new HttpResult();
		try {
						
			CloseableHttpResponse response = httpClient.execute(httpPost);			
			// Any status the server sends, including 4xx and 5xx, is stored as is; only I/O
			// failures reach the catch blocks.
			httpResult.setStatus(response.getStatusLine().getStatusCode());
			// The charset passed to EntityUtils.toString is only a fallback used when the
			// Content-Type names none; a charset declared by the server wins.
			httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8"));
			
		} catch (SocketTimeoutException e) {
			// Read timeout: the connection was opened but no data arrived within socketTimeout.
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.SocketTimeout.toJson());
		} catch (ConnectTimeoutException|SocketException e) {
			// A ConnectTimeoutException (no connection within connnectionTimeOut) and a
			// SocketException such as a refused or reset connection both map to ConnectFail; these
			// branches must stay above the IOException branch, since both types extend IOException
			// and the compiler rejects them after it.
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.ConnectFail.toJson());
		} catch (IOException e) {
			// Any other I/O failure, such as an unknown host or an SSL handshake error, ends up
			// here.
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.HttpUnkownError.toJson());
		} finally {
			try {
				// The response is never closed on its own; closing the client shuts down its
				// connection manager and with it the connection the response held.
				httpClient.close();
			} catch (IOException e) {
				log.error("ToolHttpClient post close error:" + e.getMessage() + "。 url=" + url);
				// A close failure overwrites whatever the try block stored, so even a 200 with a
				// body comes back as status 0 with the close error.
				httpResult.setStatus(0);
				httpResult.setResult(Errors.CloseError.toJson());
			}
		}
		
		return httpResult;
	}
	
	/**
	 * HTTP，通过GET方式向调用第三方服务，需要https单独封装
	 * @param url        请求地址
	 * @param headers    请求头
	 * @param connnectionTimeOut    连接超时时间
	 * @param socketTimeout         读超时时间
	 * @return
	 */
	public static HttpResult get(String url, Header[] headers, int connnectionTimeOut, int socketTimeout) {
		HttpResult httpResult = new HttpResult();
		// 设置了连接超时重试机制的httpclient(带重连机制)
		// 将超时的http请求再重连两次
		HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(DEFALUT_RETRY_COUNT, true);
		// With true, a GET that was already sent may be sent again, up to two more attempts after
		// the first; timeouts still are not retried.
		CloseableHttpClient httpClient = HttpClients.custom().setRetryHandler(myRetryHandler).build();

		HttpGet httpGet = new HttpGet(url);
		
		// 配置超时时间
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
				.setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
		// 配置请求头
		if(headers != null && headers.length > 0) {
			httpGet.setHeaders(headers);
		}
		// Setting the config after the headers, unlike in post, changes nothing, since headers and
		// config are separate parts of the request.
		httpGet.setConfig(config);

		try {
						
			CloseableHttpResponse response = httpClient.execute(httpGet);			
			httpResult.setStatus(response.getStatusLine().getStatusCode());
			httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8"));
			
		} catch (SocketTimeoutException e) {
			// The catches follow post: read timeout, then connect failure, then any other
			// IOException, each giving status 0 and its own error JSON.
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.SocketTimeout.toJson());
		} catch (ConnectTimeoutException|SocketException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.ConnectFail.toJson());
		} catch (IOException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.HttpUnkownError.toJson());
		} finally {
			try {
				httpClient.close();
			} catch (IOException e) {
				log.error("ToolHttpClient get close error:" + e.getMessage() + "。 url=" + url);
				httpResult.setStatus(0);
				// As in post, a close failure replaces even a successful status and body.
				httpResult.setResult(Errors.CloseError.toJson());
			}
		}
		
		return httpResult;
	}
	
	/**
	 * HTTP，通过PUT方式向调用第三方服务，需要https单独封装
	 * @param url        请求地址
	 * @param headers    请求头
	 * @param msg        请求参数
	 * @param connnectionTimeOut    连接超时时间
	 * @param socketTimeout         读超时时间
	 * @return
	 */
	public static HttpResult put(String url, Header[] headers, byte[] msg, int connnectionTimeOut, int socketTimeout) {
		// 设置了连接超时重试机制的httpclient(带重连机制)
		// 将超时的http请求再重连两次
		HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(DEFALUT_RETRY_COUNT, true);
		// With true, a PUT whose body was already sent may be resent, so the body can reach the
		// server up to three times; post never resends a sent body.
		CloseableHttpClient httpClient = HttpClients.custom().setRetryHandler(myRetryHandler).build();

		HttpPut httpPut = new HttpPut(url);
		
		// 配置请求超时时间
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
				.setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
		httpPut.setConfig(config);
		// 配置请求头
		if(headers != null && headers.length > 0) {
			httpPut.setHeaders(headers);
		}
		
		// As in post, msg must not be null here.
		HttpEntity entity = new ByteArrayEntity(msg);
		httpPut.setEntity(entity);
		
		HttpResult httpResult = new HttpResult();
		try {					
			CloseableHttpResponse response = httpClient.execute(httpPut);			
			httpResult.setStatus(response.getStatusLine().getStatusCode());
			httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8"));
			
		} catch (SocketTimeoutException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.SocketTimeout.toJson());
		} catch (ConnectTimeoutException|SocketException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.ConnectFail.toJson());
		} catch (IOException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.HttpUnkownError.toJson());
		} finally {
			try {
				// Closing the client also releases the connection held by the response.
				httpClient.close();
			} catch (IOException e) {
				log.error("ToolHttpClient put close error:" + e.getMessage() + "。 url=" + url);
				httpResult.setStatus(0);
				httpResult.setResult(Errors.CloseError.toJson());
			}
		}
		
		return httpResult;
	}
	
	/**
	 * HTTP，通过DELETE方式向调用第三方服务，需要https单独封装
	 * @param url        请求地址
	 * @param headers    请求头
	 * @param connnectionTimeOut    连接超时时间
	 * @param socketTimeout         读超时时间
	 * @return
	 */
	public static HttpResult delete(String url, Header[] headers, int connnectionTimeOut, int socketTimeout) {
		HttpResult httpResult = new HttpResult();
		// 设置了连接超时重试机制的httpclient(带重连机制)
		// 将超时的http请求再重连两次
		HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(DEFALUT_RETRY_COUNT, true);
		// Same retry rule as get: up to two more attempts, timeouts excluded.
		CloseableHttpClient httpClient = HttpClients.custom().setRetryHandler(myRetryHandler).build();

		HttpDelete httpDelete = new HttpDelete(url);
		
		// The connection timeout again covers both the pool wait and the connect; DELETE here
		// carries no body.
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
				.setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
		// 配置请求头
		if(headers != null && headers.length > 0) {
			httpDelete.setHeaders(headers);
		}
		httpDelete.setConfig(config);

		try {
						
			CloseableHttpResponse response = httpClient.execute(httpDelete);			
			httpResult.setStatus(response.getStatusLine().getStatusCode());
			httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8"));
			
		} catch (SocketTimeoutException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.SocketTimeout.toJson());
		} catch (ConnectTimeoutException|SocketException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.ConnectFail.toJson());
		} catch (IOException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.HttpUnkownError.toJson());
		} finally {
			try {
				httpClient.close();
			} catch (IOException e) {
				log.error("ToolHttpClient delete close error:" + e.getMessage() + "。 url=" + url);
				httpResult.setStatus(0);
				httpResult.setResult(Errors.CloseError.toJson());
			}
		}
		
		return httpResult;
	}
	
	/** 以字符串方式，向第三方调用，需要https单独封装
	 * @param url
	 * @param msg
	 * @param connnectionTimeOut
	 * @param socketTimeout
	 * @return
	 */
	public static HttpResult post(String url, String msg, int connnectionTimeOut, int socketTimeout){
		// msg must not be null: getBytes throws NullPointerException, which nothing catches.
		// Headers are passed as null, so the request carries no caller headers.
		byte[] msgByte = null;
		try {
			msgByte = msg.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch does not run in practice; if
			// it did, msgByte would stay null.
			e.printStackTrace();
		}
		
		// The body is the UTF-8 bytes, so "é" is sent as the two bytes 0xC3 0xA9.
		return ToolHttpClient.post(url, null, msgByte, connnectionTimeOut, socketTimeout);
	}

	/**
	 * Same as the overload above, but forwards the caller's headers; a null msg again throws
	 * NullPointerException.
	 */
	public static HttpResult post(String url, Header[] headers, String msg, int connnectionTimeOut, int socketTimeout) {
		byte[] msgByte = null;
		try {
			msgByte = msg.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return ToolHttpClient.post(url, headers, msgByte, connnectionTimeOut, socketTimeout);
	}
	
	/**
	 * 创建SSL安全连接
	 *
	 * @return
	 */
	private static SSLConnectionSocketFactory createSSLConnSocketFactory() {
		// Returns null when the SSL context cannot be built; the GeneralSecurityException is only
		// printed.
		SSLConnectionSocketFactory sslsf = null;
		try {
			// 使用默认的证书校验和主机名校验
			SSLContext sslContext = SSLContexts.custom().build();
			sslsf = new SSLConnectionSocketFactory(sslContext);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return sslsf;
	}
	
	/**
	 * HTTP Get 获取内容，需要https单独封装
	 * @param apiUrl 请求地址
	 * @return
	 */
	public static HttpResult doGetSSL(String apiUrl){
		// HttpClient
		CloseableHttpClient httpClient = HttpClients.custom().setSSLSocketFactory(createSSLConnSocketFactory()).build();
		// No retry handler is set here; the timeouts are the class defaults. On an
		// IOException the status stays 0 and the result stays null, while the other methods return
		// an error JSON.
		HttpGet httpGet = new HttpGet(apiUrl);
		httpGet.setConfig(RequestConfig.custom().setConnectionRequestTimeout(DEFAULT_CONNECTION_TIMEOUT)
				.setSocketTimeout(DEFAULT_SOCKET_TIMEOUT).setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT).build());
		CloseableHttpResponse response = null;
		HttpResult httpResult = new HttpResult();
		try {
			// All IOExceptions share one branch here, and the exception is logged with its stack
			// trace.
			response = httpClient.execute(httpGet);

			httpResult.setStatus(response.getStatusLine().getStatusCode());
			httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (IOException e) {
			log.error("ToolHttpClient Exception：url=" + apiUrl + "." + e.getMessage(),e);
		} finally {
			try {
				// A close failure is only logged, so the stored status and body are kept.
				httpClient.close();
			} catch (IOException e) {
				log.error("ToolHttpClient get close error,Exception：url="+apiUrl+"\n msg="+e.getMessage(),e);
			}
		}
		return httpResult;
	}

	/**
	 * A null msg is sent as an empty, zero-byte body instead of failing, unlike the byte-array
	 * put.
	 */
	public static HttpResult put(String url, Header[] headers, String msg, int connnectionTimeOut, int socketTimeout) {
		if(msg == null){
			msg = "";
		}
		byte[] msgByte = null;
		try {
			msgByte = msg.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ToolHttpClient.put(url, headers, msgByte, connnectionTimeOut, socketTimeout);
	}

    /**
     * Uses the class defaults of 2000 ms connect and 3000 ms read; this overload has no null
     * check, so a null msg throws NullPointerException.
     */
    public static HttpResult put(String url, Header[] headers, String msg) {
        byte[] msgByte = null;
        try {
            msgByte = msg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ToolHttpClient.put(url, headers, msgByte, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
    }

    /**
     * Delegates with the class default timeouts of 2000 ms and 3000 ms and the same retry rule as
     * the four-argument delete.
     */
    public static HttpResult delete(String url, Header[] headers) {
        return ToolHttpClient.delete(url, headers, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);

    }
}
