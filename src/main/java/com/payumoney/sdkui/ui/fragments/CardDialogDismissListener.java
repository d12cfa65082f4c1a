package com.payumoney.sdkui.ui.fragments;

import android.app.Dialog;
import android.view.View;

final class CardDialogDismissListener implements android.view.View.OnClickListener {
    final CardFragment fragment;
    final Dialog dialog;

    CardDialogDismissListener(CardFragment cardfragment, Dialog dialog1) {
        fragment = cardfragment;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
