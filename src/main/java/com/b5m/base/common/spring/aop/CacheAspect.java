/*
 * Wraps every method annotated with Cache. around builds a key and returns a cached value when one
 * is found. Otherwise it invokes the method and stores a non-null result either in this aspect's
 * LocalCache or through MemCachedUtils, depending on the annotation's localCache flag.
 */
package com.b5m.base.common.spring.aop;

import com.b5m.base.common.utils.cache.MemCachedUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 缓存切面:缓存带有{@link Cache}注解的方法的返回值
 * <p>
 * 缓存键为注解的key,为空时为类名和方法名,后接每个参数;localCache为true时存入本地缓存,否则存入MemCachedUtils。null结果不缓存。
 * </p>
 * 
 */
@Aspect
public class CacheAspect {

    /**
     * All annotated methods share this one LocalCache, so only distinct keys keep their entries
     * apart.
     */
    private final LocalCache localCache = new LocalCache();

    @Around("@annotation(cache)")
    public Object around(ProceedingJoinPoint joinPoint, Cache cache) throws Throwable {
        StringBuilder key = new StringBuilder(cache.key());
        if (key.length() == 0) {
            key.append(joinPoint.getSignature().getDeclaringTypeName()).append('.').append(joinPoint.getSignature().getName());
        }
        for (Object arg : joinPoint.getArgs()) {
            // Arguments are rendered with String.valueOf, so null becomes "null"; key "remote"
            // with argument x gives remote_x.
            key.append('_').append(String.valueOf(arg));
        }
        String cacheKey = key.toString();
        Object value = cache.localCache() ? localCache.get(cacheKey) : MemCachedUtils.getCache(cacheKey);
        // A null value counts as a miss and null results are never stored, so a method that
        // returns null runs on every call.
        if (value != null) {
            return value;
        }
        value = joinPoint.proceed();
        if (value != null) {
            if (cache.localCache()) {
                // LocalCache takes milliseconds while MemCachedUtils receives timeout unchanged,
                // so a timeout of 60 becomes 60000L here.
                localCache.put(cacheKey, value, cache.timeout() * 1000L);
            } else {
                MemCachedUtils.setCache(cacheKey, value, cache.timeout());
            }
        }
        return value;
    }
}
