// Stand-in for Volley's RequestQueue (com.android.volley.RequestQueue), written from this app's calls: each request on its own thread, answers delivered on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.HurlStack;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RequestQueue {
    private final Cache cache = new Cache();
    private final HurlStack stack;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestQueue(HurlStack stack) {
        this.stack = stack;
    }

    public Cache getCache() {
        return cache;
    }

    public <T> Request<T> add(final Request<T> request) {
        // Each request gets a new thread at once, unlike Volley, which hands it to a fixed pool of
        // network dispatchers that run only after start().
        new Thread(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        }).start();
        return request;
    }

    private <T> void perform(final Request<T> request) {
        try {
            HttpURLConnection connection = stack.createConnection(new URL(request.url));
            if (request.method == Request.Method.POST) {
                connection.setRequestMethod("POST");
                Map<String, String> params = request.getParams();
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
            // Non-2xx statuses fail with a message-only VolleyError, unlike Volley, whose error
            // carries the NetworkResponse.
            if (status < 200 || status > 299) {
                throw new Exception("HTTP " + status + " for " + request.url);
            }
            byte[] data;
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            }
            final Response<T> response = request.parseNetworkResponse(new NetworkResponse(data));
            if (!response.isSuccess()) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverError(response.error);
                    }
                });
                return;
            }
            cache.put(request.url, response.cacheEntry);
            main.post(new Runnable() {
                @Override
                public void run() {
                    request.deliverResponse(response.result);
                }
            });
        } catch (Exception e) {
            final VolleyError error = new VolleyError(e.toString());
            main.post(new Runnable() {
                @Override
                public void run() {
                    request.deliverError(error);
                }
            });
        }
    }
}
