package com.b5m.base.common.dao;

import com.b5m.base.common.dao.domain.Cnd;
import com.b5m.base.common.dao.domain.page.PageView;

import java.util.List;

/**
 * <p>b5m数据库持久层接口</p>
 * 
 */
public interface B5mDao {

	/**
	 * 保存数据库对象
	 * @param t 数据库对象
	 */
	public <T> T save(T t);
	/**
	 * 删除数据库对象
	 * @param t 数据库对象
	 */
	public <T> void delete(T t);
	/**
	 * 更新数据库对象
	 * @param t 数据库对象
	 */
	public <T> T update(T t);
	/**
	 * 保存或者更新数据库对象
	 * @param t 数据库对象
	 */
	public <T> T saveOrUpdate(T t);
	/**
	 * 查询某一类型的所有数据库实体数据
	 * @param cls 对象实体class对象
	 * @return 查询结果列表
	 */
	public <T> List<T> queryAll(Class<T> cls);
	/**
	 * 根据id获取某一类型的唯一实体对象数据
	 * @param cls 对象实体class对象
	 * @param id 数据库中id值
	 * @return 该实体对象数据
	 */
	public <T> T find(Class<T> cls,int id);
	
	/**
	 * 根据id删除某一类型的唯一实体对象
	 * @param cls 对象实体class对象
	 * @param id 数据库中id值
	 */
	public <T> void delById(Class<T> cls,int id);
	
	/**
	 * 通过条件进行查询并检查唯一性，如果出现多条数据的情况则抛出异常
	 * @param cls	对象实体class对象
	 * @param cnd 查询条件
	 * @return	结果列表的第一个元素,当返回结果为空时返回null
	 * @throws B5mException	
	 */
	public <T> T queryUnique(Class<T> cls,Cnd cnd);
	/**
	 * 通过条件进行查询
	 * @param cls	对象实体class对象
	 * @param cnd 查询条件
	 * @return	结果列表
	 */
	public <T> List<T> query(Class<T> cls,Cnd cnd);
	/**
	 * 通过id列表进行查询
	 * @param cls 对象实体class对象
	 * @param id 数据库中id值
	 * @return
	 */
	public <T> List<T> queryByIds(Class<T> cls,Integer ... id);
	
	/**
	 * 通过条件查询该实体对象的个数
	 * @param cls
	 * @param cnd
	 * @return
	 */
	public <T> int queryCount(Class<T> cls,Cnd cnd);
	
	/**
	 * 滚屏查询数据
	 * @param cls	实体类的class对象
	 * @param cnd	查询条件
	 * @param currentPage	当前页
	 * @param pageSize	页面大小（每页显示的条数）
	 * @return	分页类型的返回对象
	 */
	public <T> PageView<T> queryScroll(Class<T> cls,Cnd cnd,int currentPage,int pageSize);
}
