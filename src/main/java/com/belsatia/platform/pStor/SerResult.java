/*
 * Carries an operation outcome flag together with an i18n message key, its arguments and a client
 * code; toString serializes the whole object to JSON with fastjson.
 */
package com.belsatia.platform.pStor;

import com.alibaba.fastjson.JSON;

public class SerResult {
    private boolean ret;
    private String i18nKey;
    private String cliCode;
    private Object[] i18nParam;

    public SerResult(boolean ret) {
        this.ret = ret;
    }

    public SerResult(boolean ret, String i18nKey) {
        this.ret = ret;
        this.i18nKey = i18nKey;
    }

    /**
     * This constructor always records a failure, pairing the message key with a client code.
     */
    public SerResult(String i18nKey, String cliCode) {
        this.ret = false;
        this.i18nKey = i18nKey;
        this.cliCode = cliCode;
    }

    /**
     * A call with only a boolean and a key binds to the two-argument constructor and leaves
     * i18nParam null; only calls with extra arguments reach this one.
     */
    public SerResult(boolean ret, String i18nKey, Object... i18nParam) {
        this.ret = ret;
        this.i18nKey = i18nKey;
        this.i18nParam = i18nParam;
    }

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public String getI18nKey() {
        return i18nKey;
    }

    public void setI18nKey(String i18nKey) {
        this.i18nKey = i18nKey;
    }

    public String getCliCode() {
        return cliCode;
    }

    public void setCliCode(String cliCode) {
        this.cliCode = cliCode;
    }

    public Object[] getI18nParam() {
        return i18nParam;
    }

    public void setI18nParam(Object[] i18nParam) {
        this.i18nParam = i18nParam;
    }

    @Override
    public String toString() {
        // fastjson serializes through the getters and by default omits null fields, so unset keys
        // or parameters do not appear.
        return JSON.toJSONString(this);
    }
}
