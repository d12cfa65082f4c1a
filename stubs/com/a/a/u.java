// Stand-in for Volley's VolleyError (com.a.a.u, shortened name of com.android.volley.VolleyError), written from this app's calls.
package com.a.a;

import com.android.volley.VolleyError;

public class u extends VolleyError {
    public final String a;

    public u(String message) {
        super(message);
        a = message;
    }
}
