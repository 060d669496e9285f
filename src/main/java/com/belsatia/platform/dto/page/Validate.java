/*
 * Request body holding one URL, which the validate endpoint checks against the caller's access
 * rights.
 */
package com.belsatia.platform.dto.page;

/**
 * 权限验证参数
 */
public class Validate {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
