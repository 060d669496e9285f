/*
 * Gives code that is not itself a bean static access to Spring beans and environment properties.
 * Spring calls setApplicationContext on this component, and every static method reads the context
 * stored there; the empty postProcessBeanFactory is what makes the class a
 * BeanFactoryPostProcessor.
 */
package com.belsatia.common.tool;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Spring容器工具类，静态读取bean和配置。作为BeanFactoryPostProcessor先于普通bean创建，
 * 所以"i18n"等bean加载时已可用
 */
@Component
public class ToolSpring implements ApplicationContextAware, BeanFactoryPostProcessor {

    /**
     * Null until Spring injects the context; any static call made before that throws
     * NullPointerException.
     */
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
    }

    public static Object getBean(String name) {
        return context.getBean(name);
    }

    public static String getConfig(String key) {
        return context.getEnvironment().getProperty(key);
    }

    /**
     * 逗号分隔的配置，未配置返回null
     */
    public static String[] getConfigArray(String key) {
        String value = getConfig(key);
        // An empty value also returns null, not an empty array.
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        // Tokens are trimmed and empty ones dropped, so "a, ,b," gives [a, b].
        return StringUtils.tokenizeToStringArray(value, ",");
    }

    public static int getConfigInt(String key) {
        // A missing setting throws NullPointerException and a non-integer one throws
        // NumberFormatException; surrounding spaces are allowed.
        return Integer.parseInt(getConfig(key).trim());
    }

    /**
     * 第一个激活的profile，没有则为null
     */
    public static String getActiveProfile() {
        String[] profiles = context.getEnvironment().getActiveProfiles();
        // When several profiles are active, only the first in the environment's order is returned.
        return profiles.length > 0 ? profiles[0] : null;
    }
}
