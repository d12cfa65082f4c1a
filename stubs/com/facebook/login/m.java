// Stand-in for the Facebook SDK's LoginManager (com.facebook.login.m), written from this app's calls: never logs in; the registered callback is kept so it can be driven.
package com.facebook.login;

import android.app.Activity;

import com.facebook.f;
import com.facebook.i;

import java.util.Collection;

public final class m {
    private static final m instance = new m();
    public i<o> callback;

    public static m a() {
        return instance;
    }

    public void a(f callbackManager, i<o> callback) {
        this.callback = callback;
    }

    public void a(Activity activity, Collection<String> permissions) {
    }

    public void b() {
    }
}
