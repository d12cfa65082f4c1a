// Stand-in for Volley's StringRequest (com.android.volley.toolbox.StringRequest), written from this app's calls; the work is in com.a.a.a.p.
package com.android.volley.toolbox;

import com.a.a.a.p;
import com.android.volley.Response;

public class StringRequest extends p {

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
