// Stand-in for Volley's Response (com.android.volley.Response), written from this app's calls; its listeners are com.a.a.p's.
package com.android.volley;

import com.a.a.p;
import com.a.a.u;

public final class Response {

    public interface Listener<T> extends p.b<T> {
        void onResponse(T response);

        @Override
        default void a(T response) {
            onResponse(response);
        }
    }

    public interface ErrorListener extends p.a {
        void onErrorResponse(VolleyError error);

        @Override
        default void a(u error) {
            onErrorResponse(error);
        }
    }
}
