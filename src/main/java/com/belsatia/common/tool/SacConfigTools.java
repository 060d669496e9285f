/*
 * Reads settings for this service from files under the installation root, which getBasePath finds
 * by walking up from the classpath directory. installation.properties supplies the service index.
 * That index is spliced into keys such as sac.<index>.@ip, which are then looked up in
 * config.properties. META-INF/component.xml is converted by JaxbXmlUtil into a SacComponent to
 * give the component id. Each public call rereads the files it needs, and nothing is cached
 * between calls.
 */
package com.belsatia.common.tool;

import com.belsatia.platform.dbkeys.dto.SacComponent;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StringUtils;

/**
  * @Description: 配置文件读取的工具类
  */
public class SacConfigTools {

    private static final Logger log = LoggerFactory.getLogger(SacConfigTools.class);

    public static boolean isPstorSupport() {
        Properties configProperties = readConfig();
        String able = configProperties.getProperty(
            "webapp." + getServiceIndexCode() + ".pstorConfigurable");
        // Only the exact string "false" disables support; a missing key, an empty value or other
        // text such as "FALSE" gives true.
        if (!StringUtils.isEmpty(able) && able.equals("false")) {
            return false;
        }
        return true;
    }

    public static String genSkin(boolean casEnabled) {
        String skin = "";
        Properties configProperties = readConfig();
        // A missing skin key returns null, not the "" the variable starts with.
        if (casEnabled) {
            skin = configProperties.getProperty("@framework.web.skin");
        } else {
            skin = configProperties.getProperty("@framework.client.skin");
        }
        return skin;
    }

    public static String getConfigPath() {
        return getBasePath() + File.separator + "conf" + File.separator + "config.properties";
    }

    public static String getComponentId() {
        SacComponent sacComponent = readComponent();
        // readComponent starts from a new SacComponent and returns it when reading fails, so this
        // null check applies only when the conversion itself yields null.
        if (null != sacComponent) {
            return sacComponent.getComponentinfo().getId();
        }
        return "";
    }

    public static String getServiceIP() {
        // With sac.@index=1 the key is sac.1.@ip. A missing index concatenates as "null", giving
        // sac.null.@ip.
        String key = "sac." + getServiceIndexCode() + ".@ip";
        return readConfig().getProperty(key);
    }

    public static String getServiceNodeCode() {
        String key = "sac." + getServiceIndexCode() + ".@indexCode";
        return readConfig().getProperty(key);
    }

    public static String getServiceIndexCode() {
        return readInstallation().getProperty("sac.@index");
    }

    private static Properties readConfig() {
        return ToolProperties.loadDirProperties(
            getBasePath() + File.separator + "conf" + File.separator + "config.properties");
    }

    private static Properties readInstallation() {
        return ToolProperties.loadDirProperties(
            getBasePath() + File.separator + "conf" + File.separator + "installation.properties");
    }

    private static SacComponent readComponent() {
        SacComponent sacComponent = new SacComponent();
        try {
            Path sacComponentFile = new File(
                getBasePath() + File.separator + "META-INF" + File.separator + "component.xml")
                .toPath();
            String sacComponentStr = new String(Files.readAllBytes(sacComponentFile),
                ToolString.default_charset);
            // Only IOException is caught; on failure the empty SacComponent created above is
            // returned.
            sacComponent = JaxbXmlUtil.convertToJavaBean(sacComponentStr, SacComponent.class);
        } catch (IOException e) {
            log.warn("get skin param exception", e);
        }
        return sacComponent;
    }

    private static String getBasePath() {
        // If the classpath URL cannot be resolved, this empty path is returned, and callers then
        // build paths that start at the file separator.
        String path = "";
        String os = System.getProperty("os.name").toLowerCase();
        try {
            String classPath = URLDecoder.decode(
                ResourceUtils.getURL(ResourceUtils.CLASSPATH_URL_PREFIX).getPath(),
                "UTF-8");
            File configFile = null;
            // 从classpath向上定位安装根目录，Windows下层级更深
            if (os.startsWith("win")) {
                configFile = new File(classPath).getParentFile().getParentFile().getParentFile()
                    .getParentFile().getParentFile();
            } else {
                // The same three-level walk as on the Windows branch above, but with two fewer
                // parent steps.
                configFile = new File(classPath).getParentFile().getParentFile().getParentFile();
            }
            path = configFile.getPath();
        } catch (IOException e) {
            log.warn("get skin param exception", e);
        }
        return path;
    }
}
