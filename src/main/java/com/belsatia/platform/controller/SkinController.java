/*
 * Reports the current UI skin name to the client as a currentSkin field; SacConfigTools computes
 * it from whether SSO is enabled.
 */
package com.belsatia.platform.controller;

import com.belsatia.common.tool.SacConfigTools;
import com.belsatia.platform.dto.Render;

import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/store/skin")
public class SkinController extends BaseController {

    /**
     * Bound to sac.sso with default true and passed to genSkin, so the skin chosen can depend on
     * SSO mode.
     */
    @Value("${sac.sso:true}")
    private boolean casEnabled;

    @ApiOperation(value = "获取当前皮肤属性", notes = "获取当前皮肤属性")
    @RequestMapping(value = "/currentSkin", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8", method = RequestMethod.POST)
    public Render currentSkin(HttpServletRequest request, @RequestBody Map<String, Object> map) {

        String currentSkin = SacConfigTools.genSkin(casEnabled);

        // An empty or null result falls back to redblack, so the response always names a skin.
        if(StringUtils.isEmpty(currentSkin)){
            currentSkin = "redblack";
        }

        Map<String, String> m = new HashMap<>();
        m.put("currentSkin", currentSkin);
        return success(m);
    }

}
