/*
 * A static facade over one shared ICachedProxy that puts, gets and deletes cache entries, logging
 * and swallowing every failure. The proxy is assigned through the instance method setProxy, so an
 * instance must be configured before the static calls work. Until then they hit a null proxy and
 * only log the exception.
 */
package com.b5m.base.common.utils.cache;

import com.b5m.base.common.utils.LogTools;

import org.apache.commons.lang.StringUtils;

public class MemCachedUtils {
	/**
	 * One day, in seconds.
	 */
	public final static int DEFAULT_CACHE_TIME = 60*60*24;
	private static ICachedProxy proxy;
	
	
	public static void setCache(String key, Object obj) {
		setCache(key, obj, DEFAULT_CACHE_TIME);
	}
	
	public static void setCache(String key, Object obj, int seconds) {
		if (StringUtils.isNotBlank(key)) {
			try {
				proxy.put(key, obj, seconds);
			} catch (Exception e) {
				LogTools.error(MemCachedUtils.class, e);
			}
		}
	}
	
	/**
	 * Returns null for a blank key or on any failure, otherwise whatever proxy.get returns.
	 */
	public static Object getCache(String key) {
		Object result = null;
		if (StringUtils.isNotBlank(key)) {
			try {
				result = proxy.get(key);
			} catch (Exception e) {
				LogTools.error(MemCachedUtils.class, e);
			}
		}
		return result;
	}
	
	/**
	 * Unlike setCache and getCache, this does not skip a blank key.
	 */
	public static void cleanCache(String key) {
		try {
			proxy.delete(key);
		} catch (Exception e) {
			LogTools.error(MemCachedUtils.class, e);
		}
	}
	
	public static ICachedProxy getProxy() {
		return proxy;
	}

	public void setProxy(ICachedProxy proxy) {
		MemCachedUtils.proxy = proxy;
	}
}
