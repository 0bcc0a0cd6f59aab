/*
 * Checked exception wrapping a cause; the Throwable constructor takes its message from the cause's
 * toString.
 */
package com.drarenor.queue.exceptions;

public class MqConnectFailException extends Exception {

	private static final long serialVersionUID = 1L;

	public MqConnectFailException(Throwable e) {
		super(e);
	}
	
	public MqConnectFailException(String s, Exception e) {
		super(s, e);
	}
}
