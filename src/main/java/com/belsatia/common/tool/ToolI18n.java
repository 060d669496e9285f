/*
 * Resolves message text and the request language against language packs held in a Spring bean
 * named "i18n", a map from language code to Properties. getProp looks up a key in one pack and
 * falls back to that pack's ErrorCode._13003 entry. language picks the first supported code from
 * the request header, the query parameter, the portal.locale cookie and the browser locale, and
 * otherwise uses a configured default.
 */
package com.belsatia.common.tool;

import com.belsatia.common.constant.ErrorCode;
import com.belsatia.platform.config.I18nConfig;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
  * @description 语言包使用工具类
  */
public class ToolI18n {

    private static final Logger log      = LoggerFactory.getLogger(ToolI18n.class);
    public static final String  zh_cn    = "zh_CN";
    public static final String  en_us    = "en_US";

    public static String getProp(String language, String key) {

        Map<String, Properties> map = (Map<String, Properties>) ToolSpring.getBean("i18n");
        Properties prop = map.get(language);
        // A missing pack returns a fixed English message. A null key with an existing pack skips
        // the lookup and falls through to the fallback entry.
        if (null == key || null == prop) {
            if (null == prop) {
                return "The " + language + " language pack does not exist.";
            }
        } else {
            // 根据语言编码取值，如果对应的键不存在，取默认值
            Object object = prop.get(key);
            if (null != object) {
                return (String) object;
            }
        }
        // e.g. key "x" absent from the zh_CN pack returns that pack's _13003 text, which is itself
        // null if that entry is missing.
        return (String) prop.get(ErrorCode._13003);
    }
    public static boolean isLangKeyExist(String key) {
        Map<String, Properties> map = (Map<String, Properties>) ToolSpring.getBean("i18n");
        // Existence is checked only against the zh_CN pack.
        Properties prop = map.get(zh_cn);
        // isEmpty on the Properties object only catches null; an existing but empty pack passes
        // here and returns false below.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(prop)) {
            return false;
        } else {

            Object object = prop.get(key);
            if (null != object) {
                return true;
            }
        }
        return false;
    }

    public static String language(HttpServletRequest request) {
        String i18n = request.getHeader("language");
        // The literal string "undefined" in the header is treated like a missing header.
        if (StringUtils.isEmpty(i18n) || i18n.equals("undefined")) {
            i18n = request.getParameter("language");
        }
        // 请求头和url上是否携带语言参数，有则直接取值
        if (!StringUtils.isEmpty(i18n) && I18nConfig.isLangExists(i18n)) {
            return i18n;
        }
        // 没有语言参数，则从cookie获取
        String lang = ToolWeb.getCookieValueByName(request, "portal.locale");
        if (!StringUtils.isEmpty(lang) && I18nConfig.isLangExists(lang)) {
            return lang;
        }
        // 获取浏览器语言
        Locale locale = request.getLocale();
        // getLanguage gives only the language part, e.g. "zh" for zh_CN, so it matches only if the
        // configured list holds bare language codes.
        String language = locale.getLanguage();
        if (!StringUtils.isEmpty(language) && I18nConfig.isLangExists(language)) {
            return language;
        }
        // 默认语言
        return ToolSpring.getConfig("run.language");

    }

}
