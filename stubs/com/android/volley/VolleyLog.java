// Stand-in for Volley's VolleyLog (com.android.volley.VolleyLog), written from this app's calls.
package com.android.volley;

import android.util.Log;

import java.util.Locale;

public class VolleyLog {
    public static String TAG = "Volley";

    /**
     * Logs every time, unlike Volley, which logs only when its DEBUG flag is on.
     */
    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }
}
