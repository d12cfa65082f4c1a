// Stand-in for the PayUmoney SDK's CardFragment (billing: card entry), with only the members its closures use.
package com.payumoney.sdkui.ui.fragments;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.payumoney.core.utils.ValidationUtils;
import com.payumoney.sdkui.ui.widgets.FlipImageView;

public final class CardFragment extends Fragment {
    EditText inputView;
    TextView numberErrorView;
    TextView expiryErrorView;
    FlipImageView flipView;
    Drawable frontDrawable;
    String validationRule = ValidationUtils.CARD_NUMBER;
    // What submitInput() handed on; nothing is paid by the stand-in.
    String submittedInput;

    boolean isInputInvalid() {
        return !ValidationUtils.isValid(inputView.getText().toString(), validationRule);
    }

    void showInputError() {
        inputView.setError("Invalid card number");
    }

    void clearInputError() {
        inputView.setError(null);
    }

    void submitInput() {
        submittedInput = inputView.getText().toString();
    }
}
