// Stand-in for Volley's RequestQueue (com.android.volley.RequestQueue), written from this app's calls; the work is in com.a.a.o.
package com.android.volley;

import com.a.a.a.j;
import com.a.a.n;
import com.a.a.o;

public class RequestQueue extends o {

    public RequestQueue() {
        super(new j());
    }

    public <T> void add(n<T> request) {
        a(request);
    }
}
