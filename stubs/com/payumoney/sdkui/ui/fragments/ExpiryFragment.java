// Stand-in for the PayUmoney SDK's ExpiryFragment (billing: card expiry entry), with only the members its closures use.
package com.payumoney.sdkui.ui.fragments;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.payumoney.core.utils.ValidationUtils;
import com.payumoney.sdkui.ui.widgets.FlipImageView;

public final class ExpiryFragment extends Fragment {
    EditText inputView;
    TextView numberErrorView;
    TextView expiryErrorView;
    FlipImageView flipView;
    FlipImageView backFlipView;
    Drawable frontDrawable;
    Drawable backDrawable;
    String validationRule = ValidationUtils.EXPIRY;
    // What submitInput() handed on; nothing is paid by the stand-in.
    String submittedInput;

    // Checks the input, shows or clears its error, and answers whether it is invalid.
    static boolean access$2900(ExpiryFragment fragment) {
        boolean invalid = !ValidationUtils.isValid(fragment.inputView.getText().toString(), fragment.validationRule);
        if (invalid) {
            fragment.showInputError();
        } else {
            fragment.clearInputError();
        }
        return invalid;
    }

    // The SDK's steps after the card flips; nothing to do in the stand-in.
    static void access$2700(ExpiryFragment fragment) {
    }

    static void access$2800(ExpiryFragment fragment) {
    }

    static void access$3000(ExpiryFragment fragment) {
    }

    void showInputError() {
        inputView.setError("Invalid expiry date");
    }

    void clearInputError() {
        inputView.setError(null);
    }

    void submitInput() {
        submittedInput = inputView.getText().toString();
    }
}
