package com.b5m.base.common.dao.domain;

/**
 * <p>查询排序接口</p>
 * <p>查询结果的正序和倒序排序,当正序和倒序方法混用是后加入的排序字段的顺序优先</p>
 * 
 */
public interface OrderBy {
	
	/**
	 * 正序排序
	 * @param name 字段
	 * @return OrderBy实例本身,为了便捷实现链式使用
	 */
	public OrderBy asc(String name);
	/**
	 * 倒序排序
	 * @param name 字段
	 * @return OrderBy实例本身,为了便捷实现链式使用
	 */
	public OrderBy desc(String name);
}
