/*
 * Decides whether to show a rate-this-app dialog and records the answer. A caller configures the
 * shared instance obtained from getInstance. showRateDialogIfMeetsConditions checks it against the
 * launch count, install date and last remind date held in RatePrefs, then builds an AlertDialog
 * from the Options resource ids. "Later" saves the press time so the next check waits
 * remindInterval days. The other two buttons turn the dialog off for good, and the positive one
 * also opens the store page.
 */
package com.zenvivio.htet.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.Date;

public final class AppRater {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static AppRater instance;

    public Context context;
    public int installDays, launchTimes, remindInterval;
    public boolean enabled;
    public final Options options = new Options();

    public static final class Options {
        public RateDefaults storeType = RateDefaults.DEFAULT_STORE;
        public boolean showNeutralButton, cancelable;
        public WeakReference<RateListener> listenerRef;
        public int titleResId, laterResId, neverResId, positiveResId;
    }

    public static AppRater getInstance(Context context) {
        if (instance == null) {
            instance = new AppRater();
        }
        // Replaced on every call with the application context, so the stored reference does not
        // keep an activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public static boolean showRateDialogIfMeetsConditions(final Activity activity) {
        final AppRater rater = instance;
        SharedPreferences prefs = RatePrefs.get(activity);
        long now = new Date().getTime();
        long remindDate = prefs.getLong(RatePrefs.REMIND_DATE, 0L);
        // Without getInstance, or while disabled, nothing shows. A missing install date counts as
        // now, so with installDays 3 an app installed 2 days ago is blocked because 2 * DAY < 3 *
        // DAY. A remind date of 0 means "later" was never pressed.
        if (rater == null || !rater.enabled || !prefs.getBoolean(RatePrefs.SHOW_DIALOG, true)
                || RatePrefs.getLaunchTimes(activity) < rater.launchTimes
                || now - prefs.getLong(RatePrefs.INSTALL_DATE, now) < rater.installDays * DAY
                || (remindDate != 0L && now - remindDate < rater.remindInterval * DAY)) {
            return false;
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = RatePrefs.getEditor(activity);
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    editor.putLong(RatePrefs.REMIND_DATE, new Date().getTime());
                } else {
                    // The positive and negative buttons both reach this line, and it stops all
                    // later dialogs.
                    editor.putBoolean(RatePrefs.SHOW_DIALOG, false);
                }
                editor.apply();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Opening the store link fails with ActivityNotFoundException when no app
                    // handles it; the choice was already saved above in either case.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        // no app-store app to rate in
                    }
                }
                // The listener is held weakly, so one that has already been collected is skipped.
                RateListener listener = rater.options.listenerRef == null ? null : rater.options.listenerRef.get();
                if (listener != null) {
                    listener.onClickButton(which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(rater.options.titleResId)
                .setCancelable(rater.options.cancelable)
                .setPositiveButton(rater.options.positiveResId, listener)
                .setNegativeButton(rater.options.neverResId, listener);
        if (rater.options.showNeutralButton) {
            builder.setNeutralButton(rater.options.laterResId, listener);
        }
        // Cancelling the dialog calls no button listener, so nothing is stored and the checks may
        // pass again next time.
        builder.show();
        return true;
    }
}
