/*
 * Keys and the private preferences file that AppRater reads for the install date, launch count,
 * remind date and show-dialog flag.
 */
package com.zenvivio.htet.rating;

import android.content.Context;
import android.content.SharedPreferences;

public final class RatePrefs {

    static final String INSTALL_DATE = "android_rate_install_date";
    static final String LAUNCH_TIMES = "android_rate_launch_times";
    /**
     * Holds the time of the last "later" press, not an interval; 0 or absent means none.
     */
    static final String REMIND_DATE = "android_rate_remind_interval";
    static final String SHOW_DIALOG = "android_rate_is_agree_show_dialog";

    static SharedPreferences get(Context context) {
        return context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return get(context).edit();
    }

    public static int getLaunchTimes(Context context) {
        return get(context).getInt(LAUNCH_TIMES, 0);
    }
}
