/*
 * Serves the error URLs that the error-page registration points to. Statuses other than 404 reach
 * page, which answers with a JSON error Render holding a localized generic 4xx or 5xx message. The
 * 404 route and the container's /error both reach handleError. It forwards a 404 to /index.html
 * with status 200 so the page loads for unknown paths, and otherwise writes a JSON error Render.
 */
package com.belsatia.platform.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.belsatia.common.constant.I18nKey;
import com.belsatia.common.exception.BaseException;
import com.belsatia.platform.dto.Render;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ErrorController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(ErrorController.class);

    @Autowired
    ObjectMapper objectMapper;

    @ApiOperation(value = "错误响应", notes = "错误响应信息")
    @RequestMapping(value = "/platform/error/page/{status}", produces = "application/json;charset=UTF-8", method = { RequestMethod.GET, RequestMethod.POST })
    @ResponseBody
    public Render page(HttpServletRequest request, @PathVariable("status") String status) {
        log.error("user request exception, http status = {}, userId = {}, uri = {}", status, getUserId(),
            request.getAttribute("javax.servlet.forward.request_uri"));
        // Only the first digit is checked: 403 and 404 both give the http_400 text, 502 gives the
        // http_500 text, and any other value is returned as the raw status string.
        if (status.startsWith("4")) {
            status = i18n(I18nKey.http_400);
        } else if (status.startsWith("5")) {
            status = i18n(I18nKey.http_500);
        }
        return error(status);
    }

    @ApiOperation(value = "错误响应", notes = "用于外部容器")
    @RequestMapping(value = { "/platform/error", "/error" }, method = { RequestMethod.GET, RequestMethod.POST })
    public void handleError(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The servlet container stores the original status in this attribute; it is null when the
        // URL is requested directly, which leads to the JSON branch.
        Integer status = (Integer) request.getAttribute("javax.servlet.error.status_code");
        log.error("user request exception, http status = {}, userId = {}, uri = {}", status, getUserId(),
            request.getAttribute("javax.servlet.forward.request_uri"));
        if (status != null && status == HttpStatus.NOT_FOUND.value()) {
            try {
                // Resets the status to 200 and turns off caching so the browser keeps the
                // forwarded page.
                response.setStatus(HttpServletResponse.SC_OK);
                response.setContentType("text/html;charset=utf-8");
                response.setDateHeader("Expires", -1L);
                response.setHeader("Cache-Control", "no-cache");
                response.setHeader("Pragma", "no-cache");
                RequestDispatcher requestDispatcher = request.getRequestDispatcher("/index.html");
                if (requestDispatcher != null) {
                    requestDispatcher.forward(request, response);
                }
            } catch (ServletException | IOException e) {
                // Wraps forward failures in a BaseException with status 500.
                throw new BaseException(500, "Hos exception.", e);
            }
        } else {
            log.error("user request exception, http status = {}, userId = {}, uri = {}", status, getUserId(),
                request.getAttribute("javax.servlet.forward.request_uri"));
            // Every case other than 404, including a missing status, gets the generic 5xx text
            // serialized with the injected ObjectMapper.
            Render render = error(i18n(I18nKey.http_500));
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().print(objectMapper.writeValueAsString(render));
        }
    }
}
