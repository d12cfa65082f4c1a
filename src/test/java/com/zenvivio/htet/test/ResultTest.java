/*
 * Checks the result screen for a test taken on the server and the review of its answers, plus
 * sending a quiz's time taken. serverResult builds on fullLengthTests: it signs in, lists the
 * full-length tests and opens the result of the taken test 2. The tests reuse OnlineTestTest.click
 * and background to act on views by their text.
 */
package com.zenvivio.htet.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.zenvivio.htet.R;
import com.zenvivio.htet.Screens;
import com.zenvivio.htet.test.practice.PracticeTests;
import com.zenvivio.htet.test.test.ResultActivity;
import com.zenvivio.htet.test.test.TestAnswers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /** The seed user's result of test 2, taken on the server: nothing is stored on the phone. */
    private static Activity serverResult() throws Exception {
        PracticeTests tests = fullLengthTests();
        // Test 2 was already taken, so its title opens ResultActivity rather than the test.
        OnlineTestTest.click(tests, "HTET Full Length Test 2");
        Activity result = Screens.next(tests);
        assertEquals(ResultActivity.class, result.getClass());
        // The score stays empty until the server's result arrives, so its text length shows the
        // response was used.
        Screens.waitFor(() -> ((TextView) result.findViewById(R.id.score)).length() > 0);
        return result;
    }

    /** The seed user's list of full-length tests: test 2 taken, test 3 not. */
    static PracticeTests fullLengthTests() throws Exception {
        Screens.signIn();
        PracticeTests tests = Screens.start(PracticeTests.class, new Intent()
                .putExtra("category", "1").putExtra("length", "1").putExtra("type", "Full Length"));
        Screens.waitFor(() -> Screens.shown(tests).contains("HTET Full Length Test 2\nResult\nHTET Full Length Test 3\nStart"));
        return tests;
    }

    @Test
    public void aResultNotStoredIsFetchedAndScoredBySection() throws Exception {
        Activity result = serverResult();
        // The shown total is 1.5 out of 6.0, which is the sum of the two section scores below:
        // 0.75 + 0.75 and 3.0 + 3.0.
        assertTrue(Screens.shown(result).contains("Result\n1.5\n6.0\n"));
        BarChart chart = result.findViewById(R.id.chart1);
        for (int i = 0; i < 3; i++) {
            // Each of the first three chart entries has a height of exactly 2; together they make
            // 2 + 2 + 2 = 6, the six questions counted as "/6" in the answers.
            assertEquals(2f, chart.getData().dataSet.entries.get(i).y, 0f);
        }
        assertTrue(Screens.shown(result).contains("Child Development\n0.75\n3.0\nMathematics\n0.75\n3.0\nView answers"));
    }

    @Test
    public void answersAreReviewedWithTheUsersChoice() throws Exception {
        Activity result = serverResult();
        result.findViewById(R.id.view_answer).performClick();
        Activity answers = Screens.next(result);
        assertEquals(TestAnswers.class, answers.getClass());
        String shown = Screens.shown(answers);
        assertTrue(shown.contains("Q. 1\n/6\nWho proposed the stages of cognitive development?\nPiaget"));
        // The user's choice, Piaget, gets the correct border, while an option not chosen stays
        // transparent.
        assertEquals(R.drawable.correct_border, OnlineTestTest.background(answers, "Piaget"));
        assertEquals(R.drawable.transparent_border, OnlineTestTest.background(answers, "Skinner"));
        assertTrue(shown.contains("Next"));
        // In review only Next is offered; answering controls are left out.
        assertFalse(shown.contains("Submit") || shown.contains("Mark for review"));
        answers.findViewById(R.id.save_and_next).performClick();
        assertTrue(Screens.shown(answers).contains("Q. 2\n/6\nScaffolding is a concept related to:"));
        // On Q. 2 the user's choice is Freud.
        assertEquals(R.drawable.correct_border, OnlineTestTest.background(answers, "Freud"));
    }

    @Test
    public void aQuizResultFetchedFromTheServerSubmitsTheTimeTaken() throws Exception {
        Screens.signIn();
        // The result screen is opened directly, with the test, quiz and time taken as string
        // extras.
        Screens.start(ResultActivity.class, new Intent().putExtra("testId", "2").putExtra("timeTaken", "1234").putExtra("quizId", "7"));
        // Polls until the backend has a quiz_result row for quiz 7, then checks its stored time.
        Screens.waitFor(() -> quizTime() != null);
        assertEquals("1234", quizTime());
    }

    private static String quizTime() {
        try {
            return Screens.query("select time_taken from quiz_result where quiz_id = '7'");
        } catch (Exception e) {
            // The checked exception is rethrown unchecked so quizTime can be called inside the
            // waitFor condition.
            throw new IllegalStateException(e);
        }
    }
}
