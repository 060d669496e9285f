/*
 * Works out the component's install directory, and the web, log, config and static paths beneath
 * it, from the context class loader's root resource path. acquireComponentPath tries four sources
 * in a fixed order. An installation.properties under the classpath conf folder wins, then the
 * cas.support.native development flag, then the component.install.path system property, and last a
 * five-level climb from the classpath for a packed jar. Each public path method recomputes the
 * component path on every call; nothing is cached.
 */
package com.belsatia.platform.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ComponentPathHelper.java
 * <br>用于获取安装路径（解决中文乱码）
 */
public class ComponentPathHelper {

    private static final Logger logger = LoggerFactory.getLogger(ComponentPathHelper.class);

    /**
     * 获取组件路径的key
     */
    private static final String COMPONENT_PATH = "@componentPath";

    /**
     * 去掉file:前缀
     */
    private static final String FILE_STATUS = "file:";

    /** 开发模式 */
    public static final String CAS_SUPPORT_NATIVE = "cas.support.native";

    /** true */
    public static final String TRUE = "true";

    /**
     * 自定义jar包路径
     */
    private static final String COMPONENT_INSTALL_PATH = "component.install.path";


    /** web日志路径 */
    public static String acquireWebLogPath() {
        // Example: a component path of /opt/comp gives /opt/comp/bin/web/logs/ on Linux.
        String componentPath =acquireComponentPath();
        logger.info("webConfigPath is {}.", componentPath);
        return componentPath + File.separator + "bin" + File.separator + "web" + File.separator + "logs"
                + File.separator;
    }

    /** 网站资源文件路径 */
    public static String acquireWebPath() {
        String componentPath = acquireComponentPath();
        logger.info("webConfigPath is {}.", componentPath);
        return componentPath + File.separator + "bin" + File.separator + "web" + File.separator;
    }

    /** 网站资源文件路径 */
    public static String acquireWebStaticPath() {
        String componentPath = acquireComponentPath();
        // Portal servers use bin/webportal/dolphin under the component, and all others use
        // bin/web/portal.
        return isPortalService() ?
                (componentPath + File.separator + "bin" + File.separator + "webportal" + File.separator
                        + "dolphin" + File.separator)
                :
                (componentPath + File.separator + "bin" + File.separator + "web" + File.separator
                        + "portal" + File.separator);
    }

    /** 是否是Portal服务器 */
    public static boolean isPortalService() {
        String componentPath = acquireComponentPath();
        logger.info("webConfigPath is {}.", componentPath);
        // A plain substring test, so webportal appearing anywhere in the resolved classpath marks
        // a portal server.
        String classPath = acquireResolvePath();
        if (classPath.contains("webportal")) {
            return true;
        }
        return false;
    }

    /** componentConfPath路径 */
    public static String acquireComponentConfPath() {
        String componentPath = acquireComponentPath();
        logger.info("componentPath is {}.", componentPath);
        return componentPath + File.separator + "conf" + File.separator;
    }

    /** 配置文件路径 */
    public static String acquireWebConfigPath() {
        String componentPath = acquireComponentPath();
        logger.info("webConfigPath is {}.", componentPath);
        return componentPath + File.separator + "bin" + File.separator + "web" + File.separator + "config"
                + File.separator;
    }

    /** 安装包路径 */
    public static String acquireComponentPath() {
        // All three predicates are evaluated up front, but only the first true one, in the order
        // of the branches below, decides the result.
        final boolean development = developmentPredicate();
        final boolean jarOrWar = packageTypePredicate();
        logger.info(development + " " + jarOrWar);
        boolean custom = customPredicate();

        if(jarOrWar) {
            return acquireComponentPathWhenWar();
        }
        if (development) {
            return acquireDevelopmentPath();
        }
        if (custom) {
            return acquireCustomJarPath();
        }
        return acquireComponentPathWhenJar();
    }

    /**
     * 是否自定义jar包目录安装
     * @return 是否设置了自定义安装路径
     */
    private static boolean customPredicate() {
        // An unset or empty component.install.path means no custom location.
        final String componentInstallPath = acquireCustomJarPath();
        if (StringUtils.isEmpty(componentInstallPath)) {
            return false;
        }
        return true;
    }

    private static String acquireCustomJarPath() {
        return System.getProperty(COMPONENT_INSTALL_PATH);
    }

    private static String acquireComponentPathWhenJar() {
        String classPath =acquireResolvePath();
        // Example: /c/bin/s/app.jar!/BOOT-INF/classes!/ climbs through /c/bin/s/app.jar!/BOOT-INF,
        // /c/bin/s/app.jar!, /c/bin/s and /c/bin to /c.
        final String bootInf = new File(classPath).getParent();
        final String jarPath = new File(bootInf).getParent();
        final String segmentPath = new File(jarPath).getParent();
        final String binPath = new File(segmentPath).getParent();
        final String componentPath = new File(binPath).getParent();
        return componentPath;
    }

    private static String acquireComponentPathWhenWar() {
        String classPath =  acquireResolvePath();
        // Expects classPath to end with a separator, because conf is appended directly. A read
        // failure becomes a RuntimeException, and the result is null when @componentPath is
        // absent.
        String installationConfigProperties = classPath + "conf" + File.separator + "installation.properties";
        Properties properties = new Properties();
        try (FileInputStream fis = new FileInputStream(new File(installationConfigProperties))) {
            properties.load(fis);
            return properties.getProperty(COMPONENT_PATH);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static final String acquireDevelopmentPath() {
        String classPath = acquireResolvePath();
        // Example: /proj/target/classes/ gives /proj/target and then /proj.
        final String target = new File(classPath).getParent();
        final String projectPath = new File(target).getParent();
        return projectPath;
    }

    /** 判断打包类型 */
    private static boolean packageTypePredicate() {
        String classPath = acquireResolvePath();
        // This is the same file the war branch reads, so its presence alone selects that branch.
        String installationConfigProperties = classPath + "conf" + File.separator + "installation.properties";
        File file = new File(installationConfigProperties);
        return file.exists();
    }

    public static String acquireResolvePath() {
        // The path is URL-decoded before the file: prefix is stripped, so file:/opt/my%20app/
        // becomes /opt/my app/.
        String classPath = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        classPath = decodeChinesePath(classPath);
        classPath = removeFilePrefix(classPath);
        return classPath;
    }

    /** 判断是否开发环境 */
    private static boolean developmentPredicate() {
        String casSupportNative =  System.getProperty(CAS_SUPPORT_NATIVE);
        // Only the exact lowercase value true enables development mode.
        if (TRUE.equals(casSupportNative)) {
            return true;
        }
        return false;
    }

    /** 解码中文 */
    private static String decodeChinesePath(String path) {
        try {
            path = URLDecoder.decode(path, "UTF-8");
            return path;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** 去掉file:前缀 */
    private static String removeFilePrefix(String path) {
        // Drops the first five characters when file: is present, so file:/opt/app/ becomes
        // /opt/app/.
        if (path.contains(FILE_STATUS)) {
            path = path.substring(FILE_STATUS.length());
        }
        return path;
    }

}
