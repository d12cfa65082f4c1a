/*
 * Callback that receives a payment response together with a user credentials string.
 */
package com.payumoney.sdkui.callbacks;

import com.payumoney.core.entity.PaymentResponse;

public interface ResultCallback {
    void onResponse(PaymentResponse response, String userCredentials);
}
