package com.belsatia.platform.config;

import com.belsatia.platform.interceptor.GlobalInterceptor;
import com.belsatia.platform.interceptor.SSOGlobalInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class InterceptorConfigurer implements WebMvcConfigurer {
    private static final Logger log = LoggerFactory.getLogger(InterceptorConfigurer.class);

    @Value("${sac.sso:true}")
    private boolean casEnabled;

    @Value("${web.upload-path:./upload/}")
    private String uploadFolder;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        log.debug("registration interceptor,casEnabled={}", casEnabled);
        // sac.sso defaults to true, so SSOGlobalInterceptor applies unless the property is false;
        // only GlobalInterceptor also exempts /store/sacuser/download.
        if (casEnabled) {
            registry.addInterceptor(new SSOGlobalInterceptor())
                    .excludePathPatterns("/index.html", "/static/**", "/sac/**")
                    .addPathPatterns("/**");
        } else {
            registry.addInterceptor(new GlobalInterceptor())
                    .excludePathPatterns("/index.html", "/static/**", "/sac/**", "/store/sacuser/download")
                    .addPathPatterns("/**");
        }
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // Decided by the JVM's os.name, not by a Spring profile as in I18nConfig.
        String os = System.getProperty("os.name").toLowerCase();
        if (!os.startsWith("win")) {
            // The default value gives file:./upload/static/, resolved against the working
            // directory; uploadFolder must end with a separator because static/ is appended
            // directly, and on Windows no handler is added here.
            registry.addResourceHandler("/static/**").addResourceLocations("file:" + uploadFolder + "static/");
        }
    }
}
