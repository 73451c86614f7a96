/*
 * Implements the DAO contract on Hibernate, with every method working on
 * getSessionFactory().getCurrentSession(), so a current session must exist before any call.
 * Condition-based queries all go through commonqQuery, which builds "select FROM entity o" plus
 * the Cnd's fragment and binds its parameters by position; query, queryByIds, queryCount and
 * queryScroll differ only in the select clause and paging. The raw HQL/SQL methods bind an
 * Object[] by position, parse column aliases from the query text through DaoHandler, and turn each
 * row into an entity, bean or HashMap via makeList and makeBean.
 */
package com.b5m.base.common.dao.hibernate;

import com.b5m.base.common.dao.DaoHandler;
import com.b5m.base.common.dao.domain.Cnd;
import com.b5m.base.common.dao.domain.page.PageView;
import com.b5m.base.common.exception.B5mException;
import com.b5m.base.common.utils.BeanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * <p>hibernate实现类</p>
 * <p>尽量避免在程序中使用该类的方法,仅在该类中使用</p>
 * <p>该类实现了{@link HibernateDao}</p>
 * 
 */
public class HibernateDaoImpl extends HibernateDaoSupport implements
		HibernateDao {


	@Override
	public <T> T save(T t) {
		// The identifier returned by Session.save is discarded; the caller gets back the same
		// instance it passed in.
		getSessionFactory().getCurrentSession().save(t);
		return t;
	}

	@Override
	public <T> void delete(T t) {
		getSessionFactory().getCurrentSession().delete(t);
	}

	@Override
	public <T> T update(T t) {
		getSessionFactory().getCurrentSession().update(t);
		return t;
	}

	@Override
	public <T> T saveOrUpdate(T t) {
		getSessionFactory().getCurrentSession().saveOrUpdate(t);
		return t;
	}

	@Override
	public <T> List<T> queryAll(Class<T> cls){
		// Goes through query with a condition from Cnd._new(), so unfiltered reads use the same
		// HQL path as filtered ones.
		return query(cls, Cnd._new());
	}
	
	@Override
	public <T> T find(Class<T> cls, int id) {
		
		// Session.get returns null when no row has this id.
		return (T) getSessionFactory().getCurrentSession().get(cls, id);
	}

	@Override
	public <T> void delById(Class<T> cls, int id) {
		// Loads the entity first because Session.delete takes an instance, which costs one select
		// before the delete.
		getSessionFactory().getCurrentSession().delete(find(cls, id));
	}
	
	
	@Override
	public <T> T queryUnique(Class<T> cls, Cnd cnd) {

		// All matching rows are loaded before the size check: two or more throw B5mException, none
		// returns null.
		List<T> ts = query(cls, cnd);
		if(ts.size()>1){
			throw new B5mException("查询结果不唯一");
		}
		if(ts.size()==0){
			return null;
		}
		return ts.get(0);
	}
	

	@Override
	public <T> List<T> query(Class<T> cls, Cnd cnd) {
		// "o" here must match the alias commonqQuery gives the entity in the FROM clause.
		Query query = commonqQuery(cls, cnd," SELECT o ");
		return query.list();
	}
	@Override
	public <T> List<T> queryByIds(Class<T> cls, Integer... id) {
		// Builds an IN condition on the property "id", with the varargs values as its parameters.
		Cnd cnd = Cnd.whereIn("id", id);
		Query query = commonqQuery(cls, cnd," SELECT o ");
		return query.list();
		
	}
	
	/**
	 * <p>基于hibernate的通过条件查询</p>
	 * @param cls	实体类的class对象
	 * @param cnd	查询条件
	 * @param select	select找出起始点,如:SELECT o /SELECT COUNT(o)
	 * @return	基于hibernate的查询对象
	 */
	protected <T> Query commonqQuery(Class<T> cls, Cnd cnd,String select) {
		// Must run before getSql so the condition's fields are qualified with the same alias as
		// the FROM clause, e.g. " SELECT o  FROM com.x.User o " followed by the fragment.
		cnd.setPrefix("o");
		StringBuilder sb = new StringBuilder(select);
		sb.append(" FROM ");
		sb.append(cls.getName()).append(" o ");
		sb.append(cnd.getSql());
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createQuery(sb.toString());
		// Parameters are bound from index 0 in the order getParams lists them, so that order must
		// match the '?' placeholders in getSql.
		setParameter(query,cnd.getParams());
		return query;
	}
	
	/**
	 * 给查询对象设置参数(通过列表)
	 * @param query	{@code Query}查询对象
	 * @param objs {@code List}参数的列表
	 */
	protected void setParameter(Query query,List<Object> objs){
		
		// objs must be non-null here; an empty list binds nothing.
		int length = objs.size();
		for (int index = 0; index < length; index++) {
			query.setParameter(index, objs.get(index));
		}
	}
	
	/**
	 * 给查询对象设置参数
	 * @param query	{@code Query}查询对象
	 * @param objs 参数列表
	 */
	protected void setParameter(Query query,Object[] objs) {
		// A null array means the statement has no parameters.
		if(objs==null){
			return;
		}
		int length = objs.length;
		for (int index = 0; index < length; index++) {
			query.setParameter(index, objs[index]);
		}
	}
	@Override
	public <T> int queryCount(Class<T> cls, Cnd cnd) {
		
		// COUNT(o) yields one number that is converted through its string form, e.g. Long 42
		// becomes int 42; a count above Integer.MAX_VALUE makes Integer.valueOf throw
		// NumberFormatException.
		Query query = commonqQuery(cls, cnd.withoutOrder()," SELECT COUNT(o) ");
		return Integer.valueOf(query.uniqueResult().toString());
	}

	@Override
	public <T> PageView<T> queryScroll(Class<T> cls, Cnd cnd,
			int currentPage, int pageSize) {
		// The count runs first so PageView knows the total pages used below to clamp the requested
		// page.
		int count = queryCount(cls, cnd);
		
		PageView<T> p = new PageView<T>(pageSize,currentPage);
		p.setTotalRecord(count);
		//pageSize不大于1时默认取10条
		int fetchSize = getFetchSize(pageSize);
		// Example: fetchSize 10, currentPage 5, totalPage 3 gives page 3 and first index 20.
		int firstIndex = getFirstIndex(currentPage, fetchSize,p.getTotalPage());
		Query query = commonqQuery(cls, cnd," SELECT o ");
		query.setMaxResults(fetchSize);
		query.setFirstResult(firstIndex);
		List<T> list = query.list();
		p.setRecords(list);
		return p;
	}
	
	/**
	 * 获得分页查询的起始点
	 * @param currentPage 当前页
	 * @param pageSize	页面大小
	 * @param totalPage	总页数
	 * @return	查询的起始点
	 */
	protected int getFirstIndex(int currentPage, int pageSize,long totalPage){
		// A page past the end is pulled back to the last page.
		if(currentPage > totalPage){
			currentPage = (int) totalPage;
		}
		// Also covers an empty result: totalPage 0 first sets the page to 0, this raises it to 1,
		// and the first index becomes 0.
		if(currentPage < 1){
			currentPage = 1;
		}
		return (currentPage-1)*pageSize;
	}
	
	/**
	 * 获得页面大小
	 * @param pageSize 原始页面大小
	 * @return
	 */
	protected int getFetchSize(int pageSize){
		// Both 0 and 1 become 10, e.g. 1 gives 10 while 20 stays 20.
		return pageSize<=1?10:pageSize;
	}

	@Override
	public <T> List<T> queryByHql(String hql, Object[] params,
			Class<T> rtnType) {
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createQuery(hql);
		setParameter(query, params);
		// The aliases name the row's columns by position and are used by makeBean to set fields.
		String[] alias = DaoHandler.parseHqlAliases(query.getQueryString());
		return makeList(query, rtnType, alias);
	}

	@Override
	public <T> List<T> queryBySql(String sql, Object[] params,
			Class<T> rtnType) {
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createSQLQuery(sql);
		setParameter(query, params);
		String[] alias = DaoHandler.parseSqlAliases(query.getQueryString());
		return makeList(query,rtnType,alias);
	}

	/**
	 * 返回实例List
	 * @param query	
	 * @param rtnType
	 * @param alias
	 * @return
	 */
	protected <T> List<T> makeList(@SuppressWarnings("rawtypes") Query query,
			Class<T> rtnType, String[] alias) {
		List<Object> list = query.list();
		List<T> rtnList = new ArrayList<T>(list.size());
		for (Object o : list) {
			// A row whose runtime class equals rtnType exactly, such as a whole selected entity,
			// is kept as is; any other row is cast to Object[], so a scalar single-column row
			// throws ClassCastException.
			if(o.getClass().equals(rtnType)){
				rtnList.add((T) o);
			}else{
				rtnList.add(makeBean(query, (Object[]) o, rtnType, alias));
			}
		}
		return rtnList;
	}

	@Override
	public <T> T queryByHqlUnique(String hql, Object[] params, Class<T> rtnType) {
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createQuery(hql);
		setParameter(query, params);
		// Needs exactly one row that is an Object[]; Hibernate's uniqueResult throws when several
		// rows match.
		Object[] os = (Object[]) query.uniqueResult();
		String[] alias = DaoHandler.parseHqlAliases(query.getQueryString());
		return makeBean(query, os, rtnType, alias);
	}

	@Override
	public <T> T queryBySqlUnique(String sql, Object[] params, Class<T> rtnType) {
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createSQLQuery(sql);
		setParameter(query, params);
		Object[] os = (Object[]) query.uniqueResult();
		String[] alias = DaoHandler.parseSqlAliases(query.getQueryString());
		return makeBean(query, os, rtnType, alias);
	}

	@Override
	public List<Map<String, Object>> queryByHql(String hql, Object[] params) {
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createQuery(hql);
		setParameter(query, params);
		String[] alias = DaoHandler.parseHqlAliases(query.getQueryString());
		// Map is an interface, so no row's class equals Map.class and every row goes through
		// makeBean, which builds a HashMap.
		return (List) makeList(query, Map.class, alias);
	}

	@Override
	public List<Map<String, Object>> queryBySql(String sql, Object[] params) {
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createSQLQuery(sql);
		setParameter(query, params);
		String[] alias = DaoHandler.parseSqlAliases(query.getQueryString());
		return (List) makeList(query,Map.class,alias);
	}

	@Override
	public Map<String, Object> queryByHqlUnique(String hql, Object[] params) {
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createQuery(hql);
		setParameter(query, params);
		Object[] os = (Object[]) query.uniqueResult();
		String[] alias = DaoHandler.parseHqlAliases(query.getQueryString());
		return makeBean(query, os, Map.class, alias);
	}

	@Override
	public Map<String, Object> queryBySqlUnique(String sql, Object[] params) {
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createSQLQuery(sql);
		setParameter(query, params);
		Object[] os = (Object[]) query.uniqueResult();
		String[] alias = DaoHandler.parseSqlAliases(query.getQueryString());
		return makeBean(query, os, Map.class, alias);
	}

	@Override
	public boolean exec(String hql, Object[] params) {
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createQuery(hql);
		setParameter(query, params);
		// executeUpdate returns the affected row count, so any count of at least one gives true.
		if(query.executeUpdate()>0)
			return true;
		return false;
	}

	@Override
	public boolean execSql(String sql, Object[] params) {
		Session session = getSessionFactory().getCurrentSession();
		Query query = session.createSQLQuery(sql);
		setParameter(query, params);
		
		if(query.executeUpdate()>0)
			return true;
		return false;
	}
	
	/**
	 * 自动填充对象的字段值(通过顺序)
	 * @param query	
	 * @param os	所填充的值
	 * @param rtnType	填充对象类型(为了获得对象实例)
	 * @param alias	填充值对应的位置
	 * @return	对象实例
	 */
	public <T> T makeBean(@SuppressWarnings("rawtypes") Query query,Object[] os, Class<T> rtnType, String[] alias) {
		
		T t = null;
		try {
			// Map types get a HashMap because an interface cannot be instantiated; any other type
			// needs an accessible no-argument constructor for newInstance.
			if(BeanTools.isSuperClass(rtnType, Map.class)){
				t = (T) new HashMap<String,Object>();
			}else{
				t = rtnType.newInstance();
			}
		} catch (InstantiationException e) {
			// Checked reflection failures are wrapped so callers need not declare them.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		if(t == null){
			throw new RuntimeException(
					new StringBuilder("error new instance for type [")
					.append(rtnType)
					.append("]").toString());
		}
		// Values are matched to aliases by position: aliases {"name","age"} with row {"x",30} call
		// setValue(t,"name","x") then setValue(t,"age",30); alias needs at least os.length entries
		// or indexing throws ArrayIndexOutOfBoundsException.
		int length = os.length;
		for (int index = 0; index < length; index++) {
			BeanTools.setValue(t, alias[index], os[index]);
		}
		return t;
	}
}
