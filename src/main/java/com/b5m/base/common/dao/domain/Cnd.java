/*
 * Builds a WHERE and ORDER BY clause plus its positional parameters. and() wraps each condition in
 * a SqlExp, and asc and desc collect order terms. getSql and getParams walk the same item list in
 * the same order, so placeholders and parameters line up. When setPrefix has been called, every
 * column and order term is qualified with that alias.
 */
package com.b5m.base.common.dao.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>查询条件</p>
 * <p>由多个{@link SqlItem}以AND连接,并可带排序;值不存在的条件被忽略,可直接传入可选的过滤条件</p>
 * <p>{@link #getSql()}得到{@code WHERE ... ORDER BY ...}语句,{@link #getParams()}得到按顺序的参数</p>
 * 
 */
public class Cnd implements OrderBy {

	/**
	 * Insertion order matters, because getSql and getParams must iterate the list identically.
	 */
	private List<SqlItem> items = new ArrayList<SqlItem>();
	/**
	 * The newest order term comes first, because asc and desc insert at index 0.
	 */
	private List<String> orders = new ArrayList<String>();
	private String prefix;

	/**
	 * 无条件
	 */
	public static Cnd _new() {
		return new Cnd();
	}

	public static Cnd where(String name, String op, Object value) {
		return new Cnd().and(name, op, value);
	}

	public static Cnd whereIn(String name, Object... values) {
		return where(name, "in", values);
	}

	public Cnd and(String name, String op, Object value) {
		try {
			// A SqlExp with a null value or an empty in list throws, and the condition is dropped,
			// so and("name", "=", null) leaves the clause unchanged.
			items.add(new SqlExp(name, op, value));
		} catch (SqlExpsCheckValueException e) {
			// 值不存在,忽略该条件
		}
		return this;
	}

	@Override
	public Cnd asc(String name) {
		// Inserting at the front makes the last call the primary sort: asc("name").desc("amount")
		// renders ORDER BY amount DESC, name ASC.
		orders.add(0, name + " ASC");
		return this;
	}

	@Override
	public Cnd desc(String name) {
		orders.add(0, name + " DESC");
		return this;
	}

	/**
	 * 同样的条件,不带排序(计数查询用)
	 */
	public Cnd withoutOrder() {
		Cnd cnd = new Cnd();
		// The new Cnd shares this item list rather than a copy, so later and() calls on either
		// object show up in both; the prefix is not carried over.
		cnd.items = items;
		return cnd;
	}

	/**
	 * 设置查询语句前缀别名
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSql() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			sb.append(i == 0 ? " WHERE " : " AND ");
			if (prefix == null) {
				items.get(i).joinSql(sb);
			} else {
				items.get(i).joinSql(sb, prefix);
			}
		}
		for (int i = 0; i < orders.size(); i++) {
			sb.append(i == 0 ? " ORDER BY " : ", ");
			// The prefix qualifies each order term just as it qualifies each condition.
			if (prefix != null) {
				sb.append(prefix).append('.');
			}
			sb.append(orders.get(i));
		}
		return sb.toString();
	}

	public List<Object> getParams() {
		List<Object> params = new ArrayList<Object>();
		for (SqlItem item : items) {
			item.joinParams(params);
		}
		return params;
	}
}
