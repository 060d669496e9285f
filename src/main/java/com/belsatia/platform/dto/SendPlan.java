/*
 * Carries one plan's settings as JSON: cloud, server and plan identifiers, the collect_type and
 * collect_str values, dealclass, frequency and reserved, all as strings. Unknown JSON properties
 * are ignored when reading.
 */
package com.belsatia.platform.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SendPlan {

    /**
     * Every field starts as an empty string, so a plan built without setters serializes empty
     * values rather than nulls. A JSON null, or a null passed to a setter, still replaces that
     * default.
     */
    @JsonProperty("cloudid")
    private String cloudId = "";
    @JsonProperty("serverid")
    private String serverId = "";
    @JsonProperty("planid")
    private String planId = "";
    @JsonProperty("collect_type")
    private String collectType = "";
    @JsonProperty("collect_str")
    private String collectStr = "";
    @JsonProperty("dealclass")
    private String dealClass = "";
    /**
     * Unannotated, so frequency and reserved take their JSON keys from the getter and setter
     * names.
     */
    private String frequency = "";
    private String reserved = "";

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

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getCollectType() {
        return collectType;
    }

    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }

    public String getCollectStr() {
        return collectStr;
    }

    public void setCollectStr(String collectStr) {
        this.collectStr = collectStr;
    }

    public String getDealClass() {
        return dealClass;
    }

    public void setDealClass(String dealClass) {
        this.dealClass = dealClass;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

}
