/*
 * Serves language-pack data to the front end from a language folder on disk, located by
 * getLangPath relative to the JVM working directory. getLangList lists the pack subfolders and
 * marks the one matching the request's language. getLang reads one pack's index.json and returns
 * it parsed. getLangInCookie reports the current language. The chosen language is shared with the
 * client through the portal.locale cookie, which getLang writes only when SSO is off.
 */
package com.belsatia.platform.controller;

import com.alibaba.fastjson.JSON;
import com.belsatia.common.tool.ToolI18n;
import com.belsatia.common.tool.ToolSpring;
import com.belsatia.common.tool.ToolWeb;
import com.belsatia.platform.config.I18nConfig;
import com.belsatia.platform.dto.Render;
import com.belsatia.platform.service.LangService;

import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/store/lang")
public class LangController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(LangController.class);

    @Autowired
    private LangService langService;

    /**
     * Bound to sac.sso and true when the property is absent; while true, getLang ignores the
     * requested language and keeps the cookie value.
     */
    @Value("${sac.sso:true}")
    private boolean casEnabled;

    /**
     * Working directory captured once per controller instance; getLangPath climbs from it to find
     * the language folder.
     */
    private String runPath = System.getProperty("user.dir");

    @ApiOperation("获取系统支持语言包列表")
    @RequestMapping(value = "/getLangList", method = RequestMethod.POST)
    public Render getLangList(HttpServletRequest request, HttpServletResponse response) throws Exception {

        // getLangPath creates the folder when it is missing, so on a fresh install the folder
        // exists but is empty and this method answers success with no list.
        String path = URLDecoder.decode(getLangPath(), "UTF-8");
        File file = new File(path);

        if (file.isDirectory() && file.exists()) {
            File[] tempList = file.listFiles();
            // listFiles yields null on an I/O error; both null and an empty folder answer success
            // without data rather than an error.
            if (null == tempList) {
                return success();
            }
            if (tempList.length == 0) {
                return success();
            }
            List<Map<String, String>> langList = new ArrayList<>();
            I18nConfig.readProperties();
            String language = ToolI18n.language(request);
            for (int i = 0; i < tempList.length; i++) {
                if (tempList[i].isDirectory()) {
                    Map<String, String> langMap = new HashMap<>();
                    String langPackageName = tempList[i].getName(); // zh_CN，en_US等

                    // META-INF is skipped so packaging metadata never shows up as a language;
                    // plain files are already excluded by the isDirectory check.
                    if(!langPackageName.equals("META-INF")){
                        langMap.put("language", langPackageName);
                        langMap.put("langName", i18n(langPackageName, "platform.lang.name"));
                        // Only an entry whose folder name equals the request's language gets
                        // enable 1; if no folder matches, every entry is 0.
                        if (langPackageName.equals(language)) {
                            langMap.put("enable", "1");
                        } else {
                            langMap.put("enable", "0");
                        }
                        langList.add(langMap);
                    }
                }
            }
            return success(langList);
        } else {
            return error();
        }
    }

    @ApiOperation("获取前端某语言包index.JSON中的内容")
    @RequestMapping(value = "/getLang", method = RequestMethod.POST)
    public Object getLang(HttpServletRequest request, HttpServletResponse response, @RequestBody Map<String, Object> map) throws Exception {

        if (StringUtils.isEmpty(map.get("language"))) {
            return error(i18n("store.valid.param_error"));
        }
        // With SSO on, the cookie decides the pack; with SSO off, the requested language overrides
        // it and is written back to the cookie so later calls agree.
        String lang = ToolWeb.getCookieValueByName(request, "portal.locale");
        if (!casEnabled) {
            lang = map.get("language").toString();
            ToolWeb.addCookie(response, null, null, false, false,"portal.locale", lang, 0);
        }

        // 语言名不能跳出语言包目录
        if (lang != null && (lang.contains("..") || lang.contains("/") || lang.contains("\\"))) {
            return error();
        }

        String path = URLDecoder.decode(getLangPath(), "UTF-8");
        // Resolves to the pack folder's index.json; a pack without that file yields error().
        File file = new File(path + File.separator + lang + File.separator + "index.json");

        if (file.exists()) {
            String content = FileUtils.readFileToString(file, "UTF-8");
            // Returns the parsed JSON object itself rather than a Render wrapper, so the client
            // receives the pack's keys at top level.
            return JSON.parseObject(content);
        } else {
            return error();
        }
    }

    @ApiOperation("获取cookie的中设置的语言")
    @RequestMapping(value = "/getLangInCookie", method = RequestMethod.POST)
    public Object getLangInCookie(HttpServletRequest request, @RequestBody Map<String, Object> map) throws Exception {

        String lang = ToolWeb.getCookieValueByName(request, "portal.locale");

        // Falls back in order: cookie, then the request locale's language (zh for a zh-CN locale),
        // then the run.language setting.
        if (StringUtils.isEmpty(lang)) {
            Locale locale = request.getLocale();
            lang = locale.getLanguage();
        }
        if (StringUtils.isEmpty(lang)) {
            lang = ToolSpring.getConfig("run.language");
        }

        return success(lang);
    }

    public String getLangPath(){
        File runfile = new File(runPath);
        String pPath = "";
        // Under the win profile the language folder sits four levels above the working directory,
        // otherwise two; for example /opt/app/bin/run gives /opt/app/language/.
        if ("win" .equals(ToolSpring.getActiveProfile())) {
            pPath = runfile.getParentFile().getParentFile().getParentFile().getParentFile().getPath();
        }else{
            pPath = runfile.getParentFile().getParentFile().getPath();
        }
        File langParentFile = new File(pPath + "/language/");
        if (!langParentFile.exists()) {
            try {
                langParentFile.mkdirs();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return pPath + "/language/";
    }

}
