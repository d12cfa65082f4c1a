/*
 * Keyboard action listener for an ExpiryFragment input. On Done it hides the keyboard and, while
 * the activity is alive, treats a true result from ExpiryFragment.access$2900 as an error; on
 * false it clears the error and submits.
 */
package com.payumoney.sdkui.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class BClosure11 implements TextView.OnEditorActionListener {
    final ExpiryFragment fragment;

    BClosure11(ExpiryFragment expiryfragment) {
        fragment = expiryfragment;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            com.payumoney.sdkui.ui.utils.UiUtils.hideKeyboard(fragment.getActivity(), fragment.inputView.getWindowToken());
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                // On true the error is shown and false is returned, so the Done action stays
                // unconsumed.
                if (ExpiryFragment.access$2900(fragment)) {
                    fragment.showInputError();
                    return false;
                }
                fragment.clearInputError();
                fragment.submitInput();
                // Returning true marks the Done action as handled.
                return true;
            }
        }
        return false;
    }
}
