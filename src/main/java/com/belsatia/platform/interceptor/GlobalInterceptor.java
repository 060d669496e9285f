/*
 * Authenticates and authorizes each Spring MVC request before it reaches a controller, and
 * publishes per-request context for controllers to read. preHandle first handles error URIs by
 * forwarding them to /index.html. Otherwise it resolves the user from a token header or parameter
 * through the loginService bean and returns a refreshed token. It then builds a RequestParam
 * (context path, language, client, user, and any JSON body with paging) and stores it in
 * BaseController._requestParam. Access is granted by a regex match against the authority.noLogin
 * list, or against the authority.<role> list for a logged-in user; otherwise a JSON Render is
 * written and the chain stops, and afterCompletion clears the stored RequestParam.
 */
package com.belsatia.platform.interceptor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.belsatia.common.constant.I18nKey;
import com.belsatia.common.tool.ToolI18n;
import com.belsatia.common.tool.ToolRegex;
import com.belsatia.common.tool.ToolSpring;
import com.belsatia.common.tool.ToolWeb;
import com.belsatia.platform.controller.BaseController;
import com.belsatia.platform.dto.Render;
import com.belsatia.platform.dto.RequestParam;
import com.belsatia.platform.model.User;
import com.belsatia.platform.service.LoginService;

import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

import tk.mybatis.mapper.util.StringUtil;

public class GlobalInterceptor implements HandlerInterceptor {
    private static final Logger log = LoggerFactory.getLogger(GlobalInterceptor.class);

    /**
     * Passed to addCookie for the locale cookie on non-https requests; https requests always pass
     * true in that position.
     */
    @Value("${sac.casWeb:true}")
    private boolean casWeb;

    @Value("${sac.sso:true}")
    private boolean sso;

    /**
     * Returns true to let the handler run, and false when the response has already been written by
     * the error forward, the not-logged-in JSON or the access-denied JSON.
     */
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // 错误页面转发到首页
        if (request.getRequestURI().contains("/sac/error") ||
                request.getRequestURI().contains("/sac/platform/error/404")) {
            response.setContentType("text/html;charset=utf-8");
            response.setDateHeader("Expires", -1);
            response.setHeader("Cache-Control", "no-cache");
            response.setHeader("Pragma", "no-cache");
            // 用forward转发到首页
            RequestDispatcher requestDispatcher = request.getRequestDispatcher("/index.html");
            // getRequestDispatcher may return null, in which case nothing is forwarded but the
            // request still stops here.
            if (requestDispatcher != null) {
                requestDispatcher.forward(request, response);
            }
            return false;
        }

        String cxt = ToolWeb.getContextPath(request);
        // The header wins; the token parameter is read only when the header is missing or empty.
        String token = request.getHeader("token");
        if (StringUtils.isEmpty(token)) {
            token = request.getParameter("token");
        }
        String ip = ToolWeb.getIpAddr(request);
        String userAgent = request.getHeader("User-Agent");
        String uri = request.getRequestURI().trim();
        String language = ToolI18n.language(request);
        String url = request.getRequestURL().toString();
        // The locale cookie is reissued on every request with the resolved language; only its
        // fifth argument differs between https and plain URLs.
        if(!StringUtil.isEmpty(url)&&url.startsWith("https")) {
            ToolWeb.addCookie(response, null, null, false, true, "portal.locale", language,0);
        }else{
            ToolWeb.addCookie(response, null, null, false, casWeb, "portal.locale", language,0);
        }

        // Echoes the resolved language so the client can read it from the response.
        response.setHeader("languageType", language);

        String userId = null;
        // A null user means the token did not resolve; that case is handled only after the noLogin
        // check, so public URIs still work without a login.
        User user = ((LoginService) ToolSpring.getBean("loginService")).getUser(token, ip, userAgent, true);
        if (user != null) {
            userId = user.getId();
            // A fresh token built from ip, user agent and user id is returned in the token header
            // on every request with a resolved user.
            String _token = LoginService.getToken(ip, userAgent, userId);
            response.setHeader("token", _token);
        }

