/*
 * Exercises the forum: the all-questions list, the user's own questions and commented questions
 * opened from the drawer, one exam's questions, and a question's comments. Expected values are
 * read from the database with Screens.query rather than fixed, so counts and newest rows follow
 * the seed data. Helpers open screens by card or drawer item, wait for Questions to report loaded,
 * find dialogs by title and rows by shown text, and type into the chat box before pressing a send
 * button. Signed-out sends must ask for login and must write nothing.
 */
package com.zenvivio.htet.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.design.widget.NavigationView;

import com.zenvivio.htet.LoginActivity;
import com.zenvivio.htet.MainActivity;
import com.zenvivio.htet.R;
import com.zenvivio.htet.Screens;
import com.zenvivio.htet.entrances.EntranceDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * Returns the newest htet question's text, id and author name joined by '|'; ties on time go
     * to the higher id.
     */
    private static final String NEWEST = "SELECT q.question || '|' || q.id || '|' || u.name FROM forum_question q "
            + "LEFT JOIN users u ON u.id = q.user_id WHERE q.app = 'htet' ORDER BY q.time DESC, q.id DESC";

    private static String value(String sql) {
        // Wraps Screens.query's checked exception so the call can run inside waitFor lambdas; a
        // query with no rows gives null.
        try {
            return Screens.query(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int count(String sql) {
        // Meant for COUNT queries; a null result would make parseInt throw.
        return Integer.parseInt(value(sql));
    }

    private static Activity open(Activity from, int card) throws Exception {
        from.findViewById(card).performClick();
        return Screens.next(from);
    }

    private static Activity fromDrawer(Activity main, int item) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return Screens.next(main);
    }

    private static Questions loaded(Activity screen) throws Exception {
        Questions questions = (Questions) screen;
        // Waits until the screen reports that its first answer has arrived.
        Screens.waitFor(() -> questions.loaded);
        return questions;
    }

    private static Questions allQuestions() throws Exception {
        return loaded(open(Screens.start(MainActivity.class, new Intent()), R.id.queriesCard));
    }

    private static AlertDialog dialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Searches every shown dialog for a showing AlertDialog with this title;
            // String.valueOf turns a null title into "null" instead of failing. Returns null when
            // none matches.
            if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, String text, int send) {
        ((EditText) screen.findViewById(R.id.edittext_chatbox)).setText(text);
        screen.findViewById(send).performClick();
    }

    private static View rowWith(ViewGroup list, String text) {
        // Returns the first row whose visible texts include the exact string, and throws if no row
        // does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void askLogin(Activity screen, int send) {
        type(screen, "ForumTest signed out", send);
        // A signed-out send must raise a dialog titled Login, whose positive button starts
        // LoginActivity.
        dialog("Login").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allQuestionsPageOpenCommentsAndTakeANewQuestion() throws Exception {
        Screens.signIn();
        Questions screen = allQuestions();
        int total = count("SELECT COUNT(*) FROM forum_question WHERE app = 'htet'");
        // split takes a regex, so the pipe is escaped; the parts are [0] the question, [1] the id
        // and [2] the author name.
        String[] newest = value(NEWEST).split("\\|");
        View first = screen.questionsList.getChildAt(0);
        assertEquals(10, screen.questionsList.getChildCount());
        assertEquals(newest[0], text(first, R.id.question));
        // The user line starts with the author name followed by ", " and more text.
        assertTrue(text(first, R.id.user_name).startsWith(newest[2] + ", "));
        first.findViewById(R.id.cv).performClick();
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(Comments.class.getName(), comments.getComponent().getClassName());
        assertEquals(newest[1], comments.getStringExtra("q_id"));

        screen.questionsList.smoothScrollToPosition(9);
        Screens.waitFor(() -> !screen.loadingMore);
        // Two pages of 10 give at most 20 rows, or fewer when the table holds fewer questions.
        assertEquals(Math.min(total, 20), screen.questionsList.getChildCount());

        String asked = "ForumTest: can I apply for HTET in my final year of B.Ed.?";
        // An empty send must not add a question; the database check below confirms no empty
        // question was stored.
        type(screen, "", R.id.ask);
        type(screen, asked, R.id.ask);
        Screens.waitFor(() -> asked.equals(text(screen.questionsList.getChildAt(0), R.id.question)));
        // Questions asked from the all-questions screen are stored with job id "0j", the signed-in
        // user 1 and app htet.
        assertEquals("1 0j htet", value("SELECT user_id || ' ' || job_id || ' ' || app FROM forum_question WHERE question = '" + asked + "'"));
        assertEquals(0, count("SELECT COUNT(*) FROM forum_question WHERE question = ''"));
        assertEquals("", ((EditText) screen.findViewById(R.id.edittext_chatbox)).getText().toString());

        // Sending the same question again must raise a Rejected dialog and leave only the first
        // send's new row in the list.
        type(screen, asked, R.id.ask);
        Screens.waitFor(() -> dialog("Rejected") != null);
        assertEquals(Math.min(total, 20) + 1, screen.questionsList.getChildCount());
    }

    @Test
    public void aSignedOutUserIsAskedToLogInBeforeAskingOrCommenting() throws Exception {
        Questions screen = allQuestions();
        int rows = screen.questionsList.getChildCount();
        askLogin(screen, R.id.ask);
        // The row count is unchanged after the login prompt.
        assertEquals(rows, screen.questionsList.getChildCount());

        rowWith(screen.questionsList, "What is the minimum qualifying mark in HTET Level 1 for the general category?")
                .findViewById(R.id.cv).performClick();
        Comments comments = (Comments) Screens.next(screen);
        int total = count("SELECT COUNT(*) FROM comment WHERE q_id = 1");
        Screens.waitFor(() -> comments.comments.size() == total);
        askLogin(comments, R.id.comment);
        assertEquals(total, comments.comments.size());
        // The sum must be zero, meaning neither table received the signed-out text.
        assertEquals(0, count("SELECT COUNT(*) FROM forum_question WHERE question = 'ForumTest signed out'")
                + count("SELECT COUNT(*) FROM comment WHERE comment = 'ForumTest signed out'"));
    }

    @Test
    public void myQuestionsAreTheUsersOwn() throws Exception {
        Screens.signIn();
        Questions screen = loaded(fromDrawer(Screens.start(MainActivity.class, new Intent()), R.id.my_questions));
        screen.questionsList.smoothScrollToPosition(9);
        Screens.waitFor(() -> !screen.loadingMore);
        // The user's own questions, capped at 20 after two pages.
        assertEquals(Math.min(20, count("SELECT COUNT(*) FROM forum_question WHERE user_id = 1")), screen.questionsList.getChildCount());
        // A question asked by a different user must not appear here.
        assertFalse(Screens.shown(screen).contains("How many attempts are allowed for HTET Level 1?"));
    }

    @Test
    public void commentsListAndANewComment() throws Exception {
        Screens.signIn();
        Comments screen = Screens.start(Comments.class, new Intent().putExtra("q_id", "1").putExtra("job_id", "1j")
                .putExtra("question", "What is the minimum qualifying mark in HTET Level 1 for the general category?"));
        int total = count("SELECT COUNT(*) FROM comment WHERE q_id = 1");
        Screens.waitFor(() -> screen.comments.size() == total);
        ViewGroup list = screen.findViewById(R.id.reyclerview_message_list);
        assertEquals(total, list.getChildCount());
        assertEquals("Priya Sharma", text(rowWith(list, "It is 60 percent for the general category."), R.id.text_message_name));
        // Some rows have no name view, like the comment the signed-in user sends below.
        assertNull(rowWith(list, "Thanks, that helps.").findViewById(R.id.text_message_name));

        type(screen, "", R.id.comment);
        assertEquals(total, screen.comments.size());
        String comment = "ForumTest: is it the same for Level 3?";
        type(screen, comment, R.id.comment);
        // The comment appears in the list at once, before it is stored, which is why the database
        // is polled afterwards.
        assertEquals(total + 1, list.getChildCount());
        assertNull(rowWith(list, comment).findViewById(R.id.text_message_name));
        Screens.waitFor(() -> value("SELECT user_id FROM comment WHERE q_id = 1 AND comment = '" + comment + "'") != null);
        assertEquals("1", value("SELECT user_id FROM comment WHERE comment = '" + comment + "'"));

        type(screen, comment, R.id.comment);
        // A duplicate comment must raise a Rejected dialog, leave the list at 10 comments and show
        // its text only once.
        Screens.waitFor(() -> dialog("Rejected") != null && screen.comments.size() == 10);
        assertEquals(1, Screens.texts(list).stream().filter(comment::equals).count());

        // One hundred 25-character copies joined by 99 spaces make 2,599 characters; the send must
        // fail with an Error dialog, add nothing and keep the text in the box.
        String tooLong = String.join(" ", Collections.nCopies(100, "Is the syllabus the same?"));
        type(screen, tooLong, R.id.comment);
        Screens.waitFor(() -> dialog("Error") != null);
        assertFalse(screen.comments.stream().anyMatch(sent -> tooLong.equals(sent.text)));
        assertEquals(tooLong, ((EditText) screen.findViewById(R.id.edittext_chatbox)).getText().toString());
    }

    @Test
    public void myCommentsAreTheQuestionsTheUserCommentedOn() throws Exception {
        Screens.signIn();
        MyComments screen = (MyComments) fromDrawer(Screens.start(MainActivity.class, new Intent()), R.id.my_comments);
        Screens.waitFor(() -> screen.loaded);
        screen.questionsList.smoothScrollToPosition(9);
        Screens.waitFor(() -> !screen.loadingMore);
        // Counts distinct questions the user commented on, capped at 20 after two pages.
        assertEquals(Math.min(20, count("SELECT COUNT(DISTINCT q_id) FROM comment WHERE user_id = 1")), screen.questionsList.getChildCount());
        // A question the user never commented on must not appear.
        assertFalse(Screens.shown(screen).contains("When does the HTET admit card come out?"));
    }

    @Test
    public void anExamsQuestionsAndAQuestionAskedThere() throws Exception {
        Screens.signIn();
        EntranceDetails hub = Screens.start(EntranceDetails.class, new Intent().putExtra("id", "1")
                .putExtra("sname", "HTET Level 1").putExtra("fname", "Haryana Teacher Eligibility Test Level 1 (PRT)"));
        Questions screen = loaded(open(hub, R.id.queriesCard));
        // One exam's list must hold every question with job id "1j", with no cap.
        assertEquals(count("SELECT COUNT(*) FROM forum_question WHERE job_id = '1j'"), screen.questionsList.getChildCount());
        assertTrue(Screens.shown(screen).contains("How many attempts are allowed for HTET Level 1?"));
        // A question belonging to another exam must not appear.
        assertFalse(Screens.shown(screen).contains("Is there negative marking in HTET?"));

        String asked = "ForumTest: is Level 1 easier than Level 2?";
        type(screen, asked, R.id.ask);
        Screens.waitFor(() -> asked.equals(text(screen.questionsList.getChildAt(0), R.id.question)));
        // A question asked from the exam's screen is stored with that exam's job id "1j".
        assertEquals("1 1j", value("SELECT user_id || ' ' || job_id FROM forum_question WHERE question = '" + asked + "'"));
    }
}
