package com.b5m.base.common.utils.cache;

import com.b5m.base.common.exception.CachedException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Cache client contract used by MemCachedUtils. The expire argument of add and put is a long;
 * MemCachedUtils passes seconds.
 */
public interface ICachedProxy {

	public String getClientName();

	public <T> T getProxy(Class<T> cls);

	public long getRetriveTimeout();

	public long getWriteTimeout();

	public void stop() throws IOException;

	public boolean isStart();

	/**
	 * MemCachedUtils logs any CachedException from this call and treats it as a miss.
	 */
	public Object get(String key) throws CachedException;

	public <T> T get(String key, Class<T> clazz) throws CachedException;

	/**
	 * Kept apart from delete; MemCachedUtils.cleanCache calls delete, not this.
	 */
	public void remove(String key) throws CachedException;

	/**
	 * 获取 一个计数器
	 * 
	 * @param name
	 * @throws CachedException
	 */
	public long getCounter(String name) throws CachedException;

	/**
	 * 增加
	 * 
	 * @param key
	 * @param by
	 *            增大
	 * @param defaultValue
	 * @throws CachedException
	 */
	public long increase(String key, long by, long defaultValue) throws CachedException;

	/**
	 * 递减
	 * 
	 * @param key
	 * @param by
	 * @param defaultValue
	 * @throws CachedException
	 */
	public long decrease(String key, long by, long defaultValue) throws CachedException;

	/**
	 * 
	 * 添加一个key
	 * 
	 * <pre>
	 * 与put有所区别。如果key已经存在。则不再操作
	 * </pre>
	 * 
	 * @throws CachedException
	 */
	public void add(String key, Object data, long expire) throws CachedException;

	/**
	 * 添加一个
	 * 
	 * <pre>
	 * 如果已经存在。则覆盖 
	 * </pre>
	 * 
	 * @throws CachedException
	 */
	public void put(String key, Object data, long expire) throws CachedException;

	/**
	 * 删除数据
	 * 
	 * @param key
	 * @throws CachedException
	 */
	public void delete(String key) throws CachedException;

	/**
	 * 传一组key数组。获取一组数据。
	 * <pre>
	 * 		返回一个map。按照key进行索引
	 * </pre>
	 * @param keys
	 * @throws CachedException
	 */
	public <T> Map<String,T> gets(List<String> keys, Class<T> cls) throws CachedException;
	/**
	 * 传一组key数组。获取一组数据。
	 * <pre>
	 * 		返回一个map。按照key进行索引
	 * </pre>
	 * @param keys
	 * @throws CachedException
	 */
	public Map<String, Object> gets(List<String> keys) throws CachedException;
}
