/*
 * Enum with one constant, DEFAULT_STORE, and no fields or methods.
 */
package com.zenvivio.htet.rating;

public enum RateDefaults {
    DEFAULT_STORE
}
