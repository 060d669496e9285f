/*
 * Reports the deploy environment as 1 or 2 from the installation's config files. It finds the
 * installation root by walking up from the classpath directory and reads the webapp index from
 * installation.properties. It then looks up the key webex.<index>.webPort in config.properties. A
 * non-empty value gives 2, and a missing value, an empty value or an earlier IOException gives 1.
 */
package com.belsatia.common.tool;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StringUtils;

public class MetricTools {
    private static final Logger log = LoggerFactory.getLogger(MetricTools.class);

    public static int getDeployEnvironment(){
        String mode = null;
        String os = System.getProperty("os.name").toLowerCase();
        try {
            String classPath = URLDecoder.decode(ResourceUtils.getURL(ResourceUtils.CLASSPATH_URL_PREFIX).getPath(), "UTF-8");
            File configFile = null;
            // 从classpath向上定位安装根目录，Windows下层级更深
            if(os.startsWith("win")) {
                configFile = new File(classPath).getParentFile().getParentFile()
                    .getParentFile().getParentFile().getParentFile();
            }else{
                // Three parent steps on non-Windows systems, e.g. a classpath of /opt/app/a/b/c/
                // resolves to /opt/app, whose conf directory holds both property files.
                configFile = new File(classPath).getParentFile().getParentFile().getParentFile();
            }
            Properties installationProperties = ToolProperties.loadDirProperties(
                    configFile.getCanonicalPath() + File.separator + "conf" + File.separator + "installation.properties");
            String webappIndex = installationProperties.getProperty("webapp.@index");
            // A missing or empty webapp.@index falls back to "1", so the lookup key becomes
            // webex.1.webPort.
            if (StringUtils.isEmpty(webappIndex)) {
                webappIndex = "1";
            }
            Properties configProperties = ToolProperties.loadDirProperties(
                    configFile.getCanonicalPath() + File.separator + "conf" + File.separator + "config.properties");
            // Only the property value decides the result; a failure before this leaves mode
            // null, which gives 1.
            mode = configProperties.getProperty("webex." + webappIndex + ".webPort");
        } catch (IOException e) {
            log.warn("get database password occures exception", e);
        }
        if(StringUtils.isEmpty(mode)){
            return 1;
        }else{
            return 2;
        }
    }
}
