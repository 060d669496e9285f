/*
 * Caches compiled patterns by key in a concurrent map so repeated checks skip compilation. Keys
 * come from add, or are created on first use when validateRegex receives an unregistered regex,
 * which is then stored under its own text.
 */
package com.belsatia.common.tool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * 正则工具类，缓存编译后的正则
 */
public class ToolRegex {

    private static final Map<String, Pattern> patterns = new ConcurrentHashMap<>();

    public static void add(String key, String regex) {
        patterns.put(key, Pattern.compile(regex));
    }

    public static void add(String regex) {
        add(regex, regex);
    }

    /**
     * 整个内容须匹配正则；regex可以是已注册的键；内容为null时不匹配
     */
    public static boolean validateRegex(String regex, String content) {
        if (content == null) {
            return false;
        }
        // Text that is neither a registered key nor valid regex syntax throws
        // PatternSyntaxException here.
        Pattern pattern = patterns.computeIfAbsent(regex, Pattern::compile);
        return pattern.matcher(content).matches();
    }
}
