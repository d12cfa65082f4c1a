/*
 * Checks how push notifications reach the screens. A data payload handed to Splash is routed by
 * MainActivity to the screen named by its activity key, and NotificationService turns a pushed
 * message into a posted notification whose tap goes through the same route. It also checks that a
 * refreshed token is saved and that a post's page loads behind a dialog that closes when the page
 * finishes. payload builds the JSON, route wraps it as the "data" extra, and open runs Splash for
 * one second and returns what MainActivity then started.
 */
package com.zenvivio.htet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvivio.htet.comments.Comments;
import com.zenvivio.htet.entrances.EntranceDetails;
import com.zenvivio.htet.entrances.EntranceFeatureData;
import com.zenvivio.htet.entrances.Timeline;
import com.zenvivio.htet.notifications.MyFirebaseInstanceIDService;
import com.zenvivio.htet.notifications.NotificationService;
import com.zenvivio.htet.test.TestCategoryList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** The payload the server sends: every key NotificationService and Splash read. */
    private static JSONObject payload(String activity) throws Exception {
        // put returns the same JSONObject, so the calls chain; tests remove or override keys
        // afterwards to shape each case.
        return new JSONObject().put("activity", activity).put("title", "HTET 2026 notification released")
                .put("message", "Apply before the last date").put("image", "null").put("post_id", "1")
                .put("update_link", "market://details?id=com.zenvivio.htet").put("image_url", "https://www.studyhub.example/offer.html")
                .put("jid", "1").put("department", "Education").put("job_code", "J1").put("vacancy", "100")
                .put("adv_id", "A1").put("location", "Haryana").put("fees", "500");
    }

    /** Opens Splash with the notification's intent and returns what MainActivity started from it. */
    private static Intent open(Intent tap) throws Exception {
        Splash splash = Screens.start(Splash.class, tap);
        Screens.later(1000);
        // Screens.next starts MainActivity from Splash's intent; the routed screen is
        // MainActivity's own next started intent, which is null when it started nothing.
        return shadowOf(Screens.next(splash)).getNextStartedActivity();
    }

    private static Intent route(String activity) throws Exception {
        return open(new Intent().putExtra("data", payload(activity).toString()));
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachActivityValueOpensItsScreenWithItsExtras() throws Exception {
        // "update" and "custom" both open ACTION_VIEW, on update_link and on image_url
        // respectively.
        Intent update = route("update");
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("market://details?id=com.zenvivio.htet", update.getDataString());
        assertEquals("https://www.studyhub.example/offer.html", route("custom").getDataString());
        Intent direct = route("direct");
        assertEquals(EntranceFeatureData.class.getName(), target(direct));
        assertEquals("1", direct.getStringExtra("post_id"));
        // For Comments, the payload's post_id must arrive as q_id and its message as question.
        Intent comments = route("Comments");
        assertEquals(Comments.class.getName(), target(comments));
        assertEquals("1", comments.getStringExtra("q_id"));
        assertEquals("Apply before the last date", comments.getStringExtra("question"));

        Intent job = route("job");
        assertEquals(EntranceDetails.class.getName(), target(job));
        // The routed intent is replayed into EntranceDetails to show that its extras alone are
        // enough to title the hub and open its timeline.
        Activity hub = Screens.start(EntranceDetails.class, job);
        assertEquals("HTET 2026 notification released", ((Toolbar) hub.findViewById(R.id.toolbar)).getTitle());
        hub.findViewById(R.id.timelineCard).performClick();
        assertEquals(Timeline.class, Screens.next(hub).getClass());

        // While signed out, "test" starts nothing, so route returns null; after signIn the same
        // payload reaches TestCategoryList.
        assertNull(route("test"));
        Screens.signIn();
        assertEquals(TestCategoryList.class.getName(), target(route("test")));
    }

    @Test
    public void aPushPostsANotificationThatOpensThePostAndARefreshedTokenIsStored() throws Exception {
        NotificationService service = Robolectric.setupService(NotificationService.class);
        JSONObject postOnly = payload("notification");
        // Strips the job keys so that only the post fields remain, with activity set to
        // "notification".
        for (String jobKey : new String[]{"update_link", "jid", "department", "job_code", "vacancy", "adv_id", "location", "fees"}) {
            postOnly.remove(jobKey);
        }
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("data", postOnly.toString())));
        NotificationManager manager = Screens.context().getSystemService(NotificationManager.class);
        // The plain notification is expected under id 235 and the pictured one, further down,
        // under 234.
        Notification notification = shadowOf(manager).getNotification(235);
        assertEquals("HTET 2026 notification released", notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent gives the intent the pending intent wraps; replaying it through Splash
        // shows the tap ends at PostDetailActivity with the post_id.
        Intent post = open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(PostDetailActivity.class.getName(), target(post));
        assertEquals("1", post.getStringExtra("post_id"));

        JSONObject pictured = payload("notification").put("image", "https://www.studyhub.example/images/post.png");
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("data", pictured.toString())));
        assertNotNull(shadowOf(manager).getNotification(234).extras.get(Notification.EXTRA_PICTURE));

        // onTokenRefresh must store the current token under "tagtoken" in the FCMSharedPref
        // preferences.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                Screens.context().getSharedPreferences("FCMSharedPref", 0).getString("tagtoken", null));
    }

    @Test
    public void aPostLoadsItsPageAndDropsTheLoadingDialogWhenItIsShown() throws Exception {
        Activity detail = Screens.start(PostDetailActivity.class, new Intent().putExtra("post_id", "2")
                .putExtra("image", "null").putExtra("title", "How to prepare for HTET in 30 days"));
        assertEquals("How to prepare for HTET in 30 days", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        WebView page = detail.findViewById(R.id.college_detail);
        String url = "https://www.testprep.example/android/api/du/get_post_content.php?id=2";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The loading dialog is the latest one shown; calling onPageFinished through the page's
        // WebViewClient must dismiss it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertFalse(loading.isShowing());
    }
}
