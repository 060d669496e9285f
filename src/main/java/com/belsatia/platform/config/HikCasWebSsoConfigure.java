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

@Configuration
@ConditionalOnProperty(prefix = "sac", name = "casWeb", havingValue = "true")
public class HikCasWebSsoConfigure {
    @Value("${sac.sso:true}")
    private boolean casEnabled;

    @Bean
    public ServletListenerRegistrationBean<SingleSignOutHttpSessionListener> servletListenerRegistrationBean() {
        ServletListenerRegistrationBean<SingleSignOutHttpSessionListener> servletListenerRegistrationBean = new ServletListenerRegistrationBean<>();
        servletListenerRegistrationBean.setListener(new SingleSignOutHttpSessionListener());
        return servletListenerRegistrationBean;
    }

    @Bean
    public FilterRegistrationBean logoutFilterRegistration() {
        FilterRegistrationBean registration = new FilterRegistrationBean();
        registration.setFilter(new SingleSignOutFilter());
        registration.addUrlPatterns("/*");
        // Each registration name must differ from the others, because the servlet context keys
        // filters by name.
        registration.setName("CASLogoutFilter");
        return registration;
    }

    @Bean
    public FilterRegistrationBean casAuthFilterRegistration() {
        FilterRegistrationBean registration = new FilterRegistrationBean();
        registration.setFilter(new HikAuthenticationFilter());
        registration.addInitParameter("ignorePattern", "/sac/service/*,/static/*,/ISAPI/*,/platform/metric/isSsoEnabled");
        registration.addUrlPatterns("/*");
        registration.setName("CAS Authentication Filter");
        return registration;
    }


    @Bean
    public FilterRegistrationBean casTicketFilterRegistration() {
        FilterRegistrationBean registration = new FilterRegistrationBean();
        registration.setFilter(new HikCas20ProxyReceivingTicketValidationFilter());
        registration.addUrlPatterns("/*");

        registration.addInitParameter("encoding", "UTF-8");
        registration.setName("CAS Validation Filter");
        return registration;
    }
}
