package com.b5m.base.common.spring.aop;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地JVM缓存
 * 
 */
public class LocalCache {
    /**
     * Values and their expiry times are kept in two maps under the same key. Put and remove update
     * one map after the other, so a read that finds a value without its expiry time counts as a miss.
     */
    private final Map<String, Object> localCache = Collections.synchronizedMap(new HashMap<String, Object>());
    private final Map<String, Long> localCacheTimestamp = Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * 本地缓存存入
     * 
     * @param key
     * @param obj
     * @param timeout
     */
    public void put(String key, Object obj, long timeout) {
        localCache.put(key, obj);
        // Stores the absolute expiry instant in milliseconds. For example, a put at time 1000 with
        // timeout 500 expires at 1500.
        localCacheTimestamp.put(key, System.currentTimeMillis() + timeout);
    }

    /**
     * 本地缓存移除
     * 
     * @param key
     */
    public void remove(String key) {
        if (!localCache.containsKey(key)) {
            return;
        }
        localCache.remove(key);
        localCacheTimestamp.remove(key);
    }

    /**
     * 本地缓存取出
     * 
     * @param <T>
     * @param key
     * @param t
     */
    public <T> T get(String key, Class<T> t) {
        return t.cast(get(key));
    }

    public Object get(String key) {
        Object obj = localCache.get(key);
        if (obj == null) {
            return null;
        }
        Long timestamp = localCacheTimestamp.get(key);
        if (timestamp == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long diff = now - timestamp;
        // An entry counts as expired from its expiry instant onward, including the instant itself,
        // and is evicted by this read.
        if (diff >= 0) {
            remove(key);
            return null;
        }
        return obj;
    }

    /**
     * This checks presence only. An expired entry still counts here until a get evicts it.
     */
    public boolean containsKey(String hashKey) {
        return localCache.containsKey(hashKey);
    }
}
