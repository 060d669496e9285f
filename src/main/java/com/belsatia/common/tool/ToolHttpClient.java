/*
 * Wraps Apache HttpClient for one-shot POST, GET, PUT and DELETE calls, each returning an
 * HttpResult with the status code and body text. Every call builds its own client with optional
 * credentials, a retry handler and the given timeouts, executes once, and closes the client in
 * finally. An IOException from executing or closing is logged, not thrown, and sets the status to
 * 0, so callers check isAbnomal or the status instead of catching. The shorter overloads fill in
 * 5000 ms timeouts and no credentials, and doGetSSL uses the library's default SSL socket factory
 * with no custom retry handler.
 */
package com.belsatia.common.tool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.StandardHttpRequestRetryHandler;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
  * @Description: HttpClient http请求服务相关工具类
  */
public class ToolHttpClient {

    private static final Logger log = LoggerFactory.getLogger(ToolHttpClient.class);

    /**
     * Timeouts in milliseconds for overloads that take none, so 5000 means five seconds for
     * connecting and for each socket read.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 5000;
    private static final int DEFAULT_SOCKET_TIMEOUT     = 5000;
    /**
     * Allows up to 2 retries, so at most 3 attempts. A POST that has already gone out is not
     * retried, as it is not idempotent. Timeouts, refused connections, unknown hosts and SSL
     * errors are not retried by this handler.
     */
    private static final int DEFALUT_RETRY_COUNT        = 2;

