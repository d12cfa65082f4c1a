package com.payumoney.graphics.tls;

import com.a.a.a.j;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class AClosure extends j {
    @Override
    public final HttpURLConnection a(URL url) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) super.a(url);
        try {
            connection.setSSLSocketFactory(new TlsSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection;
    }
}
