/*
 * Follows notes from the home screen's notes card to the category list, then to one category's
 * topics and one topic's note page. It checks the counts shown along the way and that the note
 * arrives as HTML loaded into a WebView with MathJax included. Each step waits for its list to
 * fill before clicking, since the rows arrive with Volley answers.
 */
package com.zenvivio.htet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void notesGoFromCategoriesToTopicsToANotesHtml() throws Exception {
        Activity main = Screens.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.notes_card).performClick();
        Activity categories = Screens.next(main);
        RecyclerView rows = categories.findViewById(R.id.papers_list);
        Screens.waitFor(() -> rows.getChildCount() == 3);
        // The list is scrolled to its last row and left to settle; the count staying at 3 shows
        // the category list does not page.
        rows.smoothScrollToPosition(2);
        Screens.idle();
        assertEquals(3, rows.getChildCount());
        // shown joins visible texts with newlines, so each category name is followed by its count,
        // for example "Child Development" then "3".
        assertTrue(Screens.shown(categories).contains("Child Development\n3\nMathematics\n2"));
        rows.getChildAt(0).performClick();
        Activity topics = Screens.next(categories);
        ViewGroup topicRows = topics.findViewById(R.id.papers_list);
        Screens.waitFor(() -> topicRows.getChildCount() == 3);
        topicRows.getChildAt(1).findViewById(R.id.cv).performClick();
        Activity note = Screens.next(topics);
        WebView web = note.findViewById(R.id.webview);
        // loadData runs only after the note's answer arrives, so the test waits until the shadow
        // has recorded a call.
        Screens.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        ShadowWebView.LoadData html = shadowOf(web).getLastLoadData();
        assertTrue(html.data.startsWith("<h2>Vygotsky</h2><p>Learning is social."));
        assertTrue(html.data.contains("MathJax.js"));
        assertEquals("text/html", html.mimeType);
    }
}
