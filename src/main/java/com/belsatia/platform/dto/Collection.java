/*
 * Serializable JSON record of one collection result, holding plan, cloud and server identifiers,
 * the collection time, a message, the reporting address and a reserved value. Jackson maps the
 * lowercase or snake_case JSON keys onto camelCase fields, and it skips unknown JSON properties
 * instead of failing.
 */
package com.belsatia.platform.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.sql.Timestamp;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Collection implements Serializable {

    private static final long serialVersionUID = -9034594352811832633L;
    @JsonProperty("planid")
    private String planId;
    @JsonProperty("cloudid")
    private String cloudId;
    @JsonProperty("serverid")
    private String serverId;
    @JsonProperty("dealclass")
    private String dealClass;
    /**
     * Read and written as text in the pattern year-month-day hour:minute:second in the GMT+8 zone,
     * so a value written back is shown in that zone whatever the server's default zone is.
     */
    @JsonProperty("collect_time")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Timestamp collectTime;
    /**
     * Without an annotation this maps through getMsg and setMsg to the JSON key msg, and reserved
     * below works the same way.
     */
    private String msg;
    @JsonProperty("reportip")
    private String reportIp;
    private String reserved;

    /**
     * Shows only the cloud and server identifiers, so log lines leave out the message and all
     * other fields.
     */
    public String toString() {
        return "{cloudId : '" + cloudId + "', serverId : '" + serverId + "' }";
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getDealClass() {
        return dealClass;
    }

    public void setDealClass(String dealClass) {
        this.dealClass = dealClass;
    }

    public Timestamp getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Timestamp collectTime) {
        this.collectTime = collectTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReportIp() {
        return reportIp;
    }

    public void setReportIp(String reportIp) {
        this.reportIp = reportIp;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
