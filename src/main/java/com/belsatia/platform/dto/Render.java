/*
 * Plain response body holding a success flag, an alert flag and a payload of any type. The getters
 * are named getStatus and getAlert, so JSON serializers see the properties status and alert.
 */
package com.belsatia.platform.dto;

/**
 * 接口返回封装
 */
public class Render {

    private boolean status;

    private boolean alert;

    private Object data;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
