// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents.AppEventsLogger), written from this app's calls.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
