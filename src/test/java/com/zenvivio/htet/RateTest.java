/*
 * Drives the rate-this-app dialog shown by the home screen through its install wait and its
 * remind-later, never and rate buttons. Between launches it moves dates stored in the rate
 * preferences back by two days. Each launch starts a fresh MainActivity and returns the latest
 * alert dialog only if it is showing, so a null means no dialog appeared on that launch.
 */
package com.zenvivio.htet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    /**
     * Holds the last launched activity so that a test can read the intent it started.
     */
    private MainActivity main;

    /** Launches the home screen and returns the rate dialog it shows, if any. */
    private AlertDialog launch() {
        main = Screens.start(MainActivity.class, new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog can return an earlier, dismissed dialog, so only a showing one
        // counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Screens.idle();
    }

    /** Lets two days pass since the date stored under the key. */
    private static void twoDaysAgo(String key) {
        SharedPreferences prefs = Screens.context().getSharedPreferences("android_rate_pref_file", 0);
        // Two days in milliseconds is 2 × 24 × 60 × 60 × 1000 = 172,800,000, subtracted from now.
        prefs.edit().putLong(key, System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit();
    }

    @Test
    public void theDialogWaitsForTheInstallDaysLaterPostponesItAndNeverStopsIt() {
        // Right after install the dialog must not appear.
        assertNull(launch());
        twoDaysAgo("android_rate_install_date");
        AlertDialog dialog = launch();
        assertEquals("Rate this app", shadowOf(dialog).getTitle());
        // Neutral postpones the dialog until the remind interval has passed; moving that date back
        // brings it back, and negative then stops it for good.
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertNull(launch());
        twoDaysAgo("android_rate_remind_interval");
        press(launch(), AlertDialog.BUTTON_NEGATIVE);
        assertNull(launch());
    }

    @Test
    public void rateOpensTheStoreAndStopsTheDialog() {
        twoDaysAgo("android_rate_install_date");
        press(launch(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.zenvivio.htet", shadowOf(main).getNextStartedActivity().getDataString());
        assertNull(launch());
    }

    @Test
    public void rateWithNoStoreAppClosesTheDialogWithoutCrashing() {
        twoDaysAgo("android_rate_install_date");
        // With activity checking on, nothing resolves the store intent, yet the dialog must still
        // close and never return.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(launch(), AlertDialog.BUTTON_POSITIVE);
        assertNull(launch());
    }
}
