package com.b5m.base.common.spring.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 用此注解的方法将被缓存
 * 
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Cache {
    /**
     * 缓存键
     */
    String key() default "";

    /**
     * 缓存过期时长
     * 
     */
    int timeout() default 7200;

    /**
     * 是否使用本地缓存
     */
    boolean localCache() default false;
}
