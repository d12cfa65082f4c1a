/*
 * Gives fragments the same no-network and error dialogs that activities get from BaseActivity,
 * each built with the context passed in. Retry has no default here, so each concrete fragment
 * decides what Yes does in the no-network dialog.
 */
package com.zenvivio.htet.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvivio.htet.R;

public abstract class BaseFragment extends Fragment {

    /**
     * This method shows an no network dialog.
     */
    public final void showNoNetworkDialog(Context context, String msg) {
        // Yes calls the subclass's onRetry; No only closes the dialog.
        new MaterialDialog.Builder(context)
                .title(R.string.no_network)
                .content(msg)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {
                        onRetry();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    public final void showErrorDialog(Context context, String msg) {
        // One OK button closes the dialog; no hook is called.
        new MaterialDialog.Builder(context)
                .title(R.string.error)
                .content(msg)
                .negativeText(R.string.ok)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Unlike BaseActivity's empty onRetry, this has no default body, so every concrete subclass
     * must supply one.
     */
    protected abstract void onRetry();
}
