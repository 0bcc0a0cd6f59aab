/*
 * Bean that holds connection settings for a message queue: host, plain and SSL AMQP ports, user, a
 * Base64-encoded password and a gateway id. It only stores values, and no decoding or defaulting
 * happens here.
 */
package com.drarenor.processor.model;

/**
 * MQ 連線資訊
 */
public class MqInfo {
	/**
	 * MQ ip
	 */
	private String mqHost;
	/**
	 * MQ port
	 */
	private Integer mqAmqpPort;
	/**
	 * MQ ssl port
	 */
	private Integer mqAmqpSslPort;
	/**
	 * MQ 帳號
	 */
	private String mqUser;
	/**
	 * MQ 密碼Base64編碼
	 */
	private String mqPasswordEncoded;
	/**
	 * MQ系統對應到MQ直連使用的GatewayId
	 */
	private String gatewayId;

	
	
	public String getMqHost() {
		return mqHost;
	}
	public void setMqHost(String mqHost) {
		this.mqHost = mqHost;
	}
	/**
	 * Ports are Integer wrappers, so an unset port reads as null and unboxing it would throw.
	 */
	public Integer getMqAmqpPort() {
		return mqAmqpPort;
	}
	public void setMqAmqpPort(Integer mqAmqpPort) {
		this.mqAmqpPort = mqAmqpPort;
	}
	public String getMqUser() {
		return mqUser;
	}
	public void setMqUser(String mqUser) {
		this.mqUser = mqUser;
	}
	/**
	 * Returns the stored encoded form. Nothing in this class decodes it.
	 */
	public String getMqPasswordEncoded() {
		return mqPasswordEncoded;
	}
	public void setMqPasswordEncoded(String mqPasswordEncoded) {
		this.mqPasswordEncoded = mqPasswordEncoded;
	}
	public String getGatewayId() {
		return gatewayId;
	}
	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}
	public Integer getMqAmqpSslPort() {
		return mqAmqpSslPort;
	}
	public void setMqAmqpSslPort(Integer mqAmqpSslPort) {
		this.mqAmqpSslPort = mqAmqpSslPort;
	}

	
	
}
