// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.a.g), written from this app's calls.
package com.facebook.a;

import android.app.Application;

public final class g {

    public static void a(Application application) {
    }
}
