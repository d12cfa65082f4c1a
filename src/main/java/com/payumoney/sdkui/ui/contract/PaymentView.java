package com.payumoney.sdkui.ui.contract;

import android.support.v4.app.h;

import com.payumoney.sdkui.ui.utils.ResultModel;

public interface PaymentView {
    void navigateTo(h fragment, int animationType);

    void showMessage(String message);

    void showError(String error);

    void onResult(ResultModel resultModel);

    void onBack();
}
