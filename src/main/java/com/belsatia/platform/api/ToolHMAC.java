/*
 * Computes HMAC-SHA256 or HMAC-SHA1 of a UTF-8 string with a UTF-8 string key and returns the tag
 * as Base64; the two public methods only choose the algorithm.
 */
package com.belsatia.platform.api;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * HMAC签名，结果为Base64
 */
public class ToolHMAC {

    public static String encodeSHA256(String data, String key) {
        return encode("HmacSHA256", data, key);
    }

    public static String encodeSHA1(String data, String key) {
        return encode("HmacSHA1", data, key);
    }

    private static String encode(String algorithm, String data, String key) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            // Any failure, including a null or empty key, is rethrown as IllegalStateException. A
            // SHA-256 tag is 32 bytes, which is 44 Base64 characters.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return Base64.encodeBase64String(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(algorithm + " error", e);
        }
    }
}
