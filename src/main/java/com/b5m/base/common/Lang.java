/*
 * Converts loosely typed values into boxed numbers and booleans. Each converter first takes a fast
 * path for an already-typed value and otherwise passes the object to toTrimmed, whose null result
 * makes the converter return null. A non-blank string that does not parse throws from valueOf or
 * the BigDecimal constructor.
 */
package com.b5m.base.common;

import java.math.BigDecimal;

/**
 * 类型转换:数字直接转换,字符串去空白后解析,null或空白返回null
 * 
 */
public class Lang {

    public static Long toLong(Object obj) {
        if (obj instanceof Number) {
            // longValue truncates any fraction, so a Double 2.9 becomes 2, whereas the string
            // "2.9" would throw NumberFormatException from Long.valueOf.
            return ((Number) obj).longValue();
        }
        String str = toTrimmed(obj);
        return str == null ? null : Long.valueOf(str);
    }

    public static Integer toInt(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        String str = toTrimmed(obj);
        return str == null ? null : Integer.valueOf(str);
    }

    /**
     * Boolean的true、数字1、字符串"1"和"true"为true
     */
    public static Boolean toBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof Number) {
            // Comparing as double makes Integer 1, Long 1 and Double 1.0 all true, while 2 or 0.5
            // give false.
            return ((Number) obj).doubleValue() == 1;
        }
        String str = toTrimmed(obj);
        // Only the exact lowercase text counts, so "TRUE" or "yes" give false rather than null.
        return str == null ? null : "1".equals(str) || "true".equals(str);
    }

    public static BigDecimal toBigDecimal(Object obj) {
        // Other Numbers go through their toString, so a Double 0.1 becomes exactly 0.1 rather than
        // its binary expansion.
        if (obj instanceof BigDecimal) {
            return (BigDecimal) obj;
        }
        String str = toTrimmed(obj);
        return str == null ? null : new BigDecimal(str);
    }

    public static Float toFloat(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        String str = toTrimmed(obj);
        return str == null ? null : Float.valueOf(str);
    }

    public static Double toDouble(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        String str = toTrimmed(obj);
        return str == null ? null : Double.valueOf(str);
    }

    private static String toTrimmed(Object obj) {
        if (obj == null) {
            return null;
        }
        String str = obj.toString().trim();
        // Blank text collapses to null, so every converter treats "  " like a missing value.
        return str.length() == 0 ? null : str;
    }
}
