// Stand-in for Volley's JsonArrayRequest (com.a.a.a.m, shortened name of com.android.volley.toolbox.JsonArrayRequest), written from this app's calls.
package com.a.a.a;

import com.a.a.n;

import org.json.JSONArray;
import org.json.JSONException;

public class m extends n<JSONArray> {

    public m(String url, com.a.a.p.b<JSONArray> listener, com.a.a.p.a errorListener) {
        super(0, url, listener, errorListener);
    }

    @Override
    protected JSONArray a(String body) throws JSONException {
        return new JSONArray(body);
    }
}
