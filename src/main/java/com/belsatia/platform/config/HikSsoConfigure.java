/*
 * Registers the CAS single sign-out listener and three filters when sac.casWeb is exactly false,
 * as the counterpart of HikCasWebSsoConfigure. Every registration takes its enabled flag from
 * sac.sso, which defaults to true. Filters run logout first (order 2), then authentication (3),
 * then ticket validation (4). setMatchAfter(false) places each mapping before filter mappings that
 * the servlet context already declares.
 */
package com.belsatia.platform.config;

import com.hikvision.sso.client.filter.HikAuthenticationFilter;
import com.hikvision.sso.client.filter.HikCas20ProxyReceivingTicketValidationFilter;

import org.jasig.cas.client.session.SingleSignOutFilter;
import org.jasig.cas.client.session.SingleSignOutHttpSessionListener;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

@Configuration
@Order(1)
@ConditionalOnProperty(prefix = "sac", name = "casWeb", havingValue = "false")
public class HikSsoConfigure {
    @Value("${sac.sso:true}")
    private boolean casEnabled;

    @Bean
    public ServletListenerRegistrationBean<SingleSignOutHttpSessionListener> singleSignOutHttpSessionListener() {
        ServletListenerRegistrationBean<SingleSignOutHttpSessionListener> listener = new ServletListenerRegistrationBean<>();
        // With sac.sso=false the registration bean still exists, but Spring Boot does not add it
        // to the servlet context.
        listener.setEnabled(casEnabled);
        listener.setListener(new SingleSignOutHttpSessionListener());
        // This order ranks the listener only among servlet listener registrations, not against the
        // filters below.
        listener.setOrder(1);
        return listener;
    }

    /**
     * 通过使用SingleSignOutFilter拦截CAS客户端，我们可以在使用单点登录后登出
     */
    @Bean
    public FilterRegistrationBean logOutFilter() {
        FilterRegistrationBean filterRegistration = new FilterRegistrationBean();
        filterRegistration.setFilter(new SingleSignOutFilter());
        filterRegistration.setEnabled(casEnabled);
        filterRegistration.setMatchAfter(false);
        filterRegistration.addUrlPatterns("/*");
        filterRegistration.setOrder(2);
        return filterRegistration;
    }

    /**
     * 通过使用过滤器 AuthenticationFilter 来拦截请求，判断 session 中是否有 Assertion，如果没有 Assertion，那么说明用户没有经过认证 如果有Assertion，则该过滤器不做任何事情
     */
    @Bean
    public FilterRegistrationBean authenticationFilter() {
        FilterRegistrationBean filterRegistration = new FilterRegistrationBean();
        filterRegistration.setFilter(new HikAuthenticationFilter());
        filterRegistration.setEnabled(casEnabled);
        filterRegistration.addInitParameter("casPassUrl", "REGEX");
        filterRegistration.addInitParameter("ignorePattern", "/sac/service/*,/ISAPI/*,/platform/metric/isSsoEnabled");
        filterRegistration.setMatchAfter(false);
        filterRegistration.addUrlPatterns("/*");
        filterRegistration.setOrder(3);
        return filterRegistration;
    }

    /**
     * 通过使用Cas20ProxyReceivingTicketValidationFilter类来验证 Ticket 如果成功验证，则产生 Assertion 并放到 session 中
     */
    @Bean
    public FilterRegistrationBean cas20ProxyReceivingTicketValidationFilter() {
        FilterRegistrationBean filterRegistration = new FilterRegistrationBean();
        filterRegistration.setFilter(new HikCas20ProxyReceivingTicketValidationFilter());
        filterRegistration.setEnabled(casEnabled);
        filterRegistration.addInitParameter("encoding", "UTF-8");
        filterRegistration.setMatchAfter(false);
        filterRegistration.addUrlPatterns("/*");
        filterRegistration.setOrder(4);
        return filterRegistration;
    }
}
