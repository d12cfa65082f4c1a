/*
 * Text watcher for an ExpiryFragment field. After each edit, text that fails the fragment's
 * validation rule shows the input error; otherwise ExpiryFragment.access$2900 is called and its
 * result is ignored. Any change that leaves text in the field hides a visible expiry error.
 */
package com.payumoney.sdkui.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.payumoney.core.utils.ValidationUtils;

final class BClosure10 implements TextWatcher {
    final ExpiryFragment fragment;

    BClosure10(ExpiryFragment expiryfragment) {
        fragment = expiryfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!ValidationUtils.isValid(editable.toString(), fragment.validationRule)) {
            fragment.showInputError();
            return;
        }
        ExpiryFragment.access$2900(fragment);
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
