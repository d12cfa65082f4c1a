/*
 * Launches through Splash the way the system would, lets its one-second delay pass and checks the
 * home screen that follows. It checks the cards, the drawer items for signed-out and signed-in
 * users, the ad view, the Firebase topic and event recorded at launch, and the rate launch
 * counter. Both tests share launch, which relies on Screens.next finding the intent Splash
 * started.
 */
package com.zenvivio.htet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import android.support.design.widget.NavigationView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Activity launch() throws Exception {
        Splash splash = Screens.start(Splash.class, new Intent(Intent.ACTION_MAIN));
        // Moves the main looper's clock forward by 1000 ms so that Splash's delayed start of the
        // next screen runs.
        Screens.later(1000);
        return Screens.next(splash);
    }

    private static Menu drawer(Activity main) {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
    }

    @Test
    public void splashOpensMainWithItsCardsAndTheSignInItem() throws Exception {
        // topics and events are static collections, so they are cleared first to keep entries from
        // earlier tests out of the exact comparisons below.
        FirebaseMessaging.topics.clear();
        FirebaseAnalytics.events.clear();
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        for (int card : new int[]{R.id.collegeCard, R.id.online_test_card, R.id.courseCard, R.id.queriesCard, R.id.notes_card}) {
            assertTrue(main.findViewById(card).isShown());
        }
        Menu menu = drawer(main);
        assertTrue(menu.findItem(R.id.sign_in).isVisible());
        assertFalse(menu.findItem(R.id.sign_out).isVisible());
        assertFalse(menu.findItem(R.id.my_questions).isVisible());
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        assertEquals("[htet]", FirebaseMessaging.topics.toString());
        assertEquals("app_open", FirebaseAnalytics.events.get(0).first);
        // A single launch must be counted exactly once in the rate preferences.
        assertEquals(1, main.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0));
    }

    @Test
    public void aSignedInUserSeesSignOut() throws Exception {
        // The sign-in is stored before launching, so the home screen finds it when it starts.
        Screens.signIn();
        Menu menu = drawer(launch());
        assertTrue(menu.findItem(R.id.sign_out).isVisible());
        assertTrue(menu.findItem(R.id.my_comments).isVisible());
        assertFalse(menu.findItem(R.id.sign_in).isVisible());
    }
}
