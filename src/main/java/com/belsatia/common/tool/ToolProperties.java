/*
 * Reads a properties file from a file-system path, not from the classpath, and decodes it as UTF-8
 * instead of the ISO-8859-1 that Properties uses for byte streams.
 */
package com.belsatia.common.tool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * properties文件读取
 */
public class ToolProperties {

    private static final Logger log = LoggerFactory.getLogger(ToolProperties.class);

    /**
     * 按UTF-8读取文件；文件缺失或不可读时返回空Properties
     */
    public static Properties loadDirProperties(String fileName) {
        Properties prop = new Properties();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8))) {
            // If reading fails partway, the keys already read stay in prop and are returned.
            prop.load(reader);
        } catch (IOException e) {
            // Only the file name is logged, and the caller gets an empty set, so a missing file
            // cannot be told apart from an empty one.
            log.warn("load properties error, file = {}", fileName);
        }
        return prop;
    }
}
