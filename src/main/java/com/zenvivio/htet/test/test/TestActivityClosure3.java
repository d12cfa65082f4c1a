package com.zenvivio.htet.test.test;

import com.a.a.p;
import com.a.a.u;
import com.zenvivio.htet.dialog.LoadingDialog;

final class TestActivityClosure3 implements p.a {
    final TestActivity activity;

    TestActivityClosure3(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(u error) {
        LoadingDialog.dismiss();
        this.activity.showNoNetworkDialog(this.activity, "No internet connection. Try again ? ");
    }
}
