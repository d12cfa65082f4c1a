/*
 * Text watcher that hides the CardFragment's number error view while it is showing, as soon as the
 * edited field holds any text.
 */
package com.payumoney.sdkui.ui.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AClosure8 implements TextWatcher {
    final CardFragment fragment;

    AClosure8(CardFragment cardfragment) {
        fragment = cardfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE; INVISIBLE keeps the view's space, so the
        // layout does not shift.
        if (!TextUtils.isEmpty(charsequence) && fragment.numberErrorView.getVisibility() == 0) {
            fragment.numberErrorView.setVisibility(4);
        }
    }
}
