// Stand-in for Volley's HurlStack (com.a.a.a.j, shortened name of com.android.volley.toolbox.HurlStack), written from this app's calls.
package com.a.a.a;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class j {

    public HttpURLConnection a(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
