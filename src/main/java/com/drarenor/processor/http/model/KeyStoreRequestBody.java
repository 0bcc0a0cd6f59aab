package com.drarenor.processor.http.model;

/**
 * Request for the MQ server's key store, sent to the MQ processor.
 */
public class KeyStoreRequestBody {
	/**
	 * drarenor accessToken
	 */
	private String token;

	/**
	 * The token is this body's only field.
	 */
	public void setToken(String token) {
		this.token = token;
	}
}
