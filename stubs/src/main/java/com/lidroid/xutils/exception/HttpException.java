// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception): a failed request; the exception code is the HTTP status, 0 when no answer came
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    /** The HTTP status of the answer, or 0 when the request failed before one came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
