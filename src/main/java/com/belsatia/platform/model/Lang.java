/*
 * Plain mutable bean describing a language package, its owning user and its creation time; it
 * holds no logic beyond a getter and setter per field.
 */
package com.belsatia.platform.model;

import java.sql.Timestamp;

public class Lang {

    private String id;

    private String langPackageName;

    private String langName;

    private String langRegion;

    private String userId;

    /**
     * Declared as java.sql.Timestamp, so it can take a JDBC timestamp column value directly.
     */
    private Timestamp createTime;

    private String langDescribe;

    /**
     * A primitive int, so an unset value reads as 0 rather than null, unlike the String fields.
     */
    private int langDefault;

    public int getLangDefault() {
        return langDefault;
    }

    public void setLangDefault(int langDefault) {
        this.langDefault = langDefault;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLangPackageName() {
        return langPackageName;
    }

    public void setLangPackageName(String langPackageName) {
        this.langPackageName = langPackageName;
    }



    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public String getLangRegion() {
        return langRegion;
    }

    public void setLangRegion(String langRegion) {
        this.langRegion = langRegion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getLangDescribe() {
        return langDescribe;
    }

    public void setLangDescribe(String langDescribe) {
        this.langDescribe = langDescribe;
    }
}
