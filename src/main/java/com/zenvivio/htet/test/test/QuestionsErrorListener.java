/*
 * Volley error listener for the questions request of a TestActivity: any error dismisses the
 * loading dialog and then shows the activity's no-network dialog asking to try again.
 */
package com.zenvivio.htet.test.test;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvivio.htet.dialog.LoadingDialog;

final class QuestionsErrorListener implements Response.ErrorListener {
    final TestActivity activity;

    QuestionsErrorListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        LoadingDialog.dismiss();
        this.activity.showNoNetworkDialog(this.activity, "No internet connection. Try again ? ");
    }
}
