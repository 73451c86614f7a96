/*
 * Represents one column comparison. The constructor flattens the value into a list, joinSql
 * renders the placeholder text, and joinParams appends the values, so the number of question marks
 * always equals the number of parameters added.
 */
package com.b5m.base.common.dao.domain;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>对象简单查询条件</p>
 * <p>拼接为{@code prefix.name op ?};操作符为{@code in}时,数组或集合的值拼接为{@code IN (?, ?, ?)}</p>
 * <p>值不存在(null或空的in列表)时抛出{@link SqlExpsCheckValueException}</p>
 * 
 */
public class SqlExp implements ISqlExp {

	private String name;
	private String op;
	private List<Object> values = new ArrayList<Object>();

	public SqlExp(String name, String op, Object value) throws SqlExpsCheckValueException {
		this.name = name;
		this.op = op;
		// For in, arrays of any component type, including primitive ones such as int[], are
		// flattened through reflection; with any other operator an array stays a single parameter.
		if (isIn() && value != null && value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				values.add(Array.get(value, i));
			}
		} else if (isIn() && value instanceof Collection) {
			values.addAll((Collection<?>) value);
		} else if (value != null) {
			values.add(value);
		}
		// The list is empty here for null, an empty array or an empty collection; for example, in
		// with new int[0] throws, which is how Cnd drops the condition.
		if (values.isEmpty()) {
			throw new SqlExpsCheckValueException("value of [" + name + "] is empty");
		}
	}

	private boolean isIn() {
		return "in".equalsIgnoreCase(op);
	}

	@Override
	public void joinSql(StringBuilder sqlSb, String prefix) {
		sqlSb.append(prefix).append('.');
		joinSql(sqlSb);
	}

	@Override
	public void joinSql(StringBuilder sqlSb) {
		sqlSb.append(name).append(' ');
		// Any other operator text is copied verbatim between the column and the placeholder, as in
		// amount > ?.
		if (!isIn()) {
			sqlSb.append(op).append(" ?");
			return;
		}
		sqlSb.append("IN (");
		// Three values render as IN (?, ?, ?).
		for (int i = 0; i < values.size(); i++) {
			sqlSb.append(i == 0 ? "?" : ", ?");
		}
		sqlSb.append(')');
	}

	@Override
	public void joinParams(List<Object> params) {
		params.addAll(values);
	}
}
