/*
 * Produces the database password from two files in a "conf" directory. The method finds a base
 * directory by walking up from the classpath location. It gets the decryption key from
 * conf/sac.keys through Hcskeys, parses conf/sac_config.xml into SacConfig with JAXB, takes the
 * encrypted database password from it, and decrypts that with AESSO. A missing key, an unparseable
 * XML file or an absent password field each logs a warning and returns null, and so does any
 * IOException.
 */
package com.belsatia.platform.dbkeys;

import com.belsatia.common.tool.JaxbXmlUtil;
import com.belsatia.common.tool.ToolString;
import com.belsatia.platform.api.AESSO;
import com.belsatia.platform.dbkeys.dto.SacConfig;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

public class SacDBTools {
    private static final Logger log = LoggerFactory.getLogger(SacDBTools.class);

    public static String genDbPwd() {
        String pwd = null;

        File configFile;
        String classPath;
        String os = System.getProperty("os.name").toLowerCase();
        try {
            // The classpath URL's path is percent-encoded, so it is decoded to get a usable file
            // system path, for example one containing spaces.
            classPath = URLDecoder.decode(ResourceUtils.getURL("classpath:").getPath(), "UTF-8");

            if (os.startsWith("win")) {//windows
                configFile = new File(classPath).getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
            } else {//***nix
                // For example, a classpath of /opt/app/x/y/classes goes up three levels to
                // /opt/app, so the files are read from /opt/app/conf. On Windows the walk goes up
                // five levels instead.
                configFile = new File(classPath).getParentFile().getParentFile().getParentFile();
            }
            String sackeysStr = Hcskeys.getSacKey(configFile.getCanonicalPath() + File.separator+"conf"+File.separator+"sac.keys");
            if (sackeysStr == null) {
                log.warn("sacConfig文件sac.keys字段解析为空");
                return pwd;
            }

            Path sacConfigFile = (new File(configFile.getCanonicalPath() + File.separator+"conf"+File.separator+"sac_config.xml")).toPath();
            // The whole XML file is read into memory and decoded with ToolString.default_charset
            // before it is handed to JAXB.
            String sacConfigStr = new String(Files.readAllBytes(sacConfigFile), ToolString.default_charset);
            SacConfig sacConfig = JaxbXmlUtil.convertToJavaBean(sacConfigStr, SacConfig.class);
            if (sacConfig == null) {
                log.warn("sacConfig文件xml解析失败");
                return pwd;
            } else {
                // The variable is reused here: from this point sacConfigStr holds the encrypted
                // password value, not the XML text.
                sacConfigStr = sacConfig.getDatabase().getDbpasswd();
                if (sacConfigStr == null) {
                    log.warn("sacConfig文件pwd字段解析为空");
                    return pwd;
                }
            }

            pwd = AESSO.decryptBase64NotComplement(sacConfigStr, sackeysStr);
        } catch (IOException e) {
            log.warn("get database password occures exception", e);
        }

        return pwd;
    }
}
