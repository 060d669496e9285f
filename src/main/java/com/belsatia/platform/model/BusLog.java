/*
 * Plain holder for one business log entry: the action, the module it belongs to, a numeric result
 * code, and a message id with free detail text.
 */
package com.belsatia.platform.model;

/**
 * 业务日志
 */
public class BusLog {

    private String action;

    private String moduleId;

    /**
     * Boxed, so it stays null until a result is set; no range is enforced here.
     */
    private Integer result;

    private String actionMessageId;

    private String actionDetail;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getActionMessageId() {
        return actionMessageId;
    }

    public void setActionMessageId(String actionMessageId) {
        this.actionMessageId = actionMessageId;
    }

    public String getActionDetail() {
        return actionDetail;
    }

    public void setActionDetail(String actionDetail) {
        this.actionDetail = actionDetail;
    }
}
