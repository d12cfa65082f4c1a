// Stand-in for the Facebook SDK's GraphRequest (com.facebook.r), written from this app's calls: /me answers with the token's profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class r {
    public Bundle d;
    private final AccessToken token;
    private final c callback;

    private r(AccessToken token, c callback) {
        this.token = token;
        this.callback = callback;
    }

    public static r a(AccessToken token, c callback) {
        return new r(token, callback);
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(token.me);
            }
        });
    }

    public interface c {
        void a(JSONObject object);
    }
}
