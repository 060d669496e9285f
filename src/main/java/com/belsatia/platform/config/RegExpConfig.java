/*
 * Once the application has started, copies every field declared on RegularExpression into
 * ToolRegex. Each pattern is registered twice, once under its field name and once on its own.
 */
package com.belsatia.platform.config;

import com.belsatia.common.constant.RegularExpression;
import com.belsatia.common.tool.ToolRegex;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

/**
 * 注册正则表达式
 *
 */
@Configuration
@Order(1)
public class RegExpConfig implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(RegExpConfig.class);

    @Override
    public void run(ApplicationArguments args) throws Exception {
        try {
            log.info("registered regular start");
            Field[] fields = RegularExpression.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String key = field.getName();
                // get(null) reads a static value, so every declared field must be static and hold
                // a String; otherwise a NullPointerException or ClassCastException propagates out
                // of run.
                String regex = (String) field.get(null);
                ToolRegex.add(key, regex);
                ToolRegex.add(regex);
            }
            log.info("registered regular end");
        } catch (IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
