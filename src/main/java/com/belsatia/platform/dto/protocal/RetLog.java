/*
 * Plain holder for two description strings, describeZhCn and describeEnUs, set and read through
 * ordinary accessors with no annotations or defaults.
 */
package com.belsatia.platform.dto.protocal;

public class RetLog {
	private String describeZhCn;
	private String describeEnUs;

	public String getDescribeZhCn() {
		return describeZhCn;
	}

	public void setDescribeZhCn(String describeZhCn) {
		this.describeZhCn = describeZhCn;
	}

	public String getDescribeEnUs() {
		return describeEnUs;
	}

	public void setDescribeEnUs(String describeEnUs) {
		this.describeEnUs = describeEnUs;
	}
}
