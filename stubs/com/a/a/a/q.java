// Stand-in for Volley's Volley (com.a.a.a.q, shortened name of com.android.volley.toolbox.Volley), written from this app's calls.
package com.a.a.a;

import android.content.Context;

import com.a.a.o;

public final class q {

    public static o a(Context context) {
        return new o(new j());
    }
}
