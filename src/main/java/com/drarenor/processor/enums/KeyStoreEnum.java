/*
 * Two key store constants with no fields or behaviour attached.
 */
package com.drarenor.processor.enums;

public enum KeyStoreEnum {

    ALIYUN, AZURE;
}
