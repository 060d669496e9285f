/*
 * Answers GET requests to /login and to any path under /sac by forwarding them to /index.html, so
 * every such URL loads the same page.
 */
package com.belsatia.platform.controller;

import com.belsatia.common.exception.BaseException;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping
public class HtmlController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(HtmlController.class);

    @ApiOperation("返回首页")
    @RequestMapping(value = { "/sac/**", "/login" }, method = RequestMethod.GET)
    public void home(HttpServletRequest request, HttpServletResponse response) {
        try {
            response.setContentType("text/html;charset=utf-8");
            response.setDateHeader("Expires", -1L);
            response.setHeader("Cache-Control", "no-cache");
            response.setHeader("Pragma", "no-cache");
            // The forward is skipped when the container returns no dispatcher. Forward or I/O
            // failures become a BaseException with status 500, which the inherited BaseController
            // handler turns into an error response.
            RequestDispatcher requestDispatcher = request.getRequestDispatcher("/index.html");
            if (requestDispatcher != null) {
                requestDispatcher.forward(request, response);
            }
        } catch (ServletException | IOException e) {
            throw new BaseException(500, "forward sam index Exception", e);
        }
    }

}
