/*
 * Signs in, opens the home screen and presses the navigation drawer's menu items in turn. It
 * checks the intent each item starts, then checks that signing out clears the stored user and
 * swaps which items are visible. Each performIdentifierAction is followed by reading the next
 * started activity from the Robolectric shadow, so intents are consumed in the same order as the
 * clicks.
 */
package com.zenvivio.htet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void shareRateRemoveAdsAndPrivacyFireTheirIntentsAndSignOutForgetsTheUser() {
        // Writes id "1" into the UserData preferences before the activity starts, so there is a
        // stored "id" for sign-out to remove later.
        Screens.signIn();
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();

        menu.performIdentifierAction(R.id.share, 0);
        // Share goes through a chooser; the send intent it offers is wrapped inside the chooser as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.zenvivio.htet"));

        // pages[i] pairs with items[i], so both arrays must keep the same length and order; for
        // example, index 1 pairs remove_ads with the pro package's store page.
        String[] pages = {"market://details?id=com.zenvivio.htet", "market://details?id=com.zenvivio.htet.pro",
                "https://studyhub.example/policy/htet-free.html"};
        int[] items = {R.id.rate, R.id.remove_ads, R.id.privacy_policy};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent started by its own click.
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(pages[i], view.getDataString());
        }

        menu.performIdentifierAction(R.id.sign_out, 0);
        // Sign-out starts no screen, so it is checked only through stored preferences and menu
        // visibility.
        assertFalse(main.getSharedPreferences("UserData", 0).contains("id"));
        assertTrue(menu.findItem(R.id.sign_in).isVisible());
        assertFalse(menu.findItem(R.id.sign_out).isVisible());
        assertFalse(menu.findItem(R.id.my_comments).isVisible());
    }
}
