/*
 * Walks from the home screen's college card into the exam list, then into an exam's hub and the
 * screens behind its cards: timeline, papers, basic details and books. It checks what each screen
 * loads and what each tap starts. The helpers chain together: exams waits for the list to fill,
 * open clicks a row's card and starts whatever it asked for through Screens.next, and hubCard
 * combines both for the first exam. Lists fill from Volley answers rather than at creation, so
 * rows and waitFor poll the main looper.
 */
package com.zenvivio.htet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toolbar;

import android.support.v7.widget.RecyclerView;

import com.github.vipulasri.timelineview.TimelineView;
import com.zenvivio.htet.entrances.EntranceList;
import com.zenvivio.htet.entrances.adapter.TimelineAdapter;
import com.zenvivio.htet.model.DateStatus;
import com.zenvivio.htet.model.LayoutMode;
import com.zenvivio.htet.model.TimelineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    /**
     * Starts the home screen, taps the college card and returns the exam list once at least one
     * row is drawn; Screens.next throws an AssertionError if the tap started nothing.
     */
    private static EntranceList exams() throws Exception {
        Activity main = Screens.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.collegeCard).performClick();
        EntranceList list = (EntranceList) Screens.next(main);
        // Right after start the list has no children, because its rows arrive with the answer, not
        // when the screen is created.
        Screens.waitFor(() -> list.recyclerView.getChildCount() > 0);
        return list;
    }

    /** Clicks the row's card and starts the screen it asks for. */
    private static Activity open(Activity screen, int list, int row) throws Exception {
        ((ViewGroup) screen.findViewById(list)).getChildAt(row).findViewById(R.id.cv).performClick();
        return Screens.next(screen);
    }

    /** The first exam's hub, then the screen behind one of its cards. */
    private static Activity hubCard(int card) throws Exception {
        // The hub is whatever screen row 0 of the exam list starts when its card is clicked.
        Activity hub = open(exams(), R.id.category_jobs, 0);
        hub.findViewById(card).performClick();
        return Screens.next(hub);
    }

    /**
     * Waits for exactly count children; a list that settles at any other count makes waitFor give
     * up with an AssertionError after 500 polls.
     */
    private static ViewGroup rows(Activity screen, int list, int count) throws Exception {
        ViewGroup rows = screen.findViewById(list);
        Screens.waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    private static int marker(ViewGroup rows, int row) {
        // Reads, through the Robolectric shadow, which drawable resource the row's timeline marker
        // was created from; this is how the test tells the marker styles apart.
        return shadowOf(((TimelineView) rows.getChildAt(row).findViewById(R.id.time_marker)).marker).getCreatedFromResId();
    }

    @Test
    public void theCollegeCardPagesThroughTheExamsAndOpensAnExamsHub() throws Exception {
        EntranceList list = exams();
        // The first page holds 10 exams; the test expects that scrolling to the last row (position
        // 9) loads the next page, bringing the list to 12.
        assertEquals(10, list.recyclerView.getChildCount());
        list.recyclerView.smoothScrollToPosition(9);
        Screens.waitFor(() -> list.recyclerView.getChildCount() == 12);
        // Row 11 is the last row, which arrived with the second page.
        Activity hub = open(list, R.id.category_jobs, 11);
        assertEquals("Navodaya Vidyalaya Samiti Trained Graduate Teacher", ((Toolbar) hub.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void theTimelineShowsItsDatesAndMarksUpcomingOnesApart() throws Exception {
        ViewGroup rows = rows(hubCard(R.id.timelineCard), R.id.recyclerView, 4);
        assertEquals("01-Oct-2020", ((TextView) rows.getChildAt(0).findViewById(R.id.text_timeline_date)).getText().toString());
        assertEquals("Exam date (tentative)", ((TextView) rows.getChildAt(2).findViewById(R.id.text_timeline_title)).getText().toString());
        // Row 1 must carry ic_marker and row 2 ic_marker_inactive, so the two dates are drawn
        // apart.
        assertEquals(R.drawable.ic_marker, marker(rows, 1));
        assertEquals(R.drawable.ic_marker_inactive, marker(rows, 2));

        // a holder that showed row 2 (no ad) and is recycled for row 1 shows its ad again
        TimelineAdapter adapter = new TimelineAdapter(Collections.nCopies(3,
                new TimelineItem("Exam date", "2020-10-01", DateStatus.COMPLETED)), LayoutMode.VERTICAL, false);
        // One holder is created with row 2's view type, then bound to row 2 and afterwards to row
        // 1, as a recycled holder would be; all three items are equal, so only the position
        // differs between the binds.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rows, adapter.getItemViewType(2));
        adapter.onBindViewHolder(holder, 2);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.adv_id).getVisibility());
    }

    @Test
    public void anExamsPapersOpenInThePdfViewerWhichQueuesDownloads() throws Exception {
        Activity papers = hubCard(R.id.papers);
        // Unlike the exam list, the papers list stays at 10 rows after scrolling to the end.
        RecyclerView rows = (RecyclerView) rows(papers, R.id.papers_list, 10);
        rows.smoothScrollToPosition(9);
        Screens.idle();
        assertEquals(10, rows.getChildCount());
        Activity viewer = open(papers, R.id.papers_list, 0);
        WebView web = viewer.findViewById(R.id.webview);
        String url = "https://www.testprep.example/papers/1-2019.pdf";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Calls the viewer's download listener directly, as the WebView would for a PDF link;
        // exactly one DownloadManager request is expected, for that URL, saved under the URL's
        // last path segment.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "Mozilla/5.0", "", "application/pdf", 100);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Uri.parse(url), shadowOf(downloads.getRequest(0)).getUri());
        assertEquals("1-2019.pdf", shadowOf(downloads.getRequest(0)).getDestination().getLastPathSegment());

        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent; the assertion then shows that shouldOverrideUrlLoading still returns true for
        // the outside link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.studyhub.example/books/cdp"));
    }

    @Test
    public void aSectionOfTheBasicDetailsOpensItsPage() throws Exception {
        Activity details = hubCard(R.id.detailCard);
        rows(details, R.id.category_jobs, 5);
        assertTrue(Screens.shown(details).contains("Exam Pattern"));
        Activity page = open(details, R.id.category_jobs, 1);
        // The expected feature id is read from the database by entrance and label, so row 1 must
        // be the Exam Pattern section whatever id the seed gave it.
        assertEquals("https://www.testprep.example/android/api/entrance1/select/get_entrance_feature_data.php?id="
                + Screens.query("select id from feature where entrance_id = 1 and label = 'Exam Pattern'"),
                shadowOf((WebView) page.findViewById(R.id.college_detail)).getLastLoadedUrl());
        String url = "https://www.testprep.example/papers/syllabus.pdf";
        shadowOf((WebView) page.findViewById(R.id.college_detail)).getDownloadListener().onDownloadStart(url, "Mozilla/5.0", "", "application/pdf", 100);
        // Each test runs in a fresh Robolectric environment, so request 0 is the one just made by
        // the listener above.
        DownloadManager.Request download = shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals("syllabus.pdf", shadowOf(download).getDestination().getLastPathSegment());
    }

    @Test
    public void aBookOpensItsCodeLinkOrElseItsDescriptionLink() throws Exception {
        Activity books = hubCard(R.id.booksCard);
        ViewGroup rows = rows(books, R.id.category_jobs, 3);
        // Row 0 is the book with a code link and row 1 one with only a description link; both
        // clicks start intents that are read back in click order.
        rows.getChildAt(0).findViewById(R.id.cv).performClick();
        Intent code = shadowOf(books).getNextStartedActivity();
        rows.getChildAt(1).findViewById(R.id.cv).performClick();
        Intent description = shadowOf(books).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, code.getAction());
        assertEquals("https://www.studyhub.example/books/htet-level-1-guide", code.getDataString());
        assertEquals("https://www.studyhub.example/books/cdp", description.getDataString());
    }
}
