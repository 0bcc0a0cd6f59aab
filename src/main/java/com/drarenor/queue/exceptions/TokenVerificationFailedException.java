/*
 * Checked exception whose two-argument form accepts only an Exception as cause, while the
 * one-argument form accepts any Throwable.
 */
package com.drarenor.queue.exceptions;

public class TokenVerificationFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public TokenVerificationFailedException(Throwable e) {
		super(e);
	}
	
	public TokenVerificationFailedException(String s, Exception e) {
		super(s, e);
	}
	
	public TokenVerificationFailedException(String s) {
		super(s);
	}
}
