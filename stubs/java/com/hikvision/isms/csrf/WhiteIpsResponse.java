/*
 * A bean holding code, message and a data map.
 */
package com.hikvision.isms.csrf;

import java.util.Map;

/**
 * Stand-in for the service registry's answer to a net-domain query.
 */
public class WhiteIpsResponse {

    private String code;

    private String msg;

    private Map<String, Object> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
