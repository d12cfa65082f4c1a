// Stand-in for Volley's NetworkResponse (com.android.volley.NetworkResponse), written from this app's calls: the body a request parses.
package com.android.volley;

public class NetworkResponse {
    public final byte[] data;

    public NetworkResponse(byte[] data) {
        this.data = data;
    }
}
