// Stand-in for Volley's RequestQueue (com.a.a.o, shortened name of com.android.volley.RequestQueue), written from this app's calls.
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.a.j;
import com.android.volley.Cache;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class o {
    public final Cache a = new Cache();
    private final j stack;
    private final Handler main = new Handler(Looper.getMainLooper());

    public o(j stack) {
        this.stack = stack;
    }

    public Cache getCache() {
        return a;
    }

    public <T> void a(final n<T> request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        }).start();
    }

    private <T> void perform(final n<T> request) {
        try {
            HttpURLConnection connection = stack.a(new URL(request.url));
            if (request.method == 1) {
                connection.setRequestMethod("POST");
                Map<String, String> params = request.f();
                if (params != null) {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    }
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new Exception("HTTP " + status + " for " + request.url);
            }
            byte[] data;
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            }
            final T response = request.a(new String(data, StandardCharsets.UTF_8));
            Cache.Entry entry = new Cache.Entry();
            entry.a = data;
            entry.data = data;
            entry.c = System.currentTimeMillis();
            a.a(request.url, entry);
            main.post(new Runnable() {
                @Override
                public void run() {
                    request.listener.a(response);
                }
            });
        } catch (Exception e) {
            final u error = new u(e.toString());
            main.post(new Runnable() {
                @Override
                public void run() {
                    request.errorListener.a(error);
                }
            });
        }
    }
}
