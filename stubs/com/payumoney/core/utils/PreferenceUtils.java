// Stand-in for the PayUmoney SDK's PreferenceUtils (com.payumoney.core.utils.PreferenceUtils), written from AmountFragment's calls.
package com.payumoney.core.utils;

import android.content.Context;

public final class PreferenceUtils {
    private static final String PREFS_NAME = "payumoney_preferences";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