    public static HttpResult post(String url, Map<String, String> headers,
                                  CredentialsProvider provider,
                                  byte[] msg, int connnectionTimeOut, int socketTimeout) {
        HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(
            DEFALUT_RETRY_COUNT, false);
        // A null provider, as the short overloads pass, leaves the builder to create its own
        // default credentials provider.
        CloseableHttpClient httpClient = HttpClients.custom().setDefaultCredentialsProvider(provider)
            .setRetryHandler(myRetryHandler).build();
        HttpPost httpPost = new HttpPost(url);
        // The connection timeout bounds both the wait for a pooled connection and the socket
        // connect, while socketTimeout bounds the wait between incoming data packets.
        RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
            .setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
        httpPost.setConfig(config);
        // Each map entry is added as a header, and a null or empty map adds none.
        if (null != headers && !headers.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                httpPost.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // msg must not be null, since ByteArrayEntity rejects a null array with
        // IllegalArgumentException, which the IOException catch below does not handle.
        HttpEntity entity = new ByteArrayEntity(msg);
        httpPost.setEntity(entity);
        HttpResult httpResult = new HttpResult();
        try {
            CloseableHttpResponse response = httpClient.execute(httpPost);
            httpResult.setStatus(response.getStatusLine().getStatusCode());
            // With no explicit charset, the body is decoded with the response's declared charset,
            // or ISO-8859-1 if none is declared; put and delete fall back to UTF-8 instead. A
            // response with no entity, such as a 204, leaves the result null.
            httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity()));
        } catch (IOException e) {
            // Status 0 marks a transport failure, distinct from any HTTP status, and the result
            // stays null.
            httpResult.setStatus(0);
            log.error("Http Post IOException, url = {}, msg = {}", url, e.getMessage());
        } finally {
            try {
                if (null != httpClient) {
                    httpClient.close();
                }
            } catch (IOException e) {
                // A failure while closing overwrites a status already received with 0, even though
                // the body was read and kept.
                httpResult.setStatus(0);
                log.error("IOException, url = {}, msg = {}", url, e.getMessage());
            }
        }
        return httpResult;
    }

    public static HttpResult post(String url, String msg, int connnectionTimeOut, int socketTimeout) {
        byte[] msgByte = null;
        try {
            // The string is sent as UTF-8 bytes with no headers or credentials.
            msgByte = msg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return post(url, null, null, msgByte, connnectionTimeOut, socketTimeout);
    }

    public static HttpResult get(String url, Header[] headers, CredentialsProvider provider,
                                 int connnectionTimeOut, int socketTimeout) {
        HttpResult httpResult = new HttpResult();
        // GET, PUT and DELETE count as idempotent to this handler, so they are retried up to twice
        // even after the request was sent.
        HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(
            DEFALUT_RETRY_COUNT, true);
        CloseableHttpClient httpClient = HttpClients.custom().setDefaultCredentialsProvider(provider)
            .setRetryHandler(myRetryHandler).build();
        HttpGet httpGet = new HttpGet(url);
        RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
            .setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
        if (null != headers && headers.length > 0) {
            // setHeaders replaces any headers on the request with the given array rather than
            // adding to them.
            httpGet.setHeaders(headers);
        }
        httpGet.setConfig(config);
        try {
            CloseableHttpResponse response = httpClient.execute(httpGet);
            httpResult.setStatus(response.getStatusLine().getStatusCode());
            httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity()));
        } catch (IOException e) {
            httpResult.setStatus(0);
            log.error("Http Get IOException, url = {}, msg = {}", url, e.getMessage());
        } finally {
            try {
                // Closing the client here releases the connection held by the response, which is
                // never closed on its own.
                httpClient.close();
            } catch (IOException e) {
                httpResult.setStatus(0);
                log.error("IOException, url = {}, msg = {}", url, e.getMessage());
            }
        }
        return httpResult;
    }

    public static HttpResult get(String url, Header[] headers) {
        return get(url, headers, null, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
    }

    public static HttpResult get(String url) {
        return get(url, null, null, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
    }

    public static HttpResult put(String url, Header[] headers, CredentialsProvider provider,
                                 byte[] msg, int connnectionTimeOut, int socketTimeout) {
        HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(
            DEFALUT_RETRY_COUNT, true);
        CloseableHttpClient httpClient = HttpClients.custom().setDefaultCredentialsProvider(provider)
            .setRetryHandler(myRetryHandler).build();
        HttpPut httpPut = new HttpPut(url);
        RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
            .setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
        httpPut.setConfig(config);
        if (null != headers && headers.length > 0) {
            httpPut.setHeaders(headers);
        }
        HttpEntity entity = new ByteArrayEntity(msg);
        httpPut.setEntity(entity);
        HttpResult httpResult = new HttpResult();
        try {
            CloseableHttpResponse response = httpClient.execute(httpPut);
            httpResult.setStatus(response.getStatusLine().getStatusCode());
            httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8"));
        } catch (IOException e) {
            httpResult.setStatus(0);
            log.error("Http Put IOException, url = {}, msg = {}", url, e.getMessage());
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                httpResult.setStatus(0);
                log.error("IOException, url = {}, msg = {}", url, e.getMessage());
            }
        }
        return httpResult;
    }

    public static HttpResult put(String url, Header[] headers, byte[] msg, int connnectionTimeOut,
                                 int socketTimeout) {
        // Same as the full put, with no credentials but caller-chosen timeouts.
        return put(url, headers, null, msg, connnectionTimeOut, socketTimeout);
    }

    public static HttpResult delete(String url, Header[] headers, CredentialsProvider provider,
                                    int connnectionTimeOut, int socketTimeout) {
        HttpResult httpResult = new HttpResult();
        HttpRequestRetryHandler myRetryHandler = new StandardHttpRequestRetryHandler(
            DEFALUT_RETRY_COUNT, true);
        CloseableHttpClient httpClient = HttpClients.custom().setDefaultCredentialsProvider(provider)
            .setRetryHandler(myRetryHandler).build();
        HttpDelete httpDelete = new HttpDelete(url);
        RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(connnectionTimeOut)
            .setSocketTimeout(socketTimeout).setConnectTimeout(connnectionTimeOut).build();
        if (null != headers && headers.length > 0) {
            httpDelete.setHeaders(headers);
        }
        httpDelete.setConfig(config);
        try {
            CloseableHttpResponse response = httpClient.execute(httpDelete);
            httpResult.setStatus(response.getStatusLine().getStatusCode());
            httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8"));
        } catch (IOException e) {
            httpResult.setStatus(0);
            log.error("Http Delete IOException, url = {}, msg = {}", url, e.getMessage());
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                httpResult.setStatus(0);
                log.error("IOException, url = {}, msg = {}", url, e.getMessage());
            }
        }
        return httpResult;
    }

    public static HttpResult delete(String url, Header[] headers) {
        // Uses no credentials and the 5000 ms defaults for both timeouts.
        return delete(url, headers, null, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_SOCKET_TIMEOUT);
    }

    /**
     * Carries a call's outcome. status is 0 when no HTTP response arrived, and result is null when
     * the response had no entity or the call failed.
     */
    public static class HttpResult {
        /**
         * http请求状态
         */
        private int status;
        /**
         * http请求返回内容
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
          * @description:  判断http接口调用是否成功
          */
        public boolean isAbnomal() {
            // Any status other than exactly 200 counts as abnormal. That includes 201, 204 and the
            // 0 set on transport failure.
            if (status != 200) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return "status=" + status + ",result=" + result;
        }
    }

    /**
     * Returns the library's default SSL factory, which uses the JVM's default trust material and
     * hostname checks.
     */
    private static SSLConnectionSocketFactory createSSLConnSocketFactory() {
        return SSLConnectionSocketFactory.getSocketFactory();
    }

    public static HttpResult doGetSSL(String apiUrl) {
        // No retry handler or credentials are set here, so the builder's defaults apply.
        CloseableHttpClient httpClient = HttpClients.custom().setSSLSocketFactory(
            createSSLConnSocketFactory()).build();
        HttpGet httpGet = new HttpGet(apiUrl);
        RequestConfig config = RequestConfig.custom()
            .setConnectionRequestTimeout(DEFAULT_CONNECTION_TIMEOUT)
            .setSocketTimeout(DEFAULT_CONNECTION_TIMEOUT)
            .setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT).build();
        httpGet.setConfig(config);
        CloseableHttpResponse response = null;
        HttpResult httpResult = new HttpResult();
        try {
            response = httpClient.execute(httpGet);
            httpResult.setStatus(response.getStatusLine().getStatusCode());
            httpResult.setResult(response.getEntity() == null ? null : EntityUtils.toString(response.getEntity()));
        } catch (IOException e) {
            // Unlike the other methods, this does not set the status; it stays at its default 0
            // because the field was never assigned, and a close failure leaves it untouched.
            log.error("ToolHttpClient Exception：url=" + apiUrl + "." + e.getMessage());
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                log.error("ToolHttpClient get httpClient.close(),Exception：url=" + apiUrl + "\n msg="
                          + e.getMessage());
            }
        }
        return httpResult;
    }
}
