// Stand-in for Volley's StringRequest (com.a.a.a.p, shortened name of com.android.volley.toolbox.StringRequest), written from this app's calls.
package com.a.a.a;

import com.a.a.n;

public class p extends n<String> {

    public p(int method, String url, com.a.a.p.b<String> listener, com.a.a.p.a errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String a(String body) {
        return body;
    }
}
