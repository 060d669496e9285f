/*
 * Request body that pairs a username with a password to check; the lowercase field names make the
 * JSON keys username and password.
 */
package com.belsatia.platform.dto.page;

/**
 * 密码验证参数
 */
public class Password {

    private String username;

    private String password;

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
}
