package com.zenvivio.htet.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvivio.htet.R;
import com.zenvivio.htet.Screens;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.papers.PaperSections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    static View row(Activity screen, int list, int index) {
        return ((ViewGroup) screen.findViewById(list)).getChildAt(index);
    }

    static int border(Activity screen, int option) {
        return shadowOf(row(screen, R.id.options, option).getBackground()).getCreatedFromResId();
    }

    static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sectionsTopicsAndQuestionsOnePerPageWithThePositionKept() throws Exception {
        QuestionsTopicList sections = Screens.start(QuestionsTopicList.class, new Intent());
        Screens.waitFor(() -> Screens.shown(sections).contains("Child Development and Pedagogy\n22\nMathematics\n4"));
        // once Volley's copy is an hour old, the next visit shows the sections kept in SQLite before the server answers
        AppController.getInstance().getRequestQueue().getCache()
                .get("https://www.quizportal.example/android/api/entrance1/select/get_question_types.php?category=1").c = 0;
        Activity again = Robolectric.buildActivity(QuestionsTopicList.class, new Intent(Screens.context(), QuestionsTopicList.class)).create().get();
        assertTrue(Screens.shown(again).contains("Child Development and Pedagogy\n22\nMathematics\n4\nEnvironmental Studies\n2"));

        row(sections, R.id.paper_sections, 0).findViewById(R.id.cv).performClick();
        Activity topics = Screens.next(sections);
        Screens.waitFor(() -> Screens.shown(topics).contains("Learning\n12\nPiaget\n1"));
        ((RecyclerView) topics.findViewById(R.id.papers_list)).smoothScrollToPosition(9);
        Screens.waitFor(() -> Screens.shown(topics).contains("Motivation\n1\nLanguage and Thought\n1"));
        row(topics, R.id.papers_list, 0).findViewById(R.id.cv).performClick();
        Activity questions = Screens.next(topics);
        Screens.waitFor(() -> Screens.shown(questions).contains("Q. 1\n/12\nLearning is best defined as:\nA relatively permanent"));

        row(questions, R.id.options, 1).performClick();
        assertEquals(R.drawable.correct_border, border(questions, 0));
        assertEquals(R.drawable.incorrect_border, border(questions, 1));
        ViewPager pager = questions.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        assertTrue(Screens.shown(questions).contains("Q. 2\n/12\nWho gave the theory of operant conditioning?"));
        row(questions, R.id.options, 1).performClick();
        assertEquals(R.drawable.correct_border, border(questions, 1));
        pager.setCurrentItem(2);
        questions.onBackPressed();

        Activity later = Screens.start(TopicQuestions.class, questions.getIntent());
        Screens.waitFor(() -> Screens.shown(later).contains("Q. 3\n/12\nThe law of effect was given by:"));
        // back past the remembered position: the questions before it come first, in order
        ViewPager laterPager = later.findViewById(R.id.viewPager);
        laterPager.setCurrentItem(1);
        laterPager.setCurrentItem(0);
        Screens.waitFor(() -> Screens.shown(later).contains("Q. 1\n/12\nLearning is best defined as:"));
        laterPager.setCurrentItem(1);
        assertTrue(Screens.shown(later).contains("Q. 2\n/12\nWho gave the theory of operant conditioning?"));
    }

    @Test
    public void theExplanationListsSolutionsAndAWrittenAnswerIsSent() throws Exception {
        Screens.signIn();
        Activity questions = Screens.start(TopicQuestions.class, new Intent()
                .putExtra("topic", "Learning").putExtra("count", "12").putExtra("section_name", "Child Development and Pedagogy"));
        Screens.waitFor(() -> Screens.shown(questions).contains("Q. 1"));
        questions.findViewById(R.id.explanation).performClick();
        Activity discussion = Screens.next(questions);
        Screens.waitFor(() -> Screens.shown(discussion).contains("Learning is a relatively permanent change in behaviour that comes "
                + "from practice or experience.\n- by Priya Sharma\nMemorising and growing taller"));
        assertTrue(Screens.shown(discussion).contains("so the first option is right.\n- by Anonymous"));

        discussion.findViewById(R.id.postAnswer).performClick();
        Activity answer = Screens.next(discussion);
        answer.findViewById(R.id.post).performClick();
        assertEquals("Sorry answer cannot be empty", dialog());
        ((EditText) answer.findViewById(R.id.edtInput)).setText("Learning lasts; growth is not learning.");
        answer.findViewById(R.id.post).performClick();
        Screens.waitFor(() -> dialog().startsWith("Thanks for submitting answer"));
        assertEquals("1", Screens.query("SELECT user_id FROM solution WHERE discussion = 1 AND solution = 'Learning lasts; growth is not learning.'"));
    }

    @Test
    public void aSharedQuestionOpensByItsId() throws Exception {
        Activity shared = Screens.start(SharedQuestion.class, new Intent().putExtra("id", "14"));
        Screens.waitFor(() -> Screens.shown(shared).contains("The Zone of Proximal Development was proposed by:\nPiaget\nVygotsky"));
    }

    @Test
    public void aPapersSectionOpensItsQuestions() throws Exception {
        Activity sections = Screens.start(PaperSections.class, new Intent().putExtra("paper_name", "HTET 2019 Level 1").putExtra("previous", "2"));
        Screens.waitFor(() -> Screens.shown(sections).contains("Child Development and Pedagogy\n12\nMathematics\n4"));
        row(sections, R.id.papers_list, 1).findViewById(R.id.cv).performClick();
        Activity questions = Screens.next(sections);
        assertEquals(QuestionActivity.class, questions.getClass());
        Screens.waitFor(() -> Screens.shown(questions).contains("Mathematics\nQ. 1\n/4\nWhat is 3/4 + 1/8?\n4/12\n7/8"));
    }
}
