// Stand-in for Volley's Request (com.a.a.n, shortened name of com.android.volley.Request), written from this app's calls.
package com.a.a;

import java.util.Map;

public abstract class n<T> {
    public String l;
    final int method;
    final String url;
    final p.b<T> listener;
    final p.a errorListener;

    public n(int method, String url, p.b<T> listener, p.a errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    protected Map<String, String> f() {
        return null;
    }

    protected abstract T a(String body) throws Exception;
}
