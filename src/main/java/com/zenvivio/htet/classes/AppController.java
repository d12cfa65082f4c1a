package com.zenvivio.htet.classes;

import android.app.Application;
import android.text.TextUtils;

import com.a.a.a.q;
import com.a.a.n;
import com.a.a.o;
import com.zenvivio.htet.test.config.Environment2;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private o requestQueue;

    private static AppController instance;
    public Environment2 environment;
    private boolean debugMode;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        environment = Environment2.PRODUCTION;
        debugMode = false;
    }

    public static synchronized AppController getInstance() {

        return instance;
    }

    public final o getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = q.a(getApplicationContext());
        }

        return requestQueue;
    }

    public final <T> void addToRequestQueue(n<T> req, String tag) {
        req.l = TextUtils.isEmpty(tag) ? TAG : tag;
        getRequestQueue().a(req);
    }

}
