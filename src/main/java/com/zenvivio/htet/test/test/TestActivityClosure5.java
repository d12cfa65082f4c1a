package com.zenvivio.htet.test.test;

import com.a.a.p;
import com.a.a.u;

final class TestActivityClosure5 implements p.a {
    final TestActivity activity;

    TestActivityClosure5(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(u error) {
    }
}
