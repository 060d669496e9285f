/*
 * Mutable bean without checks: actionMultiLang starts at 0, every other field at null.
 */
package log.business;

import java.util.Date;

/**
 * Stand-in for the platform's business log entry: the fields the project sets.
 */
public class BusLogEntity {

    private Date operationTime;

    private String action;

    private String componentId;

    private String serviceId;

    private String userId;

    private String terminalType;

    private String ip;

    private String moduleId;

    private String result;

    private int actionMultiLang;

    private String actionMessageId;

    private String actionDetail;

    public Date getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getActionMultiLang() {
        return actionMultiLang;
    }

    public void setActionMultiLang(int actionMultiLang) {
        this.actionMultiLang = actionMultiLang;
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
