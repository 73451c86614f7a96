/*
 * Turns dates, epoch-millisecond numbers and formatted strings into Date values.
 */
package com.b5m.base.common.utils;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * 日期工具类
 * 
 */
public class DateTools {

    private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

    /**
     * 转为日期:Date原样返回,数字为毫秒时间戳,字符串格式为yyyy-MM-dd HH:mm:ss或yyyy-MM-dd;null或空白返回null
     */
    public static Date toDate(Object obj) {
        if (obj == null || obj instanceof Date) {
            return (Date) obj;
        }
        if (obj instanceof Number) {
            return new Date(((Number) obj).longValue());
        }
        String str = obj.toString().trim();
        if (str.length() == 0) {
            return null;
        }
        try {
            // DateUtils tries each pattern in order, so the full timestamp pattern is tried before
            // the date-only one.
            return DateUtils.parseDate(str, PATTERNS);
        } catch (ParseException e) {
            // An unparseable string becomes an unchecked exception that carries the
            // ParseException.
            throw new RuntimeException(e);
        }
    }
}
