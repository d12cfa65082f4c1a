/*
 * Sends a test submission as a POST form with the activity's testId and userId plus the given data
 * string. The activity fields are read when Volley calls getParams to build the body, not when the
 * request object is created.
 */
package com.zenvivio.htet.test.test;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class SubmitTestRequest extends StringRequest {
    final TestActivity activity;
    final String data;

    SubmitTestRequest(TestActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener, String data) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("testId", "" + this.activity.testId);
        params.put("userId", this.activity.userId);
        params.put("data", this.data);
        return params;
    }
}
