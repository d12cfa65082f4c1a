/*
 * Volley success listener for the questions request. It casts the response to a JSONArray and
 * passes it, with the activity, to TestActivity.loadQuestions. Any exception from loadQuestions
 * shows an error dialog, and finally closes the loading dialog on both paths.
 */
package com.zenvivio.htet.test.test;

import com.android.volley.Response;
import com.zenvivio.htet.dialog.LoadingDialog;

import org.json.JSONArray;

final class QuestionsListener implements Response.Listener {
    final TestActivity activity;

    QuestionsListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        JSONArray array = (JSONArray)response;
        try {
            TestActivity.loadQuestions(this.activity, array);
            return;
        }
        catch (Exception exception) {
            this.activity.showErrorDialog(this.activity, "Some error occured. Please try again after some time.");
            return;
        }
        finally {
            LoadingDialog.dismiss();
        }
    }
}
