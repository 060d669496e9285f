/*
 * Extends Ret with one JSON record about a cloud: vip, type, identifier, version, creation and
 * modification times, the all_ip, all_hostname and all_devid values, init status and deploy mode.
 * Unknown JSON properties are ignored.
 */
package com.belsatia.platform.dto.protocal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetCloudInfo extends Ret {
	/**
	 * vip, createtime and modifytime have no annotation and bind by their accessor names. The
	 * other fields map snake_case keys such as cloud_id to camelCase fields.
	 */
	private String vip;
	@JsonProperty("cloud_type")
	private String cloudType;
	@JsonProperty("cloud_id")
	private String cloudId;
	@JsonProperty("cloud_version")
	private String cloudVersion;
	/**
	 * The times stay as plain strings with no parsing or pattern, unlike the Timestamp in
	 * Collection, so callers must check the format themselves.
	 */
	private String createtime;
	private String modifytime;
	/**
	 * Each all_ key binds to a single String, so a JSON array under that key would not map to it.
	 */
	@JsonProperty("all_ip")
	private String allIp;
	@JsonProperty("all_hostname")
	private String allHostname;
	@JsonProperty("all_devid")
	private String allDevid;
	@JsonProperty("init_status")
	private String initStatus;
	@JsonProperty("deploy_mode")
	private String deployMode;

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getCloudType() {
		return cloudType;
	}

	public void setCloudType(String cloudType) {
		this.cloudType = cloudType;
	}

	public String getCloudId() {
		return cloudId;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public String getCloudVersion() {
		return cloudVersion;
	}

	public void setCloudVersion(String cloudVersion) {
		this.cloudVersion = cloudVersion;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getAllIp() {
		return allIp;
	}

	public void setAllIp(String allIp) {
		this.allIp = allIp;
	}

	public String getAllHostname() {
		return allHostname;
	}

	public void setAllHostname(String allHostname) {
		this.allHostname = allHostname;
	}

	public String getAllDevid() {
		return allDevid;
	}

	public void setAllDevid(String allDevid) {
		this.allDevid = allDevid;
	}

	public String getInitStatus() {
		return initStatus;
	}

	public void setInitStatus(String initStatus) {
		this.initStatus = initStatus;
	}

	public String getDeployMode() {
		return deployMode;
	}

	public void setDeployMode(String deployMode) {
		this.deployMode = deployMode;
	}
}
