/*
 * Random token helpers: 32-character hex ids from UUID, and fixed-length codes drawn from a
 * reduced alphabet with SecureRandom.
 */
package com.belsatia.common.tool;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * 随机数工具类
 */
public class ToolRandoms {

    /**
     * 56 characters: I, O, l, o, 0 and 1 are left out.
     */
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    private static final SecureRandom random = new SecureRandom();

    /**
     * 32位无横线UUID
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String getAuthCode(int length) {
        StringBuilder sb = new StringBuilder(length);
        // A negative length makes the StringBuilder constructor throw; zero gives an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
