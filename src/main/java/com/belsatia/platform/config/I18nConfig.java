/*
 * Builds a map from language name to one merged Properties, read from an external language folder
 * next to the run directory and falling back to class path bundles for en_US and zh_CN. Each
 * language merges four files: collection, config, platform and errorCode. The i18n bean and the
 * static helpers share one map, so a later readProperties call refreshes what every bean holder
 * sees.
 */
package com.belsatia.platform.config;

import com.belsatia.common.tool.ToolSpring;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

@Configuration
public class I18nConfig {
    private static final Logger log = LoggerFactory.getLogger(I18nConfig.class);

    /**
     * The i18n bean returns this same instance, and readProperties clears and refills it in place
     * rather than replacing it.
     */
    private final static Map<String, Properties> map = new ConcurrentHashMap<>();

    @Bean(name = "i18n")
    public synchronized Map<String, Properties> loadI18nFile() {
        // Loads only while the map is empty; after that the bean returns the map as it stands
        // until readProperties runs again.
        if (map.isEmpty()) {
            readProperties();
        }

        return map;
    }

    /**
     * Locks on the class, as isLangExists does, so a lookup there waits until a reload has
     * finished.
     */
    public static synchronized Map<String, Properties> readProperties() {

        map.clear();
        String runPath = System.getProperty("user.dir");
        File file = new File(runPath);
        String pPath = "";
        // Under the win profile the language root is four directories above user.dir, otherwise
        // two: user.dir /a/b/c/d/e gives /a or /a/b/c. user.dir needs at least that many
        // ancestors.
        if ("win".equals(ToolSpring.getActiveProfile())) {
            pPath = file.getParentFile().getParentFile().getParentFile().getParentFile().getPath();
        } else {
            pPath = file.getParentFile().getParentFile().getPath();
        }
        File langParentFile = new File(pPath + "/language/");

        boolean needLoadZHUSLang = false;
        if (langParentFile.exists()) {
            log.info("Language folder exists ");
            File[] tempList = langParentFile.listFiles();
            if (null != tempList) {
                for (int i = 0; i < tempList.length; i++) {
                    if (tempList[i].isDirectory()) {
                        // Each subdirectory name, such as en_US, becomes the map key for its
                        // merged properties.
                        String lang = tempList[i].getName();
                        String langPath = tempList[i].getPath();

                        File collectionFile = new File(langPath + "/collection.properties");
                        File configFile = new File(langPath + "/config.properties");
                        File platformFile = new File(langPath + "/platform.properties");
                        File errorCodeFile = new File(langPath + "/errorCode.properties");
                        // A language is loaded only when all four files exist; one missing file
                        // skips that whole language.
                        if (collectionFile.exists() && configFile.exists() && platformFile.exists() && errorCodeFile.exists()) {
                            Properties collection =
                                    loadDirProperties(langPath + "/collection.properties");
                            Properties config =
                                    loadDirProperties(langPath + "/config.properties");

                            Properties platform =
                                    loadDirProperties(langPath + "/platform.properties");
                            Properties errorCode =
                                    loadDirProperties(langPath + "/errorCode.properties");
                            Properties p = new Properties();
                            // Later merges overwrite earlier ones, so a key present in both
                            // config.properties and errorCode.properties keeps the errorCode
                            // value.
                            mergeProperties(p, collection);
                            mergeProperties(p, config);
                            mergeProperties(p, platform);
                            mergeProperties(p, errorCode);
                            map.put(lang, p);
                        }
                    }
                }

                if (null == map.get("zh_CN") || null == map.get("en_US")) {
                    needLoadZHUSLang = true;
                }

            } else {
                // listFiles returned null, which happens when the path is not a readable
                // directory; the map is empty then, so the class path fallback runs.
                if (null == map.get("zh_CN") || null == map.get("en_US")) {
                    needLoadZHUSLang = true;
                }
            }
        } else {
            needLoadZHUSLang = true;
        }

        // The fallback overwrites both keys, so a folder that supplied a complete zh_CN but no
        // en_US still ends with the class path zh_CN.
        if (needLoadZHUSLang) {
            Properties en_us_collection = loadProperties("config/i18n/en_US/collection.properties");
            Properties en_us_config = loadProperties("config/i18n/en_US/config.properties");
            Properties en_us_platform = loadProperties("config/i18n/en_US/platform.properties");
            Properties en_us_errorCode = loadProperties("config/i18n/en_US/errorCode.properties");
            Properties en_us = new Properties();
            mergeProperties(en_us, en_us_collection);
            mergeProperties(en_us, en_us_config);
            mergeProperties(en_us, en_us_platform);
            mergeProperties(en_us, en_us_errorCode);
            map.put("en_US", en_us);

            Properties zh_cn_collection = loadProperties("config/i18n/zh_CN/collection.properties");
            Properties zh_cn_config = loadProperties("config/i18n/zh_CN/config.properties");
            Properties zh_cn_platform = loadProperties("config/i18n/zh_CN/platform.properties");
            Properties zh_cn_errorCode = loadProperties("config/i18n/zh_CN/errorCode.properties");
            Properties zh_cn = new Properties();
            mergeProperties(zh_cn, zh_cn_collection);
            mergeProperties(zh_cn, zh_cn_config);
            mergeProperties(zh_cn, zh_cn_platform);
            mergeProperties(zh_cn, zh_cn_errorCode);
            map.put("zh_CN", zh_cn);

        }

        return map;
    }

    private static void mergeProperties(Properties prop, Properties temp) {
        Iterator it = temp.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            prop.put(key, temp.getProperty(key));
        }
    }

    /**
     * Reads ISO-8859-1 through Properties.load(InputStream); if the resource cannot be opened,
     * prop is never created and null is returned.
     */
    private static Properties loadProperties(String fileName) {
        InputStream inStream = null;
        Properties prop = null;
        try {
            Resource resource = new ClassPathResource(fileName);
            inStream = resource.getInputStream();
            prop = new Properties();
            prop.load(inStream);
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return prop;
    }

    /**
     * Unlike loadProperties, reads the file as UTF-8 and returns an empty Properties, not null,
     * when the file cannot be read.
     */
    private static Properties loadDirProperties(String fileName) {
        Properties prop = new Properties();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
            prop.load(bufferedReader);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return prop;
    }

    /**
     * 验证i18n文件是否缺失
     */
    public static boolean isI18nValid(List<String> fileList) {
        String[] i18nFiles = {"collection.properties", "config.properties", "errorCode.properties", "platform.properties"};
        // 去重后比较，重复的文件名不能顶替缺失的文件
        if (new HashSet<>(fileList).size() != i18nFiles.length) {
            return false;
        } else {
            // With the count check, this accepts exactly the four names with repeats allowed: a
            // list with config twice plus the other three passes, while one with config twice plus
            // collection and errorCode fails on size 3.
            for (String fName : fileList) {
                if (!Arrays.asList(i18nFiles).contains(fName)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reflects the map as last loaded and returns false for any language it lacks.
     */
    public static synchronized boolean isLangExists(String lang) {
        return null != map.get(lang);
    }

}
