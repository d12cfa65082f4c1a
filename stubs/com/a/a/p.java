// Stand-in for Volley's Response (com.a.a.p, shortened name of com.android.volley.Response), written from this app's calls.
package com.a.a;

public final class p {

    public interface a {
        void a(u error);
    }

    public interface b<T> {
        void a(T response);
    }
}
