package com.b5m.base.common.dao.hibernate;

import com.b5m.base.common.dao.B5mDao;

import java.util.List;
import java.util.Map;

/**
 * <p>hibernate的数据库持久层</p>
 * <p>该接口主要是对hibernate的直接操作</p>
 * <p>尽量不直接调用，尽量使用B5mDao接口方法</p>
 * <p>HibernateDao的出现是因为源于B5mDao根据实体的方法可能不满足查询的用法</p>
 * 
 */
public interface HibernateDao extends B5mDao {

	/**
	 * 通过hql语句进行查询，参数直接通过顺序级contains填充
	 * @param hql	hql语句
	 * @param params	参数
	 * @param rtnType	返回的数据类型;若为hibernate的实体类将会自动映射成相应的实体对象(顺序和名称要一一对应),若为其它类型将会赋值alias对应的位置
	 * @return	返回对应类型的{@code List}
	 */
	public <T> List<T> queryByHql(String hql,Object[] params,Class<T> rtnType);
	/**
	 * 通过sql语句进行查询，参数直接通过顺序级contains填充
	 * @param sql	sql语句
	 * @param params	参数
	 * @param rtnType	返回的数据类型;若为hibernate的实体类将会自动映射成相应的实体对象(顺序和名称要一一对应),若为其它类型将会赋值alias对应的位置
	 * @return	返回对应类型的{@code List}
	 */
	public <T> List<T> queryBySql(String sql,Object[] params,Class<T> rtnType);
	/**
	 * 通过hql语句进行查询(结果集保证唯一,且不能位null)，参数直接通过顺序级contains填充
	 * @param hql	hql语句
	 * @param params	参数
	 * @param rtnType	返回的数据类型;若为hibernate的实体类将会自动映射成相应的实体对象(顺序和名称要一一对应),若为其它类型将会赋值alias对应的位置
	 * @return	返回对应类型
	 */
	public <T> T queryByHqlUnique(String hql,Object[] params,Class<T> rtnType);
	/**
	 * 通过sql语句进行查询(结果集保证唯一)，参数直接通过顺序级contains填充
	 * @param sql	sql语句
	 * @param params	参数
	 * @param rtnType	返回的数据类型;若为hibernate的实体类将会自动映射成相应的实体对象(顺序和名称要一一对应),若为其它类型将会赋值alias对应的位置
	 * @return	返回对应类型
	 */
	public <T> T queryBySqlUnique(String sql,Object[] params,Class<T> rtnType);
	
	/**
	 * 通过hql语句进行查询，参数直接通过顺序级contains填充
	 * @param hql	hql语句
	 * @param params	参数
	 * @return	结果数据以字段的键值结构{@code List{Map(key:alias,value:值)}}
	 */
	public List<Map<String,Object>> queryByHql(String hql,Object[] params);
	/**
	 * 通过sql语句进行查询，参数直接通过顺序级contains填充
	 * @param sql	sql语句
	 * @param params	参数
	 * @return	结果数据以字段的键值结构{@code List{Map(key:alias,value:值)}}
	 */
	public List<Map<String,Object>> queryBySql(String sql,Object[] params);
	/**
	 * 通过hql语句进行查询(结果集保证唯一,且不能位null)，参数直接通过顺序级contains填充
	 * @param hql	hql语句
	 * @param params	参数
	 * @return	结果数据以字段的键值结构{@code Map(key:alias,value:值)}
	 */
	public Map<String,Object> queryByHqlUnique(String hql,Object[] params);
	/**
	 * 通过sql语句进行查询(结果集保证唯一)，参数直接通过顺序级contains填充
	 * @param sql	sql语句
	 * @param params	参数
	 * @return	结果数据以字段的键值结构{@code Map(key:alias,value:值)}
	 */
	public Map<String,Object> queryBySqlUnique(String sql,Object[] params);
	/**
	 * 执行hql语句，参数直接通过顺序级contains填充
	 * @param hql	hql语句
	 * @param params	参数
	 * @return	true表示有数据受影响,false表示没有数据受影响
	 */
	public boolean exec(String hql,Object[] params);
	/**
	 * 执行sql语句，参数直接通过顺序级contains填充
	 * @param sql	sql语句
	 * @param params	参数
	 * @return	true表示有数据受影响,false表示没有数据受影响
	 */
	public boolean execSql(String sql,Object[] params);
}
