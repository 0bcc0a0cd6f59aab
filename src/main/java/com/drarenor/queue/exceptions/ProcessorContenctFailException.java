/*
 * Checked exception built from a cause, a message plus cause, or a message alone, which leaves the
 * cause null.
 */
package com.drarenor.queue.exceptions;

public class ProcessorContenctFailException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProcessorContenctFailException(Throwable e) {
		super(e);
	}
	
	public ProcessorContenctFailException(String s, Exception e) {
		super(s, e);
	}
	
	public ProcessorContenctFailException(String s) {
		super(s);
	}
}
