/*
 * Tests navigation into online tests: the login prompt on the main card, the two tabs of test
 * types, categories and test lists, each opening its list of tests. The helpers find, click and
 * background locate views by their visible text, so tests need no view ids for list rows;
 * ResultTest uses click and background too. started checks which screen an action launched without
 * taking its intent off the queue, so Screens.next can still open that screen afterwards.
 */
package com.zenvivio.htet.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivio.htet.MainActivity;
import com.zenvivio.htet.R;
import com.zenvivio.htet.Screens;
import com.zenvivio.htet.LoginActivity;
import com.zenvivio.htet.test.mock.MockTests;
import com.zenvivio.htet.test.practice.PracticeTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OnlineTestTest {

    /**
     * Searches depth-first in child order and returns the first shown TextView whose text equals
     * the given text exactly; null if none matches.
     */
    private static View find(View view, String text) {
        // isShown also checks every ancestor, so nothing inside a hidden subtree can match.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Views that are not groups have no children, so the loop ends at once for them.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the shown text, or the item or card holding it. */
    static void click(Activity activity, String text) {
        // The text must be on screen; the climb then stops at the nearest ancestor with a click
        // listener, such as the card around a title.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs pending main-thread work so the click's effects are in place before the caller
        // asserts.
        Screens.idle();
    }

    /** The drawable behind an option: R.drawable.correct_border when it is the chosen one. */
    static int background(Activity activity, String option) {
        // An option's background belongs to the parent of its TextView, not to the TextView.
        View item = (View) find(activity.getWindow().getDecorView(), option).getParent();
        return shadowOf(item.getBackground()).getCreatedFromResId();
    }

    private static Intent started(Activity from, Class<?> screen) {
        // peek leaves the intent queued, so a later Screens.next can still open it.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theOnlineTestCardAsksToLogInWhenLoggedOut() {
        MainActivity main = Screens.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // While logged out, the click shows a dialog and starts no screen.
        main.findViewById(R.id.online_test_card).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to login before attempting a test", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The positive button then leads to LoginActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        started(main, LoginActivity.class);
    }

    @Test
    public void testTypesListBothTabsAndOpenTheirTests() throws Exception {
        Screens.signIn();
        MainActivity main = Screens.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.online_test_card).performClick();
        Activity types = Screens.next(main);
        assertEquals(TestTypeList.class, types.getClass());
        Screens.waitFor(() -> Screens.shown(types).contains("Full Length Tests\n12\nHTET Mock Tests\n2"));
        // Only the first tab is shown at first, so no topic-wise entry such as Mathematics may be
        // visible yet.
        assertFalse(Screens.shown(types).contains("Mathematics"));

        click(types, "HTET Mock Tests");
        Intent mock = started(types, MockTests.class);
        // Mock tests are opened with length "1", topic-wise tests with "0".
        assertEquals("1", mock.getStringExtra("length"));
        Activity mockTests = Screens.next(types);
        Screens.waitFor(() -> Screens.shown(mockTests).contains("HTET Mock Test 1\nStart\nHTET Mock Test 2\nStart"));

        // The tab is clicked on the types screen, which stays in place after the mock tests screen
        // opens.
        click(types, "Topic Wise Tests");
        Screens.waitFor(() -> Screens.shown(types).contains("Child Development Topic Wise Tests\n2\nMathematics Topic Wise Tests\n2"));
        click(types, "Mathematics Topic Wise Tests");
        assertEquals("0", started(types, PracticeTests.class).getStringExtra("length"));
        Activity tests = Screens.next(types);
        Screens.waitFor(() -> Screens.shown(tests).contains("Fractions Test\nStart\nGeometry Test\nStart"));
    }

    @Test
    public void categoriesOpenTheirTestTypes() throws Exception {
        TestCategoryList categories = Screens.start(TestCategoryList.class, new Intent());
        Screens.waitFor(() -> Screens.shown(categories).contains("HTET\nCTET"));
        click(categories, "CTET");
        // The chosen category's name is passed on as the title extra.
        assertEquals("CTET", started(categories, TestTypeList.class).getStringExtra("title"));
        Activity types = Screens.next(categories);
        Screens.waitFor(() -> Screens.shown(types).contains("CTET Full Length Tests\n2"));
        // The heading comes before every other shown text.
        assertTrue(Screens.shown(types).startsWith("CTET Tests"));
    }

    @Test
    public void testListsOpenTheirTests() throws Exception {
        TestLists lists = Screens.start(TestLists.class, new Intent().putExtra("id", "1").putExtra("title", "HTET"));
        Screens.waitFor(() -> Screens.shown(lists).contains("Full Length Tests\n12\nHTET Mock Tests\n2\n"
                + "Child Development Topic Wise Tests\n2\nMathematics Topic Wise Tests\n2"));
        click(lists, "Child Development Topic Wise Tests");
        // The topic-wise list is started for a result with request code 2.
        assertEquals(2, shadowOf(lists).peekNextStartedActivityForResult().requestCode);
        started(lists, PracticeTests.class);
        Activity tests = Screens.next(lists);
        Screens.waitFor(() -> Screens.shown(tests).contains("Learning Theories Test\nStart\nChild Psychology Test\nStart"));
    }
}
