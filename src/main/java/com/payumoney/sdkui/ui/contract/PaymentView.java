/*
 * Contract a payment screen implements so callers can switch fragments, show messages or errors,
 * deliver a result and go back.
 */
package com.payumoney.sdkui.ui.contract;

import android.support.v4.app.Fragment;

import com.payumoney.sdkui.ui.utils.ResultModel;

public interface PaymentView {
    void navigateTo(Fragment fragment, int animationType);

    void showMessage(String message);

    void showError(String error);

    void onResult(ResultModel resultModel);

    void onBack();
}
