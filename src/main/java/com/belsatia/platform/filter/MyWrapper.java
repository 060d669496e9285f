/*
 * Reads the whole request body into memory once, so every later getInputStream or getReader call
 * replays it from the first byte.
 */
package com.belsatia.platform.filter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;

/**
 * 缓存请求体，使拦截器读取后控制器（@RequestBody）还能再读一次
 */
public class MyWrapper extends HttpServletRequestWrapper {

    /**
     * Filled in the constructor, which consumes the wrapped request's own stream, so all later
     * reads must go through this wrapper.
     */
    private final byte[] body;

    public MyWrapper(HttpServletRequest request) throws IOException {
        super(request);
        body = IOUtils.toByteArray(request.getInputStream());
    }

    @Override
    public ServletInputStream getInputStream() {
        // A fresh stream on each call is what lets an interceptor and then the controller each
        // read the full body.
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            @Override
            public boolean isFinished() {
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
            }

            @Override
            public int read() {
                return in.read();
            }
        };
    }

    @Override
    public BufferedReader getReader() {
        // Decodes the body as UTF-8, whatever charset the request declares.
        return new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
    }
}
