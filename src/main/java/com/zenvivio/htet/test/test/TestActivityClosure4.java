package com.zenvivio.htet.test.test;

import com.a.a.p;

final class TestActivityClosure4 implements p.b {
    final TestActivity activity;

    TestActivityClosure4(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object response) {
    }
}
