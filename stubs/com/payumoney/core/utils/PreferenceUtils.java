// Stand-in for the PayUmoney SDK's PreferenceUtils (com.payumoney.core.utils.PreferenceUtils), written from AmountFragment's calls.
package com.payumoney.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {
    private static final String PREFS_NAME = "payumoney_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
