/*
 * Servlet filter that rejects cross-site requests by checking the host of the Referer header
 * against the CSRFManage whitelist, using Origin when Referer is empty. A request with neither
 * header is let through, and so is every request while the olphin system property equals swimming.
 * Rejected requests get status 406 with a plain message and never reach the chain. The
 * two-argument doFilter runs the same check without a chain and reads the outcome from the
 * response status.
 */
package com.belsatia.platform.filter;

import com.alibaba.druid.util.StringUtils;

import java.io.IOException;
import java.net.URI;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import log.HikLog;

import org.mariadb.jdbc.internal.logging.Logger;
import org.mariadb.jdbc.internal.logging.LoggerFactory;

public class HikSecurityFilter implements Filter {

    private static final Logger logger = LoggerFactory.getLogger(HikSecurityFilter.class);

    /**统一的错误码**/
    static String errorCode = "0x00012001";

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        if (!StringUtils.isEmpty(filterConfig.getInitParameter("errorCode"))) {
            errorCode = filterConfig.getInitParameter("errorCode");
        }
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
                         FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        String referer = request.getHeader("Referer");
        if (StringUtils.isEmpty(referer)) {
            referer = request.getHeader("Origin");
        }
        logger.debug(HikLog.toLog(HikLog.message("do filter.", new String[]{"refere", "server name"})), referer,
                request.getServerName());
        boolean isValid = true;
        if(!StringUtils.isEmpty(referer) && !"swimming".equals(System.getProperty("olphin"))) {
            String host = getHost(referer);
            // An unparsable referer leaves the host empty, which counts as invalid without
            // consulting the whitelist.
            isValid = !StringUtils.isEmpty(host) && CSRFManage.checkHost(host);
        }

        if (isValid) {
            // A null chain comes from the two-argument doFilter, which only needs the verdict.
            if(chain != null) {
                chain.doFilter(request, servletResponse);
            }
        } else {
            response.setContentType("text/html;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            response.getWriter().print("The HTTP request is not acceptable for the requested resource.");
            response.setStatus(406);
        }
        logger.debug(HikLog.toLog("do filter finish."));
    }

    @Override
    public void destroy() {

    }

    /**
     * 获取地址中的域名
     * @param url url地址
     * @return 域名
     */
    private String getHost(String url) {
        String host = "";
        try {
            URI effectiveURI = new URI(url);
            host = effectiveURI.getHost();
        } catch (Throwable e) {
            logger.warn(HikLog.toLog(errorCode, "get host error."), e);
        }
        return host;
    }

    /**
     * 判断拦截器是否执行
     * @param request request
     * @param response response
     * @return true 通过，false 阻断
     */
    public boolean doFilter(final ServletRequest request, final ServletResponse response) throws IOException, ServletException {
        doFilter(request, response, null);
        // Returns true unless the check set status 406; nothing is forwarded because the chain
        // passed is null.
        return ((HttpServletResponse) response).getStatus() != 406;
    }
}
