/*
 * Plain holder for one account, carrying login credentials, the failed-login counter and its time,
 * account state, role and display preferences. LoginTest drives the same values through the
 * sac_user table and the login endpoints.
 */
package com.belsatia.platform.model;

import java.sql.Timestamp;

/**
 * 用户，status 1启用 0停用，role 为 admin、guest 或 interface
 */
public class User {

    private String id;

    private String username;

    private String password;

    private String salt;

    private String encode;

    private String ak;

    private String sk;

    /**
     * Counts wrong passwords. LoginTest shows a captcha is demanded once it reaches 3 and login is
     * refused from 6 on. It resets to 0 on success or when errorTime is more than an hour old.
     */
    private Integer errorCount;

    /**
     * Time of the last counted failure; the one-hour reset is measured from here, e.g. 61 minutes
     * old resets the count on the next lookup.
     */
    private Timestamp errorTime;

    /**
     * Kept as text, so compare it against the strings "1" and "0"; LoginTest sets '0' and gets
     * login status 3.
     */
    private String status;

    private String hidden;

    /**
     * Only the interface role logs in through /platform/login/api; LoginTest shows that a guest
     * gets status 2 there.
     */
    private String role;

    private String email;

    /**
     * Returned as skin in the login response, e.g. blue.
     */
    private String styleSkin;

    private Timestamp createTime;

    private Timestamp updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public Integer getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }

    public Timestamp getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(Timestamp errorTime) {
        this.errorTime = errorTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStyleSkin() {
        return styleSkin;
    }

    public void setStyleSkin(String styleSkin) {
        this.styleSkin = styleSkin;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }
}
