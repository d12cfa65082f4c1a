// Stand-in for Volley's JsonArrayRequest (com.android.volley.toolbox.JsonArrayRequest), written from this app's calls; the work is in com.a.a.a.m.
package com.android.volley.toolbox;

import com.a.a.a.m;
import com.android.volley.Response;

import org.json.JSONArray;

public class JsonArrayRequest extends m {

    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }
}
