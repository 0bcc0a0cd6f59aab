/*
 * Lists four HTTP request methods as plain enum constants.
 */
package com.drarenor.processor.enums;

public enum HttpMethod {
	
	GET,POST,PUT,DELETE;
}
