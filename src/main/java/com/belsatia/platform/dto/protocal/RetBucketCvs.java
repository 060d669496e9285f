/*
 * Holds one JSON record of the listed values, each as a String. The fields use snake_case names,
 * and Jackson takes property names from the matching accessors. So keys such as device_num and
 * free_online_capacity bind without annotations, and unknown keys are skipped.
 */
package com.belsatia.platform.dto.protocal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetBucketCvs{
	/**
	 * A JSON number or text value is stored as text, so callers must parse it before comparing or
	 * summing. A key that is absent from the JSON leaves the field null.
	 */
	private String capacity;
	private String cpu;
	/**
	 * The getter getDevice_num gives the property name device_num, which matches the JSON key.
	 * Renaming the accessor to camelCase would change the key, and the incoming value would then
	 * be dropped as unknown.
	 */
	private String device_num;
	private String domain_id;
	private String free_online_capacity;
	private String group_id;
	private String io;
	private String maintenance;
	private String mem;
	private String net;
	private String net_data;
	private String online;
	private String osd_data_ip;
	private String osd_id;
	/**
	 * osd_ip and osd_data_ip are separate fields, and both are held as text with no format check.
	 */
	private String osd_ip;
	private String read_nums;
	private String reserved_threshold;
	private String status;
	private String total_free_cap;
	private String version;
	private String write_nums;
	
	/**
	 * The accessors only expose the fields: no value is trimmed, validated or defaulted, so empty
	 * strings and nulls from the JSON reach callers unchanged.
	 */
	public String getCapacity() {
		return capacity;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public String getCpu() {
		return cpu;
	}
	public void setCpu(String cpu) {
		this.cpu = cpu;
	}
	public String getDevice_num() {
		return device_num;
	}
	public void setDevice_num(String device_num) {
		this.device_num = device_num;
	}
	public String getDomain_id() {
		return domain_id;
	}
	public void setDomain_id(String domain_id) {
		this.domain_id = domain_id;
	}
	public String getFree_online_capacity() {
		return free_online_capacity;
	}
	public void setFree_online_capacity(String free_online_capacity) {
		this.free_online_capacity = free_online_capacity;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getIo() {
		return io;
	}
	public void setIo(String io) {
		this.io = io;
	}
	public String getMaintenance() {
		return maintenance;
	}
	public void setMaintenance(String maintenance) {
		this.maintenance = maintenance;
	}
	public String getMem() {
		return mem;
	}
	public void setMem(String mem) {
		this.mem = mem;
	}
	public String getNet() {
		return net;
	}
	public void setNet(String net) {
		this.net = net;
	}
	public String getNet_data() {
		return net_data;
	}
	public void setNet_data(String net_data) {
		this.net_data = net_data;
	}
	public String getOnline() {
		return online;
	}
	public void setOnline(String online) {
		this.online = online;
	}
	public String getOsd_data_ip() {
		return osd_data_ip;
	}
	public void setOsd_data_ip(String osd_data_ip) {
		this.osd_data_ip = osd_data_ip;
	}
	public String getOsd_id() {
		return osd_id;
	}
	public void setOsd_id(String osd_id) {
		this.osd_id = osd_id;
	}
	public String getOsd_ip() {
		return osd_ip;
	}
	public void setOsd_ip(String osd_ip) {
		this.osd_ip = osd_ip;
	}
	public String getRead_nums() {
		return read_nums;
	}
	public void setRead_nums(String read_nums) {
		this.read_nums = read_nums;
	}
	public String getReserved_threshold() {
		return reserved_threshold;
	}
	public void setReserved_threshold(String reserved_threshold) {
		this.reserved_threshold = reserved_threshold;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTotal_free_cap() {
		return total_free_cap;
	}
	public void setTotal_free_cap(String total_free_cap) {
		this.total_free_cap = total_free_cap;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getWrite_nums() {
		return write_nums;
	}
	public void setWrite_nums(String write_nums) {
		this.write_nums = write_nums;
	}
}
