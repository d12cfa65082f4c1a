/*
 * Callback with one method, called when an operation finishes; it passes no data.
 */
package com.payumoney.sdkui.callbacks;

public interface SimpleCallback {
    void onComplete();
}
