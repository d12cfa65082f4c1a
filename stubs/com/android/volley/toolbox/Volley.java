// Stand-in for Volley's Volley (com.android.volley.toolbox.Volley), written from this app's calls.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public final class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(new HurlStack());
    }
}
