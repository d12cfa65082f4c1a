// Stand-in for Volley's Cache (com.android.volley.Cache), written from this app's calls: entries kept in memory by URL.
package com.android.volley;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cache {
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public Entry get(String key) {
        return entries.get(key);
    }

    public void put(String key, Entry entry) {
        entries.put(key, entry);
    }

    public void remove(String key) {
        entries.remove(key);
    }

    public static class Entry {
        public byte[] data;
        public long serverDate;
    }
}
