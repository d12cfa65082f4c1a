/*
 * Robolectric tests that drive the test-taking flow: a practice list opens TestInstructions, its
 * continue button opens TestActivity, and submitting leads to ResultActivity. TestActivity keeps
 * answers, question statuses and remaining time in TestDatabaseHelper, and the tests read them
 * back. Submitted answers and scores are checked as rows in the backend database through
 * Screens.query. The helpers share one flow: begin goes from instructions to the first question,
 * leave answers the back-press confirm dialog, and loading builds a TestActivity that is only
 * created. A test can lock the connection returned by server() so the screen acts before any
 * questions arrive.
 */
package com.zenvivio.htet.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.zenvivio.htet.R;
import com.zenvivio.htet.Screens;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.test.adapter.OptionAdapter;
import com.zenvivio.htet.test.practice.PracticeTests;
import com.zenvivio.htet.test.test.ResultActivity;
import com.zenvivio.htet.test.test.TestActivity;
import com.zenvivio.htet.test.test.TestInstructions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.sql.Connection;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestTakingTest {

    /**
     * Casts the found view to TextView, so the id must name a text view or this throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Says yes to the screen's "are you sure" dialog. */
    private static void confirm() {
        // getLatestAlertDialog returns the most recent dialog Robolectric recorded, so confirm
        // must come right after the action that opened it; idling then runs the work the positive
        // button queued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /**
     * Back on a test screen only opens the confirm dialog; the activity finishes only after yes,
     * which the assertion checks.
     */
    private static void leave(Activity test) {
        test.onBackPressed();
        confirm();
        assertTrue(test.isFinishing());
    }

    private static int firstQuestion(int testId) throws Exception {
        // Question ids are shared by all tests, so a test's first question is the smallest id
        // carrying its test_id; the submit test takes the following ids as first + 1 and first +
        // 2.
        return Integer.parseInt(Screens.query("select min(id) from test_question where test_id = " + testId));
    }

    private static TestActivity begin(String id, String name) throws Exception {
        // Clicks only once "Continue" is shown, meaning the test's details have loaded, then
        // returns the TestActivity that the click started.
        TestInstructions instructions = Screens.start(TestInstructions.class, new Intent().putExtra("id", id).putExtra("name", name));
        Screens.waitFor(() -> Screens.shown(instructions).contains("Continue"));
        instructions.findViewById(R.id.button_continue_to_test).performClick();
        return (TestActivity) Screens.next(instructions);
    }

    /** The backend stand-in's database: while a test holds it, the stand-in answers nothing. */
    private static Connection server() {
        // Idles first so already queued work has reached the backend before its connection is
        // taken from the backend.db system property.
        Screens.idle();
        return (Connection) System.getProperties().get("backend.db");
    }

    /** A fresh test whose questions are still on their way from the server. */
    private static ActivityController<TestActivity> loading(String id) {
        // Only create() runs, so the activity exists while its questions are pending and the
        // caller owns the rest of its lifecycle, including destroy.
        return Robolectric.buildActivity(TestActivity.class, new Intent(Screens.context(), TestActivity.class)
                .putExtra("id", id).putExtra("name", "Test " + id)).create();
    }

    @Test
    public void aTestMarkedStartOpensItsInstructions() throws Exception {
        PracticeTests tests = ResultTest.fullLengthTests();
        OnlineTestTest.click(tests, "HTET Full Length Test 3");
        Activity instructions = Screens.next(tests);
        assertEquals(TestInstructions.class, instructions.getClass());
        assertEquals("HTET Full Length Test 3", text(instructions, R.id.test_instructions_heading));
    }

    @Test
    public void instructionsLeadToTheQuestionsWithPaletteAndSections() throws Exception {
        TestInstructions instructions = Screens.start(TestInstructions.class,
                new Intent().putExtra("id", "17").putExtra("name", "Fractions Test"));
        // Test 17's header: a duration of 00:30:00:00 (hours, minutes, seconds, hundredths),
        // maximum marks 6.0 and two sections.
        Screens.waitFor(() -> Screens.shown(instructions).contains("Duration: 00:30:00:00\nMaximum Marks: 6.0\n"
                + "This test contains 2 sections."));
        assertTrue(Screens.shown(instructions).contains("You have to finish test in 30 minutes\n"
                + "There is a penalty of 0.25 mark for each wrong answer."));
        instructions.findViewById(R.id.button_continue_to_test).performClick();
        TestActivity test = (TestActivity) Screens.next(instructions);
        assertTrue(Screens.shown(test).contains("Q. 1\n/6\nWho proposed the stages of cognitive development?\nPiaget"));
        // que_no shows the countdown, not the question number; a 30-minute test starts at 00
        // hours.
        assertTrue(text(test, R.id.que_no).startsWith("00:"));

        // The palette lists each section's name followed by its question numbers (1–3, then 4–6),
        // then Submit.
        test.findViewById(R.id.omr_icon).performClick();
        Screens.idle();
        assertTrue(Screens.shown(test).contains("Child Development\n1\n2\n3\nMathematics\n4\n5\n6\nSubmit"));
        GridView firstSection = test.findViewById(R.id.grid_list);
        // Position 2 in the first section's grid is the third question, so the screen jumps to Q.
        // 3.
        firstSection.performItemClick(firstSection.getChildAt(2), 2, 0);
        Screens.idle();
        assertTrue(Screens.shown(test).contains("Q. 3\n/6\nIntrinsic motivation comes from:"));

        ((Spinner) test.findViewById(R.id.spinner_section)).setSelection(1);
        // Selecting index 1 (Mathematics) jumps to that section's first question, Q. 4, once
        // idling delivers the selection callback.
        Screens.idle();
        assertTrue(Screens.shown(test).contains("Q. 4\n/6\nWhat is 15% of 200?"));
        // Save and next moves without idling, so the move to Q. 5 happens during the click itself.
        test.findViewById(R.id.save_and_next).performClick();
        assertTrue(Screens.shown(test).contains("Q. 5\n/6\nThe sum of the angles of a triangle is:"));
        leave(test);
    }

    @Test
    public void answersAreChosenChangedClearedMarkedAndKeptWhenComingBack() throws Exception {
        TestActivity test = begin("18", "Geometry Test");
        int first = firstQuestion(18);
        TestDatabaseHelper db = new TestDatabaseHelper(test);
        // The first option stores answer 1 with status 4; another option replaces the answer (2),
        // and clicking the chosen option again clears it to 0 with status 3.
        OnlineTestTest.click(test, "Piaget");
        assertEquals(1, db.getUserAnswer(18, first));
        assertEquals("4", db.getQuestionStatus(18, first));
        OnlineTestTest.click(test, "Skinner");
        assertEquals(2, db.getUserAnswer(18, first));
        OnlineTestTest.click(test, "Skinner");
        assertEquals(0, db.getUserAnswer(18, first));
        assertEquals("3", db.getQuestionStatus(18, first));
        OnlineTestTest.click(test, "Pavlov");
        // Marking an answered question gives status 5 and relabels the toggle.
        test.findViewById(R.id.txtMarkForReview).performClick();
        assertEquals("5", db.getQuestionStatus(18, first));
        assertEquals("Marked for review", text(test, R.id.txtMarkForReview));
        leave(test);

        // Leaving saves the remaining seconds: of 1800 for 30 minutes, at most 10 may have passed,
        // hence 1790 < stored ≤ 1800.
        int stored = Integer.parseInt(db.getTestTime(18));
        assertTrue(stored > 1790 && stored <= 1800);
        TestActivity again = begin("18", "Geometry Test");
        // The clock resumes from the saved time, so it reads 00:29: or, if under a second passed,
        // 00:30:.
        assertTrue(text(again, R.id.que_no).startsWith("00:29:") || text(again, R.id.que_no).startsWith("00:30:"));
        assertEquals("Marked for review", text(again, R.id.txtMarkForReview));
        // Pavlov was the last option chosen, so it is redrawn with correct_border on return.
        assertEquals(R.drawable.correct_border, OnlineTestTest.background(again, "Pavlov"));
        leave(again);
    }

    @Test
    public void aFreshTestCountsDownInHundredthsAndSubmitsItsAnswers() throws Exception {
        Screens.signIn();
        // Starts the test directly, skipping the instructions; quiz_id is passed as the text null.
        TestActivity test = Screens.start(TestActivity.class, new Intent()
                .putExtra("id", "20").putExtra("name", "CTET Full Length Test 2").putExtra("quiz_id", "null"));
        Screens.waitFor(() -> Screens.shown(test).contains("Piaget"));
        // Test 20 is long enough for its countdown to start at 02 hours.
        assertTrue(text(test, R.id.que_no).startsWith("02:"));
        int first = firstQuestion(20);
        // Q1 gets option 1 (Piaget), Q2 option 3 (Freud), and Q3 stays unanswered, which is sent
        // as 0.
        OnlineTestTest.click(test, "Piaget");
        test.findViewById(R.id.save_and_next).performClick();
        OnlineTestTest.click(test, "Freud");

        test.findViewById(R.id.submit_test).performClick();
        confirm();
        // Answers reach the backend asynchronously, so the test waits for the third row before
        // reading any.
        Screens.waitFor(() -> answer(first + 2) != null);
        assertEquals("1", answer(first));
        assertEquals("3", answer(first + 1));
        assertEquals("0", answer(first + 2));

        Activity result = Screens.next(test);
        assertEquals(ResultActivity.class, result.getClass());
        // 0.75 is one right answer at 1 mark minus the 0.25 penalty for one wrong one; the other
        // four of the six questions are unanswered.
        Screens.waitFor(() -> "0.75".equals(query("select score from quiz_result where user_id = 1")));
        assertEquals("0.75", text(result, R.id.score));
        assertEquals("6.0", text(result, R.id.totalScore));
        assertTrue(Float.parseFloat(text(result, R.id.time_taken).replace(" sec", "")) >= 0);
        BarChart chart = result.findViewById(R.id.chart1);
        float[] counts = new float[3];
        for (int i = 0; i < 3; i++) {
            counts[i] = chart.getData().dataSet.entries.get(i).y;
        }
        // The three bars hold the counts one right, one wrong and four unanswered, so 1, 1 and 4.
        assertEquals("[1.0, 1.0, 4.0]", java.util.Arrays.toString(counts));
        // Each section is worth 3.0 of the 6.0 total; Mathematics, with no answers, scores 0.0.
        assertTrue(Screens.shown(result).contains("Child Development\n0.75\n3.0\nMathematics\n0.0\n3.0"));
    }

    /**
     * The submit wait polls this until it is non-null.
     */
    private static String answer(int question) {
        return query("select answer from test_answer where test_id = 20 and user_id = 1 and question_id = " + question);
    }

    /**
     * Turns the checked exception into an unchecked one so the query can be called inside waitFor
     * conditions.
     */
    private static String query(String sql) {
        try {
            return Screens.query(sql);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aSectionChosenAfterMovingWithinASectionIsShown() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // as on a device: no event when the selection stays
        try {
            TestActivity test = begin("17", "Fractions Test");
            // Moves to Q. 2 while the section spinner still shows the first section; choosing
            // Mathematics afterwards must still reach Q. 4.
            test.findViewById(R.id.save_and_next).performClick();
            ((Spinner) test.findViewById(R.id.spinner_section)).setSelection(1);
            Screens.idle();
            assertTrue(Screens.shown(test).contains("Q. 4\n/6\nWhat is 15% of 200?"));
            leave(test);
        } finally {
            // Cleared in finally so a failed assertion cannot leave the property set for later
            // tests.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void aTestLeftOrSubmittedBeforeItsQuestionsArriveCloses() throws Exception {
        // Declared final outside the synchronized block so the waitFor lambda below can read them.
        final ActivityController<TestActivity> left;
        final ActivityController<TestActivity> submitted;
        synchronized (server()) { // the stand-in answers only after the user has acted
            left = loading("11");
            leave(left.get());
            submitted = loading("12");
            submitted.get().findViewById(R.id.submit_test).performClick();
            confirm();
        }
        // Robolectric does not launch started activities, so the submit is checked through the
        // next intent the screen started.
        assertEquals(ResultActivity.class.getName(), shadowOf(submitted.get()).getNextStartedActivity().getComponent().getClassName());
        // Once the lock is released, the delayed questions reach both closed screens; the test
        // waits for their timers to be filled before destroying them.
        Screens.waitFor(() -> text(left.get(), R.id.que_no).length() > 0 && text(submitted.get(), R.id.que_no).length() > 0);
        left.destroy();
        submitted.destroy();
    }

    @Test
    public void aTestScreenDestroyedWithoutLeavingStopsItsClock() throws Exception {
        ActivityController<TestActivity> screen = loading("11");
        Screens.waitFor(() -> Screens.shown(screen.get()).contains("Piaget"));
        screen.destroy();
        TestDatabaseHelper db = new TestDatabaseHelper(screen.get());
        // A short pause comes before the first reading; after 1.5 s more the saved time must be
        // unchanged, which a running clock would alter.
        Thread.sleep(100);
        String time = db.getTestTime(11);
        Thread.sleep(1500);
        assertEquals(time, db.getTestTime(11));
    }

    @Test
    public void questionsWithoutASectionNameGiveTheInstructions() throws Exception {
        // Adds test 99, whose questions, copied from test 1, all have an empty section name and
        // section_id 0; the instructions must still load and count one section, with maximum marks
        // 6.0.
        server().createStatement().execute("INSERT INTO test(id, type_id, name, cost, duration) VALUES (99, 0, 'Quick Quiz', 'Free', '00:10'); "
                + "INSERT INTO test_question(test_id, section_id, section, question, option1, option2, option3, option4, correct, positive, negative) "
                + "SELECT 99, 0, '', question, option1, option2, option3, option4, correct, positive, negative FROM test_question WHERE test_id = 1");
        TestInstructions instructions = Screens.start(TestInstructions.class, new Intent().putExtra("id", "99").putExtra("name", "Quick Quiz"));
        Screens.waitFor(() -> Screens.shown(instructions).contains("Maximum Marks: 6.0\nThis test contains 1 sections."));
    }

    @Test
    public void aRecycledOptionHolderShowsTheTextOrImageOfItsNewOption() {
        OptionAdapter adapter = new OptionAdapter(Screens.context(), Arrays.asList((Object) "Piaget", "<img src='graph.png'>"),
                17, 1, null, true, null);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new LinearLayout(Screens.context()), 0);
        // One holder is bound to text, then the image, then text again, as recycling does; each
        // bind must switch the visible view back.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.webview).getVisibility());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.option1).getVisibility());
    }
}
