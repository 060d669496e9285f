/*
 * Plain holder for one operation log entry: who acted, from which client and server address, on
 * which URL and in which language, with stored Chinese and English descriptions.
 */
package com.belsatia.platform.model;

import java.sql.Timestamp;

/**
 * 操作日志，中英文描述由模板tplKey和参数param渲染
 */
public class Log {

    private String id;

    /**
     * A java.sql.Timestamp, so it maps straight to a database timestamp column.
     */
    private Timestamp createTime;

    private String clientIp;

    private String serverIp;

    private String url;

    private String language;

    private String userId;

    private String describeZhCn;

    private String describeEnUs;

    /**
     * LoginTest finds login rows in sac_log by keys such as platform.log.login_ok and
     * platform.log.login_fail.
     */
    private String tplKey;

    /**
     * Text form of the template arguments; LoginTest finds a user name inside it with its double
     * quotes, e.g. "lt_ok", so it reads as a JSON-style string.
     */
    private String param;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescribeZhCn() {
        return describeZhCn;
    }

    public void setDescribeZhCn(String describeZhCn) {
        this.describeZhCn = describeZhCn;
    }

    public String getDescribeEnUs() {
        return describeEnUs;
    }

    public void setDescribeEnUs(String describeEnUs) {
        this.describeEnUs = describeEnUs;
    }

    public String getTplKey() {
        return tplKey;
    }

    public void setTplKey(String tplKey) {
        this.tplKey = tplKey;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
