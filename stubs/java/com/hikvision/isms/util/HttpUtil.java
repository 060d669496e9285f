/*
 * One shared instance; both timeouts are five seconds and unknown JSON fields are ignored.
 */
package com.hikvision.isms.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the security library's HTTP helper: a plain GET whose JSON body is read into the
 * given type.
 */
public class HttpUtil {

    private static final HttpUtil instance = new HttpUtil();

    private final ObjectMapper mapper = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static HttpUtil getInstance() {
        return instance;
    }

    public <T> T doGet(String url, TypeReference<T> type) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try (InputStream in = conn.getInputStream()) {
            return mapper.readValue(in, type);
        } finally {
            conn.disconnect();
        }
    }
}
