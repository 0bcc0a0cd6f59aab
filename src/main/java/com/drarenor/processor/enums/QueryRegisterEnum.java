/*
 * Two query modes that choose which register information a query returns.
 */
package com.drarenor.processor.enums;

public enum QueryRegisterEnum {
    // 查詢註冊的T100的版本
    QUERY_REGISTER,
    // 查詢上線的T100的註冊訊息
    QUERY_ONLINE_REGISTER;
}
