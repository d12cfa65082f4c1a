/*
 * Application subclass that stores itself as a process-wide singleton in onCreate. It also owns
 * one Volley request queue, created on first use, through which activities send their tagged
 * network requests.
 */
package com.zenvivio.htet.classes;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvivio.htet.test.config.Environment2;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private RequestQueue requestQueue;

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

    /**
     * Returns the instance stored by onCreate, so it is null if called before the Application has
     * been created.
     */
    public static synchronized AppController getInstance() {

        return instance;
    }

    public final RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built with the application context so the queue is not tied to any single activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public final <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every queued request carries some tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

}
