// Stand-in for Volley's HttpHeaderParser (com.android.volley.toolbox.HttpHeaderParser), written from this app's calls: the cache entry of a response, dated now.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

public class HttpHeaderParser {

    /**
     * Response headers are ignored; Volley reads Date, Cache-Control and ETag here.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.serverDate = System.currentTimeMillis();
        return entry;
    }
}
