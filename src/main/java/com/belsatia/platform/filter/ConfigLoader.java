/*
 * Resolves the BIC base address once, in a static initializer that runs on first use of the class,
 * and stores it in bicCoreAddress for CSRFManage. It looks for installation.properties a few
 * directories above the classpath root. If that gives no properties, it reads config.properties
 * relative to the working directory; otherwise it follows @componentPath to that component's
 * conf/config.properties. parseBicCofig then builds the address from the BIC keys. An IOException
 * anywhere is logged and leaves bicCoreAddress null.
 */
package com.belsatia.platform.filter;

import com.alibaba.druid.util.StringUtils;
import com.belsatia.common.tool.ToolProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.Properties;

import log.HikLog;

import org.mariadb.jdbc.internal.logging.Logger;
import org.mariadb.jdbc.internal.logging.LoggerFactory;
import org.springframework.util.ResourceUtils;

/**
 * 配置加载
 *
 */
public class ConfigLoader {
    private static final Logger logger =LoggerFactory.getLogger(ConfigLoader.class);
    private static final String FILE_PATH = "classpath*:conf/installation.properties";

    /**
     * 组件路径下配置文件的相对路径
     */
    private static final String CONFIG_FILE = "/conf/config.properties";
    private static final String COMPONENT_PATH_KEY = "@componentPath";
    private static final String BIC_IP = "@bic.bic.ip";
    private static final String BIC_PORT = "@bic.bic.port";
    private static final String BIC_PROTOCOL = "@bic.bic.protocol";
    private static final String BIC_CONTEXT = "@bic.bic.context";

    /** BIC访问的路径 */
    public static String bicCoreAddress;

    static {
        try {
            String os = System.getProperty("os.name").toLowerCase();
            String classPath =  URLDecoder.decode(ResourceUtils.getURL("classpath:").getPath(),"UTF-8");
            File configFile;
            // Windows climbs five parent directories from the classpath root, other systems three.
            // For example, /opt/a/b/c/classes/ on Linux resolves to /opt/a.
            if (os.startsWith("win")) {
                configFile = new File(classPath).getParentFile().getParentFile().getParentFile().getParentFile()
                        .getParentFile();
            } else {
                configFile = new File(classPath).getParentFile().getParentFile().getParentFile();
            }

            Properties prop = ToolProperties
                    .loadDirProperties(configFile.getCanonicalPath() + File.separator + "conf" + File.separator
                            + "installation.properties");
            // A null result switches to the working-directory lookup in getGaConfigProp instead of
            // @componentPath.
            if (prop == null) {
                //ga加载逻辑
                parseBicCofig(getGaConfigProp());
            } else {
                String componentPath = (String) prop.get(COMPONENT_PATH_KEY);
                if (StringUtils.isEmpty(componentPath)) {
                    logger.info(HikLog.toLog("isecure-security get config error: installation.properties can't found @componentPath"));
                } else {
                    // The decoded component path gets /conf/config.properties appended, so
                    // /opt/comp becomes /opt/comp/conf/config.properties.
                    FileInputStream confPropInput = new FileInputStream(URLDecoder.decode(componentPath,"UTF-8")
                            + CONFIG_FILE);

                    Properties configProps = new Properties();
                    InputStreamReader inputStreamReader = new InputStreamReader(confPropInput, "UTF-8");
                    try {
                        configProps.load(inputStreamReader);
                    } catch (IOException e) {
                    } finally {
                        inputStreamReader.close();
                    }
                    confPropInput.close();

                    parseBicCofig(configProps);
                }
            }
        } catch (IOException e) {
            logger.error(HikLog.toLog("isecure-security load config error."), e);
        }
    }

    private static void parseBicCofig(Properties confProp){
        String bicIp = confProp.getProperty(BIC_IP).trim();
        // Only a comma after the first character splits the list; a value that starts with a comma
        // is kept whole.
        bicIp = bicIp.indexOf(",") > 0 ? bicIp.split(",")[0] : bicIp;
        String bicProt = confProp.getProperty(BIC_PORT).trim();
        String bicProtocol = confProp.getProperty(BIC_PROTOCOL, "http").trim();
        String bicContext = confProp.getProperty(BIC_CONTEXT).trim();
        bicCoreAddress = bicProtocol + "://" + bicIp + ":" + bicProt + bicContext;
    }

    /**
     * ga加载配置文件的方式
     * @return Properties配置内容
     */
    private static Properties getGaConfigProp() throws IOException {
        Properties configProps = new Properties();
        File directory = new File(System.getProperty("user.dir"));

        //截取路径 名称bin目录前面的路径
        String framePath = directory.getParentFile().getParentFile().getAbsolutePath();
        // Example: a working directory of /opt/comp/bin/svc climbs two levels to /opt/comp, giving
        // /opt/comp/conf/config.properties.
        String configPath = framePath + File.separator + "conf" + File.separator +"config.properties";

        logger.info(HikLog.toLog(HikLog.message("isecure-security load config", new String[]{"path"}))
                , configPath);

        FileInputStream inStream = new FileInputStream(URLDecoder.decode(configPath,"UTF-8"));
        InputStreamReader inputStreamReader = new InputStreamReader(inStream, "UTF-8");
        try {
            configProps.load(inputStreamReader);
        } catch (IOException e) {

        } finally {
            inputStreamReader.close();
            inStream.close();
        }
        return configProps;
    }

}
