package com.zenvivio.htet.test.test;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TestActivityClosure5 implements Response.ErrorListener {
    final TestActivity activity;

    TestActivityClosure5(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
