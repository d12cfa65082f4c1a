/*
 * Keeps a Context in a static field so services can reach it. Only the first getInstance call
 * stores a context, and the arguments of later calls are ignored.
 */
package com.zenvivio.htet.notifications;

import android.content.Context;

public final class AppContextSingleton {
    private static AppContextSingleton instance;
    static Context appContext;

    private AppContextSingleton(Context context){
        this.appContext = context;
    }

    public static synchronized AppContextSingleton getInstance(Context appContext){
        if(instance == null){
            instance = new AppContextSingleton(appContext);
        }
        return instance;
    }
}
