/*
 * Delegates each string helper to commons-lang StringUtils, apart from toStrNotNull.
 */
package com.b5m.base.common.utils;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具类
 * 
 */
public class StringTools {

    /**
     * 按字面分隔符切分(非正则),空片段被丢弃,如"a..b"按"."切分为a,b
     */
    public static String[] split(String str, String separator) {
        return StringUtils.splitByWholeSeparator(str, separator);
    }

    public static boolean isEmpty(String str) {
        // True for null or a zero-length string; whitespace-only text is not empty.
        return StringUtils.isEmpty(str);
    }

    /**
     * 首字母小写
     */
    public static String firstLower(String str) {
        return StringUtils.uncapitalize(str);
    }

    /**
     * 首字母大写
     */
    public static String firstUpper(String str) {
        return StringUtils.capitalize(str);
    }

    /**
     * 转为字符串,null时返回""
     */
    public static String toStrNotNull(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static String replace(String text, String searchString, String replacement) {
        // Replaces every literal occurrence without regex, unlike String.replaceAll.
        return StringUtils.replace(text, searchString, replacement);
    }
}
