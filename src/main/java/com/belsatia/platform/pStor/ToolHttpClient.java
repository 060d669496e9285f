/*
 * Sends single HTTP POST, GET, PUT and DELETE requests with Apache HttpClient and turns each
 * outcome into an HttpResult holding a status code and the body text. Each request method builds
 * its own client with a retry handler and timeouts, runs the request, reads the body as text and
 * closes the client in a finally block, so calls share only the logger and the constants. Any
 * IOException is caught and becomes status 0 plus an Errors JSON string chosen by the exception
 * type. The String overloads encode the body as UTF-8 and pass it to the byte-array versions, and
 * the shorter overloads fill in the default timeouts. doGetSSL is a separate GET path that uses an
 * SSL socket factory built from a default SSL context.
 */
package com.belsatia.platform.pStor;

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

public class ToolHttpClient {
	private static Logger log = LoggerFactory.getLogger(ToolHttpClient.class);
	/**
	 * RequestConfig timeouts are in milliseconds. 1000 is one second and 3000 is three seconds.
	 */
	private static final int DEFAULT_CONNECTION_TIMEOUT = 1000;
	private static final int DEFAULT_SOCKET_TIMEOUT = 3000;
	/**
	 * This counts retries after the first attempt, so a request can go out up to three times; a
	 * POST that was sent is not retried.
	 */
	private static final int DEFALUT_RETRY_COUNT = 2;

