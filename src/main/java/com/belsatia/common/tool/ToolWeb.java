/*
 * Static servlet helpers that read cookies, the client address, the request body and the URI, and
 * that write cookies and text responses. They keep no state and only wrap request and response
 * calls; I/O failures are logged rather than thrown, so callers see null or an unfinished
 * response.
 */
package com.belsatia.common.tool;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * web请求、响应工具类
 */
public class ToolWeb {

    private static final Logger log = LoggerFactory.getLogger(ToolWeb.class);

    public static String getCookieValueByName(HttpServletRequest request, String name) {
        // getCookies returns null when the request has no cookies, hence the check.
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // Names match case-sensitively, and when several cookies share a name the first
                // one wins.
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    /**
     * maxAge不大于0时写会话cookie；path为空时为"/"
     */
    public static void addCookie(HttpServletResponse response, String domain, String path, boolean isHttpOnly,
                                 boolean isSecure, String name, String value, int maxAge) {
        Cookie cookie = new Cookie(name, value);
        // Without a domain the browser ties the cookie to the exact host that set it.
        if (!StringUtils.isEmpty(domain)) {
            cookie.setDomain(domain);
        }
        cookie.setPath(StringUtils.isEmpty(path) ? "/" : path);
        // Zero and negative values are skipped and leave the Cookie default of -1, so maxAge 0
        // does not delete an existing cookie.
        if (maxAge > 0) {
            cookie.setMaxAge(maxAge);
        }
        cookie.setHttpOnly(isHttpOnly);
        cookie.setSecure(isSecure);
        response.addCookie(cookie);
    }

    /**
     * 读取请求体（UTF-8）
     */
    public static String requestStream(HttpServletRequest request) {
        try {
            // The input stream can be read only once; a second call gets an empty string.
            return IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.error("read request body error", e);
            return null;
        }
    }

    /**
     * 客户端ip，优先取代理头
     */
    public static String getIpAddr(HttpServletRequest request) {
        // Headers are checked in this order, and the first non-empty value other than "unknown"
        // wins.
        String[] headers = {"X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "X-Real-IP"};
        for (String header : headers) {
            String ip = request.getHeader(header);
            if (!StringUtils.isEmpty(ip) && !"unknown".equalsIgnoreCase(ip)) {
                // X-Forwarded-For can hold a chain such as "client, proxy1, proxy2"; the first
                // entry is taken, giving "client".
                return ip.split(",")[0].trim();
            }
        }
        // With no proxy header this is the direct peer, which behind a proxy is the proxy's own
        // address.
        return request.getRemoteAddr();
    }

    public static String getRequestURIWithParam(HttpServletRequest request) {
        String query = request.getQueryString();
        // A null or empty query adds nothing: "/a" stays "/a", and query "x=1" gives "/a?x=1".
        return request.getRequestURI() + (StringUtils.isEmpty(query) ? "" : "?" + query);
    }

    public static String getContextPath(HttpServletRequest request) {
        return request.getContextPath();
    }

    public static void outPage(HttpServletResponse response, String content, String contentType) {
        // The encoding must be set before getWriter is called, or the writer keeps the container
        // default.
        response.setCharacterEncoding("UTF-8");
        // A contentType that carries its own charset replaces the UTF-8 set just above.
        response.setContentType(contentType);
        try {
            PrintWriter out = response.getWriter();
            out.write(content);
            // The writer is flushed but not closed, which leaves the response for the container to
            // complete.
            out.flush();
        } catch (IOException e) {
            log.error("out page error", e);
        }
    }
}
