/*
 * Whitespace-only counts as blank.
 */
package com.hikvision.isms.commons.util;

/**
 * Stand-in for the security library's string helper.
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
