/*
 * Keeps at most one non-cancelable "Loading..." progress dialog in a static field, so it can be
 * shown and dismissed from anywhere.
 */
package com.zenvivio.htet.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialog {

    private static ProgressDialog dialog;

    /**
     * Show a progress dialog while a request runs
     */
    public static void show(Context context) {
        // Dismissing first means a second show never leaves an earlier dialog on screen with no
        // reference to close it.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
