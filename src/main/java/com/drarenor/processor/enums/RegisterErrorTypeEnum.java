package com.drarenor.processor.enums;

/**
 * Categories of failure when registering.
 */
public enum RegisterErrorTypeEnum {
	
	/**
	 * 認證問題
	 */
	AUTHENTY,
	
	/**
	 * MQ 沒啟動
	 */
	MQ,
	
	/**
	 * 尚未定義錯誤
	 */
	UNEXPECTED;
}
