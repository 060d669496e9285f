/*
 * Registers HikSecurityFilter for every request path with order 1, ahead of the filters ordered 2
 * to 4 in HikSsoConfigure. The class is skipped unless sac.sso is set to true explicitly, although
 * the @Value fields elsewhere treat a missing sac.sso as true.
 */
package com.belsatia.platform.config;

import com.belsatia.platform.filter.HikSecurityFilter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 配置SpringBoot过滤器Filter
 *
 */
@Configuration
@ConditionalOnProperty(prefix = "sac", name = "sso", havingValue = "true")
public class HikSecurityConfigure {
    @Value("${sac.sso:true}")
    private boolean casEnabled;

    /**
     * 注册自定义filter
     *
     */
    @Bean
    public FilterRegistrationBean buildBFilter() {
        FilterRegistrationBean registrationBean = new FilterRegistrationBean();
        registrationBean.setOrder(1); //设置过滤器执行顺序，值越小优先级越高
        registrationBean.setFilter(new HikSecurityFilter()); // 注册自定义的过滤器
        registrationBean.setName("SecurityFilter");
        registrationBean.addUrlPatterns("/*"); // 对所有路径拦截
        return registrationBean;
    }
}