	/**
	 * Sends msg as the raw request body. connnectionTimeOut, in milliseconds, is used both as the
	 * wait for a pooled connection and as the TCP connect timeout, while socketTimeout limits
	 * silence between packets; with 1000 and 3000, a server that stops answering mid-response
	 * gives status 0 and the SocketTimeout JSON after three quiet seconds.
	 */
	public static HttpResult post(String url, Header[] headers, byte[] msg, int connnectionTimeOut, int socketTimeout) {
		// With the second argument false, a POST that was already sent is not retried. This
		// handler does not retry timeouts, unknown hosts, refused connections or SSL errors.
		HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(DEFALUT_RETRY_COUNT, false);
		// Each call builds a new client, so connections are not reused from one call to the next.
		CloseableHttpClient httpClient = HttpClients.custom().setRetryHandler(myRetryHandler).build();
		HttpPost httpPost = new HttpPost(url);
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
				.setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
		httpPost.setConfig(config);
		// setHeaders replaces every header already on the request, so a null or empty array leaves
		// only what the client adds itself.
		if (headers != null && headers.length > 0) {
			httpPost.setHeaders(headers);
		}

		// ByteArrayEntity rejects a null array with an exception that this method does not catch,
		// so a null msg fails before anything is sent.
		HttpEntity entity = new ByteArrayEntity(msg);
		httpPost.setEntity(entity);

		HttpResult httpResult = new HttpResult();
		// Status 0 is never a server reply, so it marks a local failure. The catches are ordered
		// narrowest first, because Java rejects a catch that a broader IOException above it would
		// make unreachable.
		try {
			// Retries happen inside execute, so any exception that reaches the catches is the one
			// left after retries ran out or were refused.
			CloseableHttpResponse response = httpClient.execute(httpPost);
			httpResult.setStatus(response.getStatusLine().getStatusCode());
			// EntityUtils.toString reads the whole body; UTF-8 is used only when the response's
			// content type names no charset.
			httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (SocketTimeoutException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.SocketTimeout.toJson());
		} catch (ConnectTimeoutException | SocketException e) {
			// This branch covers a connect timeout and socket-level errors such as a refused or
			// reset connection, and both get the ConnectFail JSON.
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.ConnectFail.toJson());
		} catch (IOException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.HttpUnkownError.toJson());
		} finally {
			try {
				// Runs after success and after every caught failure, so the client's connections
				// are released on both paths.
				httpClient.close();
			} catch (IOException e) {
				log.error("ToolHttpClient post close error:" + e.getMessage() + "。 url=" + url);
				// A failed close overwrites whatever was stored, so even a completed 200 response
				// is then reported as status 0 with the CloseError JSON.
				httpResult.setStatus(0);
				httpResult.setResult(Errors.CloseError.toJson());
			}
		}
		return httpResult;
	}

	/**
	 * Works like post but sends no body. The true flag on the retry handler lets a GET that was
	 * already sent go out again, up to three attempts in all.
	 */
	public static HttpResult get(String url, Header[] headers, int connnectionTimeOut, int socketTimeout) {

		HttpResult httpResult = new HttpResult();
		HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(DEFALUT_RETRY_COUNT, true);
		CloseableHttpClient httpClient = HttpClients.custom().setRetryHandler(myRetryHandler).build();
		HttpGet httpGet = new HttpGet(url);
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
				.setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
		if (headers != null && headers.length > 0) {
			httpGet.setHeaders(headers);
		}
		httpGet.setConfig(config);
		try {
			CloseableHttpResponse response = httpClient.execute(httpGet);
			httpResult.setStatus(response.getStatusLine().getStatusCode());
			httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (SocketTimeoutException e) {
			log.error("ToolHttpClient post error:" + e.getMessage() + "。url=" + url);
			httpResult.setStatus(0);
			httpResult.setResult(Errors.SocketTimeout.toJson());
		} catch (ConnectTimeoutException | SocketException e) {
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
				httpResult.setResult(Errors.CloseError.toJson());
			}
		}
		return httpResult;
	}

	public static HttpResult put(String url, Header[] headers, byte[] msg, int connnectionTimeOut, int socketTimeout) {
		// With true, a PUT that was already sent may be repeated, so the server can receive the
		// same body more than once.
		HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(DEFALUT_RETRY_COUNT, true);
		CloseableHttpClient httpClient = HttpClients.custom().setRetryHandler(myRetryHandler).build();
		HttpPut httpPut = new HttpPut(url);
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
				.setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
		httpPut.setConfig(config);
		if (headers != null && headers.length > 0) {
			httpPut.setHeaders(headers);
		}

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
		} catch (ConnectTimeoutException | SocketException e) {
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
				log.error("ToolHttpClient put close error:" + e.getMessage() + "。 url=" + url);
				httpResult.setStatus(0);
				httpResult.setResult(Errors.CloseError.toJson());
			}
		}
		return httpResult;
	}

	/**
	 * Works like get; the retry handler likewise allows a DELETE that was already sent to be
	 * repeated.
	 */
	public static HttpResult delete(String url, Header[] headers, int connnectionTimeOut, int socketTimeout) {
		HttpResult httpResult = new HttpResult();
		HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(DEFALUT_RETRY_COUNT, true);
		CloseableHttpClient httpClient = HttpClients.custom().setRetryHandler(myRetryHandler).build();
		HttpDelete httpDelete = new HttpDelete(url);
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
				.setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
		if (headers != null && headers.length > 0) {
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
		} catch (ConnectTimeoutException | SocketException e) {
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

	/**
	 * Posts msg as UTF-8 with no headers; for example "é" is sent as the two bytes 0xC3 0xA9. A
	 * null msg throws NullPointerException at getBytes.
	 */
	public static HttpResult post(String url, String msg, int connnectionTimeOut, int socketTimeout) {
		byte[] msgByte = null;
		try {
			// Every Java platform must support UTF-8, so this checked exception is declared but
			// not expected; if it did occur, msgByte would stay null.
			msgByte = msg.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return post(url, null, msgByte, connnectionTimeOut, socketTimeout);
	}

	/**
	 * Same as the overload above, but passes the headers through to the byte-array post.
	 */
	public static HttpResult post(String url, Header[] headers, String msg, int connnectionTimeOut, int socketTimeout) {
		byte[] msgByte = null;
		try {
			msgByte = msg.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return post(url, headers, msgByte, connnectionTimeOut, socketTimeout);
	}

	/**
	 * Holds one outcome. status starts at 0, the same value that every failure path sets, so an
	 * unset status reads as a failure.
	 */
	public static class HttpResult {
		private int status;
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
		 * Only exactly 200 counts as normal: 0, 201, 204 and 404 all return true.
		 */
		public boolean isAbnomal() {
			if (status != 200) {
				return true;
			}
			return false;
		}

		@Override
		public String toString() {
			// result is null when the response had no entity, and then prints as "null".
			return "status=" + status + ",result=" + result;
		}
	}

	/**
	 * The SSLContext gets no key or trust material of its own, so the platform's default trust
	 * store decides which server certificates are accepted, and the default hostname verifier
	 * checks that the certificate matches the host. On GeneralSecurityException the stack trace is
	 * printed and null is returned.
	 */
	private static SSLConnectionSocketFactory createSSLConnSocketFactory() {
		SSLConnectionSocketFactory sslsf = null;

		try {
			SSLContext sslContext = SSLContexts.custom().build();

			sslsf = new SSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}

		return sslsf;
	}

	/**
	 * No retry handler is set here; the timeouts are the defaults. On an IOException the status
	 * is 0 and the result is the HttpUnkownError JSON, as in the other calls.
	 */
	public static HttpResult doGetSSL(String apiUrl) {
		// A new socket factory and client are built for every call.
		CloseableHttpClient httpClient = HttpClients.custom().setSSLSocketFactory(createSSLConnSocketFactory()).build();
		HttpGet httpGet = new HttpGet(apiUrl);
		httpGet.setConfig(RequestConfig.custom().setConnectionRequestTimeout(DEFAULT_CONNECTION_TIMEOUT)
				.setSocketTimeout(DEFAULT_SOCKET_TIMEOUT).setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT).build());
		CloseableHttpResponse response = null;
		HttpResult httpResult = new HttpResult();
		try {
			response = httpClient.execute(httpGet);
			httpResult.setStatus(response.getStatusLine().getStatusCode());
			httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (IOException e) {
			log.error("ToolHttpClient Exception：url=" + apiUrl + "." + e.getMessage(), e);
			httpResult.setResult(Errors.HttpUnkownError.toJson());
		} finally {
			try {
				httpClient.close();
			} catch (IOException e) {
				// Unlike the other methods, a failed close here is only logged, and the result
				// already read is returned unchanged.
				log.error("ToolHttpClient get close error,Exception：url=" + apiUrl + "\n msg=" + e.getMessage(), e);
			}
		}
		return httpResult;
	}

	/**
	 * A null msg becomes an empty body. For example, put(url, h, null, 1000, 3000) sends zero
	 * bytes, while the three-argument put throws on null.
	 */
	public static HttpResult put(String url, Header[] headers, String msg, int connnectionTimeOut, int socketTimeout) {
		if (msg == null) {
			msg = "";
		}
		byte[] msgByte = null;
		try {
			msgByte = msg.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return put(url, headers, msgByte, connnectionTimeOut, socketTimeout);
	}

	/**
	 * Uses the default timeouts: one second to connect and three seconds of socket
	 * inactivity. A null msg throws NullPointerException.
	 */
	public static HttpResult put(String url, Header[] headers, String msg) {
		byte[] msgByte = null;
		try {
			msgByte = msg.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return put(url, headers, msgByte, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
	}

	/**
	 * Uses the same defaults as put: one second to connect and three seconds of socket
	 * inactivity.
	 */
	public static HttpResult delete(String url, Header[] headers) {
		return delete(url, headers, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
	}
}
