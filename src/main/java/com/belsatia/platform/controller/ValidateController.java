/*
 * Decides whether the current user's role may reach a given URL. The role picks the config array
 * "authority.<role>". Each entry is tested against the URL with BaseController's validate, and the
 * first match returns success. A missing array or no match returns error.
 */
package com.belsatia.platform.controller;

import com.belsatia.common.tool.ToolSpring;
import com.belsatia.platform.dto.Render;
import com.belsatia.platform.dto.page.Validate;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/platform/validate")
public class ValidateController extends BaseController {

	/**
	 * 权限验证
	 * @return Render
	 */
	@ApiOperation(value = "权限验证",notes = "参数是url，和当前用户角色权限匹配")
	@RequestMapping(value = "",consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
	public Render index(HttpServletRequest request, @RequestBody Validate vali) {
	 	String url = vali.getUrl();
	 	// When no user is present, role is null and the lookup key becomes "authority.null".
	 	String role = getUser() == null ? null : getUser().getRole();

		String[] roleUris = ToolSpring.getConfigArray("authority." + role);

	 	// A role with no configured entries is denied outright, not treated as allow-all.
	 	if(roleUris == null) return error();

		for (String roleUri : roleUris) {
			if (validate(roleUri, url)) return success();
		}
		return error();
	}
}
