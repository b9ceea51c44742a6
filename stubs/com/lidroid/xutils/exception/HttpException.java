package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2's HttpException (not served here): a failed request, with its HTTP status when there was one. */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
