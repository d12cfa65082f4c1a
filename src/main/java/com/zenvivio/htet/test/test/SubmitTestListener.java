/*
 * Success listener for a test submission; it holds the owning TestActivity and ignores the
 * response.
 */
package com.zenvivio.htet.test.test;

import com.android.volley.Response;

final class SubmitTestListener implements Response.Listener {
    final TestActivity activity;

    SubmitTestListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
    }
}
