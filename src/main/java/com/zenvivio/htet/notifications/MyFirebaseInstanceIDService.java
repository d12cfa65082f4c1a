/*
 * When Firebase issues a new registration token, stores it under "tagtoken" in the private
 * "FCMSharedPref" preferences. The context comes from AppContextSingleton, which this call fills
 * with the application context if nothing has filled it yet.
 */
package com.zenvivio.htet.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    String token = "";
    String tag = "";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // the token itself is not written to logcat
        Log.d("MyFirebaseIIDService", "Refreshed token");


        // getInstance is called for its side effect of setting the static appContext read on the
        // next line.
        AppContextSingleton.getInstance(getApplicationContext());
        Context appContext = AppContextSingleton.appContext;
        SharedPreferences pref = appContext.getSharedPreferences("FCMSharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tagtoken", refreshedToken);
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        editor.apply();
    }
}
