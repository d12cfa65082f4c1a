/*
 * Click listener that dismisses the dialog it was built with whenever a view it is attached to is
 * clicked.
 */
package com.payumoney.sdkui.ui.fragments;

import android.app.Dialog;
import android.view.View;

final class CardDialogDismissListener implements android.view.View.OnClickListener {
    final CardFragment fragment;
    final Dialog dialog;

    CardDialogDismissListener(CardFragment cardFragment, Dialog dialog) {
        fragment = cardFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
