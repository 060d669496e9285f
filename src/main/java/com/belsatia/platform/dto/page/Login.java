/*
 * Login request body holding the user name, the encrypted password and the typed verification
 * code.
 */
package com.belsatia.platform.dto.page;

/**
 * 登录参数，passWord为RSA加密后的密码
 */
public class Login {

    private String userName;

    private String passWord;

    private String vCode;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * For getvCode and setvCode, bean rules keep a lowercase first letter as it is, so binders
     * name the property vCode.
     */
    public String getvCode() {
        return vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }
}
