package com.zenvivio.htet.test.test;

import com.android.volley.Response;
import com.zenvivio.htet.dialog.LoadingDialog;

import org.json.JSONArray;

final class TestActivityClosure2 implements Response.Listener {
    final TestActivity activity;

    TestActivityClosure2(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        JSONArray array = (JSONArray)response;
        try {
            TestActivity.access$400(this.activity, array);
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
