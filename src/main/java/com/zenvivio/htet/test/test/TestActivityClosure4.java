package com.zenvivio.htet.test.test;

import com.android.volley.Response;

final class TestActivityClosure4 implements Response.Listener {
    final TestActivity activity;

    TestActivityClosure4(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
    }
}
