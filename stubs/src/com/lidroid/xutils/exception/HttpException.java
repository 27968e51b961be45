// Stand-in for xUtils' HttpException: a failed HTTP request, by status code and reason or by cause.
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

	/** The HTTP status, or 0 when the request failed without one. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
