/*
 * Checked exception for cache client failures; its constructors only pass the message and cause on
 * to Exception.
 */
package com.b5m.base.common.exception;

/**
 * Thrown by ICachedProxy when the cache client fails. This exception is checked.
 */
public class CachedException extends Exception {

    private static final long serialVersionUID = -2370526407349417417L;

    public CachedException(String message) {
        super(message);
    }

    public CachedException(String message, Throwable e) {
        super(message, e);
    }

    public CachedException(Throwable e) {
        super(e);
    }

}
