// Stand-in for Volley's VolleyError (com.android.volley.VolleyError), written from this app's calls.
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }
}
