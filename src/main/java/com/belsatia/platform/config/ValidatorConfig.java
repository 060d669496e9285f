/*
 * Registers Spring's method-validation post-processor, so Bean Validation constraints on the
 * parameters and return values of beans annotated with @Validated are checked on each call, and a
 * failed constraint raises an exception.
 */
package com.belsatia.platform.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.beanvalidation.MethodValidationPostProcessor;

/**
 * 参数校验配置
 */
@Configuration
@EnableAutoConfiguration
public class ValidatorConfig {

    private static final Logger log = LoggerFactory.getLogger(ValidatorConfig.class);

    @Bean
    public MethodValidationPostProcessor methodValidationPostProcessor() {
        log.info("parameter check configuration");
        return new MethodValidationPostProcessor();
    }

}
