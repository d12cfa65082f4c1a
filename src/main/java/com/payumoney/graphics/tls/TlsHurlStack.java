/*
 * Volley HTTP stack that installs a new TlsSocketFactory on each connection it opens, so requests
 * run over sockets limited to TLS 1.2 and 1.1.
 */
package com.payumoney.graphics.tls;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class TlsHurlStack extends HurlStack {
    @Override
    public final HttpURLConnection createConnection(URL url) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) super.createConnection(url);
        try {
            // If the factory cannot be built, the stack trace is printed and the connection keeps
            // its default socket factory.
            connection.setSSLSocketFactory(new TlsSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection;
    }
}
