/*
 * Checked exception with a message that only this class can create, since its only constructor is
 * private.
 */
package com.zendeza.derivative.exception;

public class ResultException extends Exception {
	private static final long serialVersionUID = -6091082294597247076L;

	private ResultException(String message) {
		super(message);
	}
}
