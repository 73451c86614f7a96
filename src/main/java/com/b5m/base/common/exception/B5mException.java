/*
 * Unchecked exception carrying a message, a cause, or both, so callers can throw it without
 * declaring it in method signatures.
 */
package com.b5m.base.common.exception;

public class B5mException extends RuntimeException {

    private static final long serialVersionUID = 8089035960934143654L;

    public B5mException(String message) {
        super(message);
    }

    public B5mException(String message, Throwable e) {
        super(message, e);
    }

    public B5mException(Throwable e) {
        super(e);
    }

}
