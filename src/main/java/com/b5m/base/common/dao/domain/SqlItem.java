package com.b5m.base.common.dao.domain;

import java.util.List;

/**
 * <p>sql语句项（条件）</p>
 * <p>sql语句都是由{@code where}后的语句项组成</p>
 * <p><b>子类</b>:对象关联条件{@link RefusExp}(联表查询用)和 对象简单查询条件{@link SqlExp}</p>
 * <p><b>注意</b>：实现sql语句项的方法请优先考虑{@link AsewomeSqlItem}</p>
 * 
 */
public interface SqlItem {

	/**
	 * <p>把该条件的sql语句拼接进sql语句中</p>
	 * @param sqlSb 存储sql的{@code StringBuilder}
	 * @param prefix 当前条件的查询语句前缀别名
	 */
	void joinSql(StringBuilder sqlSb,String prefix);
	
	/**
	 * <p>把该条件的sql语句拼接进sql语句中</p>
	 * @param sqlSb 存储sql的{@code StringBuilder}
	 */
	void joinSql(StringBuilder sqlSb);
	
	/**
	 * <p>把该条件语句所需的参数集合加入到参数集合中</p>
	 * @param params	存储参数的{@code List}
	 */
	void joinParams(List<Object> params);
}
