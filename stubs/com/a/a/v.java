// Stand-in for Volley's VolleyLog (com.a.a.v, shortened name of com.android.volley.VolleyLog), written from this app's calls.
package com.a.a;

import android.util.Log;

import java.util.Locale;

public class v {
    public static String a = "Volley";

    public static void b(String format, Object... args) {
        Log.d(a, String.format(Locale.US, format, args));
    }
}
