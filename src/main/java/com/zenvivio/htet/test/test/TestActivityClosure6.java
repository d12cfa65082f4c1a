package com.zenvivio.htet.test.test;

import com.a.a.a.p;

import java.util.HashMap;
import java.util.Map;

final class TestActivityClosure6 extends p {
    final TestActivity activity;
    final String data;

    TestActivityClosure6(TestActivity activity, String url, com.a.a.p.b listener, com.a.a.p.a errorListener, String string) {
        super(1, url, listener, errorListener);
        this.activity = activity;
        this.data = string;
    }

    @Override
    public final Map<String, String> f() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("testId", "" + this.activity.testId);
        params.put("userId", this.activity.userId);
        params.put("data", this.data);
        return params;
    }
}
