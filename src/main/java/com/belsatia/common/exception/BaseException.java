/*
 * Unchecked exception that carries an integer error code next to its message and cause; the code
 * is set once in the constructor.
 */
package com.belsatia.common.exception;

/**
 * 系统异常，带错误码
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int code;

    public BaseException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
