/*
 * Click listener that dismisses the dialog it was built with whenever a view it is attached to is
 * clicked.
 */
package com.payumoney.sdkui.ui.fragments;

import android.app.Dialog;
import android.view.View;

final class ExpiryDialogDismissListener implements android.view.View.OnClickListener {
    final ExpiryFragment fragment;
    final Dialog dialog;

    ExpiryDialogDismissListener(ExpiryFragment expiryFragment, Dialog dialog) {
        fragment = expiryFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
