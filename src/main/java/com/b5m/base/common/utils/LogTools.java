/*
 * Logs an exception at error level under the given class's logger, using its message as the text.
 */
package com.b5m.base.common.utils;

import org.apache.commons.logging.LogFactory;

/**
 * 日志工具类
 * 
 */
public class LogTools {

    public static void error(Class<?> cls, Exception e) {
        LogFactory.getLog(cls).error(e.getMessage(), e);
    }
}