        // 从请求中获取相关参数
        RequestParam rp = new RequestParam();
        rp.setCxt(cxt);
        rp.setLanguage(language);
        rp.setIp(ip);
        rp.setUserAgent(userAgent);
        rp.setUri(uri);
        // userId here holds the username, not user.getId(); the id stays only in the local userId.
        rp.setUserId(user == null ? null : user.getUsername());
        rp.setUser(user);

        ObjectMapper om = (ObjectMapper) ToolSpring.getBean("objectMapper");
        String contentType = request.getContentType();
        if (contentType != null && contentType.contains("json")) {
            // The body is read only for JSON content types; a JSON array or malformed text fails
            // readValue into Map and is only logged.
            String input = ToolWeb.requestStream(request);
            if (!StringUtils.isEmpty(input)) {
                try {
                    Map<?, ?> map = om.readValue(input, Map.class);
                    rp.setData(map);
                    if (map.containsKey("pageNo") && map.containsKey("pageSize")) {  // 分页用
                        // pageNo counts from 1; both values may be JSON integers or numeric
                        // strings; e.g. pageNo 3, pageSize 10 gives startRow 21.
                        int pageNum = Integer.parseInt(String.valueOf(map.get("pageNo")));
                        int pageSize = Integer.parseInt(String.valueOf(map.get("pageSize")));
                        int startRow = (pageNum - 1) * pageSize + 1;
                        rp.setPageNum(pageNum);
                        rp.setPageSize(pageSize);
                        rp.setStartRow(startRow);
                    }
                } catch (RuntimeException e) {
                    // Runtime failures, such as NumberFormatException from a non-numeric pageNo,
                    // propagate out of preHandle; Jackson parse errors are checked IOExceptions
                    // and fall to the debug log, leaving data unset.
                    throw e;
                } catch (Exception e) {
                    log.debug("input data parse to json error, json = {}", input);
                }
            }
        }
        // Must be set before the permission checks, because a request let through keeps this value
        // for the controller and it is cleared in afterCompletion.
        BaseController._requestParam.set(rp);

        request.setAttribute("cxt", cxt);
        // The userId and user attributes are reset to null; the user travels in the RequestParam
        // instead.
        request.setAttribute("userId", null);
        request.setAttribute("user", null);

        // 检查是否在忽略权限列表中，若在则直接放行
        String[] noLogins = ToolSpring.getConfigArray("authority.noLogin");
        // Patterns are matched against the trimmed request URI; a match admits the request even
        // when no user was resolved.
        if (noLogins != null && noLogins.length >= 1) {
            for (String noLogin : noLogins) {
                if (ToolRegex.validateRegex(noLogin, uri)) {
                    return true;
                }
            }
        }
        // 未登录则返回提示
        if (user == null) {

            log.warn("please login and operate again，client ip = {}, uri = {}", ip, uri);
            Render render = new Render();
            render.setStatus(false);
            render.setAlert(true);
            // The literal noLogin marks this case for the client, as opposed to the localized text
            // in the access-denied response.
            render.setData("noLogin");
            String content = om.writeValueAsString(render);
            ToolWeb.outPage(response, content, "application/json;charset=UTF-8");
            // afterCompletion is not called when preHandle returns false
            BaseController._requestParam.remove();
            return false;
        }

        // 查看角色访问权限
        String role = user.getRole();
        // Each role has its own config key, e.g. role admin reads authority.admin; a missing key
        // gives null, so nothing matches and the request falls through to denial.
        String[] roleUris = ToolSpring.getConfigArray("authority." + role);
        if (roleUris != null) {
            for (String roleUri : roleUris) {
                if (ToolRegex.validateRegex(roleUri, uri)) {
                    return true;
                }
            }
        }
        // 拒绝访问的返回提示
        Render render = new Render();
        render.setStatus(false);
        render.setAlert(true);
        // The denial text is looked up in the i18n bundle for the request's language.
        render.setData(ToolI18n.getProp(language, I18nKey.smartops_100001));
        String content = om.writeValueAsString(render);
        ToolWeb.outPage(response, content, "application/json;charset=UTF-8");
        // Cleared here for the same reason as in the not-logged-in branch.
        BaseController._requestParam.remove();
        return false;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView mav) throws Exception  {    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception exc) throws Exception {
        // Runs only for requests whose preHandle returned true, so the RequestParam set there does
        // not outlive the request.
        BaseController._requestParam.remove();
    }

}
