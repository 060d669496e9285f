/*
 * Standard response plus a skin string returned with login replies.
 */
package com.belsatia.platform.dto;

/**
 * 登录返回封装，带用户皮肤
 */
public class RenderLogin extends Render {

    private String skin;

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }
}
