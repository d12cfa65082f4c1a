/*
 * Exercises practice browsing: sections to topics to paged questions, paging through a failed
 * request that is then declined, and the remembered question position. Further tests cover
 * explanations and posting an answer, adapters rebinding rows of different content kinds, a
 * question opened by id, and a paper's sections. Server failures are made by renaming a backend
 * table through backend(), and a finally block renames it back so later steps and tests see it.
 * The static helpers row, border, dialog and link are package-visible and are also used by
 * FavouritesTest.
 */
package com.zenvivio.htet.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvivio.htet.R;
import com.zenvivio.htet.Screens;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.papers.PaperSections;
import com.zenvivio.htet.questions.adapter.OptionAdapter;
import com.zenvivio.htet.questions.discussion.SolutionAdapter;
import com.zenvivio.htet.questions.model.Link;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * getChildAt counts the children currently attached to the list, so for a RecyclerView the
     * index is among rows on screen, not an adapter position.
     */
    static View row(Activity screen, int list, int index) {
        return ((ViewGroup) screen.findViewById(list)).getChildAt(index);
    }

    static int border(Activity screen, int option) {
        // The Robolectric shadow reports which drawable resource built the row's background, for
        // example R.drawable.correct_border.
        return shadowOf(row(screen, R.id.options, option).getBackground()).getCreatedFromResId();
    }

    static String dialog() {
        // Reads the message of the latest AlertDialog Robolectric recorded; tests poll it inside
        // waitFor until the expected text appears.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Runs a statement on the backend stand-in's database, as when a table is taken away to make the server fail. */
    static void backend(String sql) throws Exception {
        // The Connection is kept in the system properties under "backend.db"; try-with-resources
        // closes the statement even when the SQL throws.
        try (Statement statement = ((Connection) System.getProperties().get("backend.db")).createStatement()) {
            statement.execute(sql);
        }
    }

    @Test
    public void sectionsTopicsAndQuestionsOnePerPageWithThePositionKept() throws Exception {
        QuestionsTopicList sections = Screens.start(QuestionsTopicList.class, new Intent());
        // Each section name is followed by its question count.
        Screens.waitFor(() -> Screens.shown(sections).contains("Child Development and Pedagogy\n22\nMathematics\n4"));
        // once Volley's copy is an hour old, the next visit shows the sections kept in SQLite before the server answers
        AppController.getInstance().getRequestQueue().getCache()
                .get("https://www.quizportal.example/android/api/entrance1/select/get_question_types.php?category=1").serverDate = 0;
        // Only create() runs, so the text asserted next must already be on screen after onCreate,
        // before any response.
        QuestionsTopicList again = Robolectric.buildActivity(QuestionsTopicList.class, new Intent(Screens.context(), QuestionsTopicList.class)).create().get();
        // Environmental Studies, beyond the two sections waited for above, shows that the full
        // stored list was used.
        assertTrue(Screens.shown(again).contains("Child Development and Pedagogy\n22\nMathematics\n4\nEnvironmental Studies\n2"));
        // Waiting for the responded flag lets the background request finish before the test moves
        // on.
        Screens.waitFor(() -> again.responded);

        row(sections, R.id.paper_sections, 0).findViewById(R.id.cv).performClick();
        Activity topics = Screens.next(sections);
        Screens.waitFor(() -> Screens.shown(topics).contains("Learning\n12\nPiaget\n1"));
        // the next page fails once and the user declines to retry: scrolling to the end again still loads it
        backend("ALTER TABLE question RENAME TO question_away");
        try {
            ((RecyclerView) topics.findViewById(R.id.papers_list)).smoothScrollToPosition(9);
            Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            // Restored in finally, so a timed-out wait does not leave the table missing.
            backend("ALTER TABLE question_away RENAME TO question");
        }
        // The negative button declines the retry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((RecyclerView) topics.findViewById(R.id.papers_list)).smoothScrollToPosition(9);
        // These topics come from the next page, so they show that the declined failure did not
        // stop later loading.
        Screens.waitFor(() -> Screens.shown(topics).contains("Motivation\n1\nLanguage and Thought\n1"));
        row(topics, R.id.papers_list, 0).findViewById(R.id.cv).performClick();
        Activity questions = Screens.next(topics);
        Screens.waitFor(() -> Screens.shown(questions).contains("Q. 1\n/12\nLearning is best defined as:\nA relatively permanent"));

        // Option 1 is a wrong answer: choosing it gives it the incorrect border and reveals option
        // 0 with the correct one.
        row(questions, R.id.options, 1).performClick();
        assertEquals(R.drawable.correct_border, border(questions, 0));
        assertEquals(R.drawable.incorrect_border, border(questions, 1));
        ViewPager pager = questions.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        assertTrue(Screens.shown(questions).contains("Q. 2\n/12\nWho gave the theory of operant conditioning?"));
        // On Q. 2 option 1 is the right answer, so it alone takes the correct border.
        row(questions, R.id.options, 1).performClick();
        assertEquals(R.drawable.correct_border, border(questions, 1));
        // Leaving from index 2 (Q. 3) is what the next visit must resume at.
        pager.setCurrentItem(2);
        questions.onBackPressed();

        // The same intent reopens the same topic, and it opens on Q. 3.
        Activity later = Screens.start(TopicQuestions.class, questions.getIntent());
        Screens.waitFor(() -> Screens.shown(later).contains("Q. 3\n/12\nThe law of effect was given by:"));
        // back past the remembered position: the questions before it come first, in order
        ViewPager laterPager = later.findViewById(R.id.viewPager);
        // Calling setCurrentItem(0) while already at 0 fires no page change, so the pager goes to
        // 1 first; arriving at 0 loads the earlier questions in front.
        laterPager.setCurrentItem(1);
        laterPager.setCurrentItem(0);
        Screens.waitFor(() -> Screens.shown(later).contains("Q. 1\n/12\nLearning is best defined as:"));
        laterPager.setCurrentItem(1);
        assertTrue(Screens.shown(later).contains("Q. 2\n/12\nWho gave the theory of operant conditioning?"));

        // kept at Q. 2, the next visit loads Q. 2 to Q. 11; going back to Q. 1 must not skip Q. 12 further on
        later.onBackPressed();
        // This visit starts at Q. 2, the index 1 where the previous screen was left.
        Activity third = Screens.start(TopicQuestions.class, questions.getIntent());
        Screens.waitFor(() -> Screens.shown(third).contains("Q. 2\n/12"));
        ViewPager thirdPager = third.findViewById(R.id.viewPager);
        thirdPager.setCurrentItem(1);
        thirdPager.setCurrentItem(0);
        Screens.waitFor(() -> Screens.shown(third).contains("Q. 1\n/12"));
        // Index 8 is near the end of the loaded run, which fetches the rest: Q. 1 in front, Q. 2
        // to Q. 11 (ten questions) and Q. 12 give 1 + 10 + 1 = 12 pages.
        thirdPager.setCurrentItem(8);
        Screens.waitFor(() -> thirdPager.getAdapter().getCount() == 12);
        thirdPager.setCurrentItem(11);
        // Index 11 holds Q. 12 only if prepending Q. 1 neither dropped nor repeated a question.
        assertTrue(Screens.shown(third).contains("Q. 12\n/12\nReinforcement after every correct response is:"));
    }

    @Test
    public void theExplanationListsSolutionsAndAWrittenAnswerIsSent() throws Exception {
        // Posting needs a signed-in user; the stored answer is later expected under user id 1.
        Screens.signIn();
        Activity questions = Screens.start(TopicQuestions.class, new Intent()
                .putExtra("topic", "Learning").putExtra("count", "12").putExtra("section_name", "Child Development and Pedagogy"));
        Screens.waitFor(() -> Screens.shown(questions).contains("Q. 1"));
        questions.findViewById(R.id.explanation).performClick();
        Activity discussion = Screens.next(questions);
        Screens.waitFor(() -> Screens.shown(discussion).contains("Learning is a relatively permanent change in behaviour that comes "
                + "from practice or experience.\n- by Priya Sharma\nMemorising and growing taller"));
        // A solution with no author is credited to Anonymous.
        assertTrue(Screens.shown(discussion).contains("so the first option is right.\n- by Anonymous"));

        discussion.findViewById(R.id.postAnswer).performClick();
        Activity answer = Screens.next(discussion);
        // An empty answer is rejected with a dialog before anything is sent.
        answer.findViewById(R.id.post).performClick();
        assertEquals("Sorry answer cannot be empty", dialog());
        ((EditText) answer.findViewById(R.id.edtInput)).setText("Learning lasts; growth is not learning.");
        // when the server fails, the answer is not reported as saved
        backend("ALTER TABLE solution RENAME TO solution_away");
        try {
            answer.findViewById(R.id.post).performClick();
            Screens.waitFor(() -> dialog().startsWith("Some error occured"));
        } finally {
            backend("ALTER TABLE solution_away RENAME TO solution");
        }
        // The same text is posted again once the table is back.
        answer.findViewById(R.id.post).performClick();
        Screens.waitFor(() -> dialog().startsWith("Thanks for submitting answer"));
        // The row is read straight from the backend, tying the answer to discussion 1 and user 1.
        assertEquals("1", Screens.query("SELECT user_id FROM solution WHERE discussion = 1 AND solution = 'Learning lasts; growth is not learning.'"));
        // No ProgressDialog may still be showing after the failed and the successful post.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(shown -> shown instanceof ProgressDialog && shown.isShowing()));
    }

    @Test
    public void aRowBoundAgainShowsItsOwnKindOfOptionOrSolution() {
        // The parent exists only so the holders can be inflated with layout params.
        ViewGroup parent = new LinearLayout(Screens.context());
        // The three items are, in order, maths between dollar signs, plain text and an HTML image
        // tag.
        OptionAdapter options = new OptionAdapter(Screens.context(), Arrays.asList("$x^2$", "Pavlov", "<img src='a.png'>"), 2);
        SolutionAdapter solutions = new SolutionAdapter(Screens.context(), Arrays.asList(link("$x^2$"), link("Pavlov"), link("<img src='a.png'>")));
        RecyclerView.ViewHolder option = options.onCreateViewHolder(parent, 0);
        RecyclerView.ViewHolder solution = solutions.onCreateViewHolder(parent, 0);
        // maths, then plain text, then an image in the same holder, as a recycled row gets them
        options.onBindViewHolder(option, 0);
        solutions.onBindViewHolder(solution, 0);
        options.onBindViewHolder(option, 1);
        solutions.onBindViewHolder(solution, 1);
        assertEquals(View.VISIBLE, option.itemView.findViewById(R.id.option1).getVisibility());
        assertEquals(View.VISIBLE, solution.itemView.findViewById(R.id.option1).getVisibility());
        options.onBindViewHolder(option, 2);
        solutions.onBindViewHolder(solution, 2);
        // The image item must bring back the web view even after a plain-text bind.
        assertEquals(View.VISIBLE, option.itemView.findViewById(R.id.webview).getVisibility());
        assertEquals(View.VISIBLE, solution.itemView.findViewById(R.id.webview).getVisibility());
    }

    /**
     * Builds a solution entry with the given text and a fixed author name.
     */
    static Link link(String solution) {
        Link link = new Link();
        link.solution = solution;
        link.author = "Priya Sharma";
        return link;
    }

    @Test
    public void aSharedQuestionOpensByItsId() throws Exception {
        // The question id is passed as the string "14".
        Activity shared = Screens.start(SharedQuestion.class, new Intent().putExtra("id", "14"));
        Screens.waitFor(() -> Screens.shown(shared).contains("The Zone of Proximal Development was proposed by:\nPiaget\nVygotsky"));
    }

    @Test
    public void aPapersSectionOpensItsQuestions() throws Exception {
        Activity sections = Screens.start(PaperSections.class, new Intent().putExtra("paper_name", "HTET 2019 Level 1").putExtra("previous", "2"));
        Screens.waitFor(() -> Screens.shown(sections).contains("Child Development and Pedagogy\n12\nMathematics\n4"));
        // Row 1 of the paper's sections list is Mathematics.
        row(sections, R.id.papers_list, 1).findViewById(R.id.cv).performClick();
        Activity questions = Screens.next(sections);
        // A paper's section opens QuestionActivity rather than TopicQuestions.
        assertEquals(QuestionActivity.class, questions.getClass());
        Screens.waitFor(() -> Screens.shown(questions).contains("Mathematics\nQ. 1\n/4\nWhat is 3/4 + 1/8?\n4/12\n7/8"));
    }
}
