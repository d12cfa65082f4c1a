// Stand-in for Volley's Request (com.android.volley.Request), written from this app's calls.
package com.android.volley;

import java.util.Map;

public abstract class Request<T> {
    final int method;
    final String url;
    private final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    /**
     * The tag is dropped, unlike Volley, which keeps it for getTag and cancelAll.
     */
    public Request<?> setTag(Object tag) {
        return this;
    }

    protected Map<String, String> getParams() {
        return null;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    public interface Method {
        int GET = 0;
        int POST = 1;
    }
}
