// Stand-in for Volley's VolleyLog (com.android.volley.VolleyLog), written from this app's calls; logging is com.a.a.v's.
package com.android.volley;

import com.a.a.v;

public class VolleyLog extends v {
    public static String TAG = a;
}
