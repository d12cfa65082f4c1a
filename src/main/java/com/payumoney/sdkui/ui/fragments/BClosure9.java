/*
 * Text watcher that calls ExpiryFragment.access$2900 after each edit and ignores its result. It
 * also hides the number error view while that is visible and the field has text.
 */
package com.payumoney.sdkui.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class BClosure9 implements TextWatcher {
    final ExpiryFragment fragment;

    BClosure9(ExpiryFragment expiryfragment) {
        fragment = expiryfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        ExpiryFragment.access$2900(fragment);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps the view's space in the layout.
        if (!TextUtils.isEmpty(charsequence) && fragment.numberErrorView.getVisibility() == 0) {
            fragment.numberErrorView.setVisibility(4);
        }
    }
}
