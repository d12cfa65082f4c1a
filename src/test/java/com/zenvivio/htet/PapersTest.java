/*
 * Opens the previous-year papers list and waits for its first page of 10 exams, then scrolls to
 * the end so a second page brings the total to 12. It then taps row 1 and checks the paper list
 * opened for that exam: its toolbar title and its single paper.
 */
package com.zenvivio.htet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.zenvivio.htet.papers.PreviousYearQuestions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PapersTest {

    @Test
    public void previousYearPapersPageThroughTheExamsAndOpenAnExamsPapers() throws Exception {
        PreviousYearQuestions years = Screens.start(PreviousYearQuestions.class, new Intent());
        Screens.waitFor(() -> years.papersList.getChildCount() == 10);
        years.papersList.smoothScrollToPosition(9);
        Screens.waitFor(() -> years.papersList.getChildCount() == 12);
        // shown puts each text on its own line, so an exam's name is followed by its paper count,
        // for example "1 Papers".
        assertTrue(Screens.shown(years).contains("HTET Level 2 Previous Year Papers\n1 Papers"));
        // Row 1 is the Level 2 exam, whose paper screen must list exactly one paper.
        years.papersList.getChildAt(1).findViewById(R.id.cv).performClick();
        Activity papers = Screens.next(years);
        ViewGroup rows = papers.findViewById(R.id.papers_list);
        Screens.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("HTET Level 2", ((Toolbar) papers.findViewById(R.id.toolbar)).getTitle());
        assertTrue(Screens.shown(papers).contains("HTET Level 2 2019 Question Paper"));
    }
}
