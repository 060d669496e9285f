/*
 * Request body for the external login call, holding ak and token as plain strings with accessors.
 */
package com.belsatia.platform.dto.page;

/**
 * 对外接口用户登录参数
 */
public class Api {

    private String ak;

    private String token;

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
