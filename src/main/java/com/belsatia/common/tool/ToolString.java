/*
 * Holds the shared UTF-8 charset constant used as the default encoding.
 */
package com.belsatia.common.tool;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 字符串常量
 */
public class ToolString {

    public static final Charset default_charset = StandardCharsets.UTF_8;
}
