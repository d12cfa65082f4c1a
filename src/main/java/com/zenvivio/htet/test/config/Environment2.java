/*
 * Enum with one constant, PRODUCTION, and no fields or methods.
 */
package com.zenvivio.htet.test.config;

public enum Environment2 {
    PRODUCTION
}
