// Stand-in for Volley's Cache (com.a.a.b, shortened name of com.android.volley.Cache), written from this app's calls.
package com.a.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b {
    private final Map<String, a> entries = new ConcurrentHashMap<>();

    public a a(String key) {
        return entries.get(key);
    }

    public void a(String key, a entry) {
        entries.put(key, entry);
    }

    public void b(String key) {
        entries.remove(key);
    }

    public static class a {
        public byte[] a;
        public long c;
    }
}
