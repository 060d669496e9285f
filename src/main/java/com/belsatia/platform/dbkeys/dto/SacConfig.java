/*
 * JAXB binding of the config root element down to the stored database password. After
 * unmarshalling, for example through JaxbXmlUtil, getDatabase().getDbpasswd() returns the element
 * text exactly as stored.
 */
package com.belsatia.platform.dbkeys.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * sac_config.xml：&lt;config&gt;&lt;database&gt;&lt;dbpasswd&gt;加密后的数据库密码&lt;/dbpasswd&gt;&lt;/database&gt;&lt;/config&gt;
 */
@XmlRootElement(name = "config")
@XmlAccessorType(XmlAccessType.FIELD)
public class SacConfig {

    /**
     * Without a database element this stays null, so callers must check it before reading
     * dbpasswd.
     */
    @XmlElement(name = "database")
    private Database database;

    public Database getDatabase() {
        return database;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Database {

        /**
         * Bound to the dbpasswd element by field name under FIELD access.
         */
        private String dbpasswd;

        public String getDbpasswd() {
            return dbpasswd;
        }

        public void setDbpasswd(String dbpasswd) {
            this.dbpasswd = dbpasswd;
        }
    }
}
