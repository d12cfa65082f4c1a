/*
 * Keyboard action listener for a CardFragment input. On Done it hides the keyboard and then, while
 * the activity is alive, either shows the input error or clears it and submits.
 */
package com.payumoney.sdkui.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class AClosure10 implements TextView.OnEditorActionListener {
    final CardFragment fragment;

    AClosure10(CardFragment cardFragment) {
        fragment = cardFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Other IME actions return false, leaving them to the framework's default handling.
        if (i == EditorInfo.IME_ACTION_DONE) {
            com.payumoney.sdkui.ui.utils.UiUtils.hideKeyboard(fragment.getActivity(), fragment.inputView.getWindowToken());
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                if (fragment.isInputInvalid()) {
                    fragment.showInputError();
                    // Returning false leaves the Done action unconsumed while the error is on
                    // screen.
                    return false;
                }
                fragment.clearInputError();
                fragment.submitInput();
                return true;
            }
        }
        return false;
    }
}
