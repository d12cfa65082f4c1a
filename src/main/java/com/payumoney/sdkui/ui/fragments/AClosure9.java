/*
 * Text watcher for a CardFragment field. After each edit it checks the text against the fragment's
 * validation rule and shows or clears the input error. While the activity is alive it then checks
 * again with isInputInvalid. On every change it also hides a visible expiry error once the field
 * has text.
 */
package com.payumoney.sdkui.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.payumoney.core.utils.ValidationUtils;

final class AClosure9 implements TextWatcher {
    final CardFragment fragment;

    AClosure9(CardFragment cardfragment) {
        fragment = cardfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!ValidationUtils.isValid(editable.toString(), fragment.validationRule)) {
            fragment.showInputError();
        } else {
            fragment.clearInputError();
        }
        // This second check runs last, so its result sets the final error state for the edit.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            if (fragment.isInputInvalid()) {
                fragment.showInputError();
            } else {
                fragment.clearInputError();
            }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE.
        if (!TextUtils.isEmpty(charsequence) && fragment.expiryErrorView.getVisibility() == 0) {
            fragment.expiryErrorView.setVisibility(4);
        }
    }
}
