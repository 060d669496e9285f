/*
 * Swagger-documented request parameter holding one optional string, common, for endpoints that
 * take a single value; the field is public and also has accessors.
 */
package com.belsatia.platform.dto.page;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "通用参数封装Model")
public class BasePram implements Serializable{
	
	private static final long serialVersionUID = -5932997467468832450L;
	
	@ApiModelProperty(value = "通用属性，前端一个参数时使用",required = false)
	public String common;

	public String getCommon() {
		return common;
	}

	public void setCommon(String common) {
		this.common = common;
	}
}
