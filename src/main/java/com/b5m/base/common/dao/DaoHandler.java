/*
 * Extracts the column aliases of a query's select list so that result columns can be named. Both
 * public entry points share one scanner, which tracks parenthesis depth so that only top-level
 * commas split items, and which stops at the first top-level from.
 */
package com.b5m.base.common.dao;

import com.b5m.base.common.utils.CollectionTools;

import java.util.List;

/**
 * <p>查询语句处理</p>
 * <p>解析select列表的别名,第i个别名对应结果的第i列</p>
 * 
 */
public class DaoHandler {

	/**
	 * 解析sql语句select列表的别名
	 * @param sql sql语句
	 * @return 按顺序的别名
	 */
	public static String[] parseSqlAliases(String sql) {
		return parseAliases(sql);
	}

	/**
	 * 解析hql语句select列表的别名
	 * @param hql hql语句
	 * @return 按顺序的别名
	 */
	public static String[] parseHqlAliases(String hql) {
		return parseAliases(hql);
	}

	/**
	 * 别名为AS后或最后一个空格后的名称,否则为最后一个"."后的部分;括号内的逗号不分隔
	 */
	private static String[] parseAliases(String sql) {
		// Collapsing whitespace first lets "select\n  id" match "select " below, and lets a
		// line-broken from match " from ".
		String str = sql.replaceAll("\\s+", " ");
		String lower = str.toLowerCase();
		int begin = lower.indexOf("select ") + "select ".length();
		List<String> aliases = CollectionTools.newList();
		int depth = 0;
		for (int i = begin; i <= str.length(); i++) {
			// At the end of the text or at a top-level " from ", a virtual comma flushes the last
			// item. For example, "select a.x, count(b) n from t" yields x and n.
			boolean end = i == str.length() || depth == 0 && lower.startsWith(" from ", i);
			char c = end ? ',' : str.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == ',' && depth == 0) {
				String item = str.substring(begin, i).trim();
				int space = item.lastIndexOf(' ');
				// A space wins over a dot, so "o.name as nm" gives nm and "o.name" gives name.
				aliases.add(space >= 0 ? item.substring(space + 1) : item.substring(item.lastIndexOf('.') + 1));
				begin = i + 1;
			}
			if (end) {
				break;
			}
		}
		return aliases.toArray(new String[aliases.size()]);
	}
}
