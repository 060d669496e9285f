/*
 * Carries the new password alongside the fields inherited from Password for a password change
 * request.
 */
package com.belsatia.platform.dto.page;

/**
 * 修改密码参数
 */
public class UpdatePassword extends Password {

    private String newPassword;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
