/*
 * Builds per-request context for controllers when login is handled by CAS single sign-on, with no
 * authorization check of its own. preHandle forwards error URIs to /index.html. Otherwise it reads
 * the user name and language from the CAS assertion in an existing session, sets the portal.locale
 * cookie and the languageType header, and stores a RequestParam with any JSON body and paging
 * values in BaseController._requestParam. Apart from the error forward it always lets the request
 * continue, and afterCompletion clears the stored RequestParam.
 */
package com.belsatia.platform.interceptor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.belsatia.common.tool.ToolI18n;
import com.belsatia.common.tool.ToolSpring;
import com.belsatia.common.tool.ToolWeb;
import com.belsatia.platform.controller.BaseController;
import com.belsatia.platform.dto.RequestParam;

import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jasig.cas.client.validation.Assertion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

import tk.mybatis.mapper.util.StringUtil;

public class SSOGlobalInterceptor implements HandlerInterceptor {
    private static final Logger log = LoggerFactory.getLogger(SSOGlobalInterceptor.class);

    /**
     * Passed to addCookie for non-https requests; https requests pass true in that position.
     */
    @Value("${sac.casWeb:true}")
    private boolean casWeb;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        log.info("1SSOGlobalInterceptor:" + request.getRequestURI());
        // 错误页面转发到首页
        if (request.getRequestURI().contains("/sac/error") ||
                request.getRequestURI().contains("/sac/platform/error/404")) {
            response.setContentType("text/html;charset=utf-8");
            response.setDateHeader("Expires", -1);
            response.setHeader("Cache-Control", "no-cache");
            response.setHeader("Pragma", "no-cache");
            // 用forward转发到首页
            RequestDispatcher requestDispatcher = request.getRequestDispatcher("/index.html");
            if (requestDispatcher != null) {
                requestDispatcher.forward(request, response);
            }
            return false;
        }
        String userName = null;
        // Passing false means no session is created; with no session the user name stays null and
        // the language falls back to the request.
        HttpSession session = request.getSession(false);
        String language ="";
        if (session != null) {
            // The session is expected to carry the CAS assertion, whose principal name joins user
            // name and language with &&.
            Assertion assertion = (Assertion) session.getAttribute("_const_cas_assertion_");
            // 登录名，用户名
            String userPrincipal = assertion.getPrincipal().getName();
            // 解析userName和language
            userName = userPrincipal.substring(0,userPrincipal.indexOf("&&"));
            // lastIndexOf takes the text after the final &&, so a&&x&&en_US yields language en_US,
            // while the user name stops at the first &&.
            language = userPrincipal.substring(userPrincipal.lastIndexOf("&&")+2);
        }
        String cxt = ToolWeb.getContextPath(request);
        String ip = ToolWeb.getIpAddr(request);
        String userAgent = request.getHeader("User-Agent");
        String uri = request.getRequestURI().trim();

       // An empty language, from a missing session or a principal ending in &&, falls back to the
       // language resolved from the request.
       if(StringUtils.isEmpty(language)){
           language = ToolI18n.language(request);
       }
        String url = request.getRequestURL().toString();
        if(!StringUtil.isEmpty(url)&&url.startsWith("https")) {
            ToolWeb.addCookie(response, null, null, false, true, "portal.locale", language,0);
        }else{
            ToolWeb.addCookie(response, null, null, false, casWeb, "portal.locale", language,0);
        }
        response.setHeader("languageType", language);

        // 从请求中获取相关参数
        RequestParam rp = new RequestParam();
        rp.setCxt(cxt);
        rp.setLanguage(language);
        rp.setIp(ip);
        rp.setUserAgent(userAgent);
        rp.setUri(uri);
        // Only the CAS user name is known here; no User object is loaded, so the user field stays
        // null.
        rp.setUserId(userName);
        rp.setUser(null);

        ObjectMapper om = (ObjectMapper) ToolSpring.getBean("objectMapper");
        String contentType = request.getContentType();
        if (contentType != null && contentType.contains("json")) {
            // Same JSON and paging handling as the token-based interceptor: e.g. pageNo 1 with
            // pageSize 20 gives startRow 1; a non-numeric value throws out of preHandle, while a
            // malformed body is only logged at debug.
            String input = ToolWeb.requestStream(request);
            if (!StringUtils.isEmpty(input)) {
                try {
                    Map<?, ?> map = om.readValue(input, Map.class);
                    rp.setData(map);
                    if (map.containsKey("pageNo") && map.containsKey("pageSize")) {  // 分页用
                        int pageNum = Integer.parseInt(String.valueOf(map.get("pageNo")));
                        int pageSize = Integer.parseInt(String.valueOf(map.get("pageSize")));
                        int startRow = (pageNum - 1) * pageSize + 1;
                        rp.setPageNum(pageNum);
                        rp.setPageSize(pageSize);
                        rp.setStartRow(startRow);
                    }
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    log.debug("input data parse to json error, json = {}", input);
                }
            }
        }
        BaseController._requestParam.set(rp);

        request.setAttribute("cxt", cxt);
        request.setAttribute("userId", null);
        request.setAttribute("user", null);

        // No permission check runs here; every non-error request reaches its handler.
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView mav) throws Exception  {    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception exc) throws Exception {
        // Runs because preHandle returned true, removing the RequestParam set there.
        BaseController._requestParam.remove();
    }

}
