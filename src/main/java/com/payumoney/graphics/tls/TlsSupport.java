/*
 * Empty final class; it declares no fields, methods or constructors.
 */
package com.payumoney.graphics.tls;

public final class TlsSupport {
}
