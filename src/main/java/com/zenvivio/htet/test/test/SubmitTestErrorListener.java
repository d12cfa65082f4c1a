/*
 * Error listener for a test submission; it holds the owning TestActivity and does nothing when the
 * request fails.
 */
package com.zenvivio.htet.test.test;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SubmitTestErrorListener implements Response.ErrorListener {
    final TestActivity activity;

    SubmitTestErrorListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
