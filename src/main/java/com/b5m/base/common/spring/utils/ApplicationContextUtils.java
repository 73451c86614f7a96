/*
 * Keeps the Spring ApplicationContext in a static field once the container calls
 * setApplicationContext on this bean, then lets any static code fetch beans by type or by id and
 * type, and publish application events through it.
 */
package com.b5m.base.common.spring.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;

public class ApplicationContextUtils implements ApplicationContextAware {
    /**
     * Static, so every instance shares one context; it is null until the container calls
     * setApplicationContext, and each static method throws NullPointerException before then.
     */
    private static ApplicationContext applicationContext;

    public static <T> T getBean(Class<T> type) {
        return applicationContext.getBean(type);
    }

    public static <T> T getBean(String id, Class<T> type) {
        return applicationContext.getBean(id, type);
    }

    /**
     * 发布事件
     * 
     * @param event
     */
    public static void publishEvent(ApplicationEvent event) {
        applicationContext.publishEvent(event);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        ApplicationContextUtils.applicationContext = applicationContext;
    }
}
