// Stand-in for Volley's Request (com.android.volley.Request), written from this app's calls; the work is in com.a.a.n.
package com.android.volley;

import com.a.a.n;

public abstract class Request<T> extends n<T> {

    public Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public interface Method {
        int GET = 0;
        int POST = 1;
    }
}
