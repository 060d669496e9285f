/*
 * Starts the Spring Boot application and adds one ObjectMapper bean to the context, built from the
 * Jackson builder that Spring Boot configures.
 */
package com.belsatia;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

/**
 * 启动类
 */
@SpringBootApplication
public class SacApplication {

    public static void main(String[] args) {
        SpringApplication.run(SacApplication.class, args);
    }

    /**
     * 以"objectMapper"为名，供ToolSpring.getBean("objectMapper")取用
     */
    @Bean
    public ObjectMapper objectMapper(Jackson2ObjectMapperBuilder builder) {
        // Building from the injected builder keeps the modules and features Spring Boot applies to
        // its own JSON conversion.
        return builder.build();
    }
}
