// Stand-in for Volley's Cache (com.android.volley.Cache), written from this app's calls; the store is com.a.a.b.
package com.android.volley;

import com.a.a.b;

public class Cache extends b {

    public Entry get(String key) {
        return (Entry) a(key);
    }

    public static class Entry extends b.a {
        public byte[] data;
    }
}
