/*
 * Tells the client whether single sign-on is enabled by returning the sac.sso setting.
 */
package com.belsatia.platform.controller;

import com.belsatia.platform.dto.Render;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/platform/metric")
public class MetricController extends BaseController{

	/**
	 * Defaults to true when sac.sso is not configured, the same default LangController and
	 * SkinController use.
	 */
	@Value("${sac.sso:true}")
	private boolean casEnabled;

	@ApiOperation(value="是否开启SSO")
	@RequestMapping(value="/isSsoEnabled",produces = {"application/json;charset=UTF-8"},method = {RequestMethod.POST})
	public Render ssoEnabled() {
		return success(casEnabled);
	}
}
