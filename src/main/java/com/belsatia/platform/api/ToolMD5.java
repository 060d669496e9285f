/*
 * Lowercase hex MD5 of a string; null is hashed as the empty string, and commons-codec encodes the
 * text as UTF-8.
 */
package com.belsatia.platform.api;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5摘要，小写十六进制
 */
public class ToolMD5 {

    public static String encrypt(String content) {
        return DigestUtils.md5Hex(content == null ? "" : content);
    }
}
