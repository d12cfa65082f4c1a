// Stand-in for Volley's VolleyError (com.android.volley.VolleyError), written from this app's calls; errors are made as com.a.a.u.
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }
}
