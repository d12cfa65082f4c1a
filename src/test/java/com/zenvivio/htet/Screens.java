package com.zenvivio.htet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The tests' helper: starts the backend stand-in once, starts screens, waits for answers, reads what they show. */
public final class Screens {

    static {
        // Runs when Screens is first used, so backend.Backend.start() has been called before any
        // test here builds a screen or sends a request.
        backend.Backend.start();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a screen with the intent its caller sends, and lets it draw. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and makes the screen visible. setClass points the
        // caller's intent at the screen, so its extras reach the screen unchanged.
        T activity = Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the given one asked for last. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off Robolectric's list, so a second call sees
        // the one started before it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing was started from " + from);
        }
        // Throws if the started component is not an Activity subclass.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static void idle() {
        // Runs only the main-looper tasks that are due now; the clock does not move. Use later()
        // for delayed posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets Volley's answers come in until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 20 ms sleep is the 10 s limit. The sleep lets Volley's threads answer;
        // idle() then delivers what they posted.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with everything under it. Text views with
        // empty text add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static String shown(Activity activity) {
        // One text per line, so tests can match neighbouring texts joined with "\n".
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    /** The first value the backend stand-in's database gives for the query. */
    public static String query(String sql) throws Exception {
        // Only the statement and result set are closed; the connection is shared by every query.
        // Only column 1 of the first row is read, and there is null when no row comes back.
        Connection db = (Connection) System.getProperties().get("backend.db");
        try (Statement statement = db.createStatement(); ResultSet rows = statement.executeQuery(sql)) {
            return rows.next() ? rows.getString(1) : null;
        }
    }

    /** Signs in as the seed's user, as a successful sign-in stores it. */
    public static void signIn() {
        // commit() writes at once, so the next screen started sees the user. Id "1" is the user_id
        // the tests look for in the backend's tables.
        context().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("id", "1").putString("name", "Test Student")
                .putString("email", "student@htet.example").commit();
    }
}
