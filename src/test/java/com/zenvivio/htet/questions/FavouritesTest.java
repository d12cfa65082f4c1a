/*
 * Follows one favourite question from being hearted to being unhearted. First the heart is set on
 * a Geometry question in TopicQuestions and paged away from and back to. Then FavSections must
 * count one Mathematics favourite without leaving its cursor open, and its row opens the saved
 * question with its options. The steps run in order against one app database, so the final check
 * that no favourite ids remain depends on the one added earlier.
 */
package com.zenvivio.htet.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvivio.htet.R;
import com.zenvivio.htet.Screens;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.questions.Favorite.FavSections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void aHeartedQuestionIsCountedShownAndUnhearted() throws Exception {
        // Every extra is passed as a String; a count of "2" gives the pager a second page to move
        // to.
        Activity questions = Screens.start(TopicQuestions.class, new Intent()
                .putExtra("topic", "Geometry").putExtra("count", "2").putExtra("section_name", "Mathematics"));
        Screens.waitFor(() -> Screens.shown(questions).contains("How many degrees are there in a right angle?"));
        questions.findViewById(R.id.action_favorite).performClick();
        // away and back, the question still shows as hearted
        ViewPager pager = questions.findViewById(R.id.viewPager);
        // Moving to page 1 and back to 0 makes the pager change pages, so the tag read next must
        // outlive that change.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // The heart keeps its state as a Boolean tag under the key R.string.tag, so it is compared
        // with a boxed true.
        assertEquals(true, questions.findViewById(R.id.action_favorite).getTag(R.string.tag));

        Activity sections = Screens.start(FavSections.class, new Intent().putExtra("previous", "1"));
        // The shown text joins the visible texts with newlines: the heading, the section name,
        // then its favourite count of 1.
        Screens.waitFor(() -> Screens.shown(sections).contains("Favourite Questions\nMathematics\n1"));
        // the section query's cursor is closed once read
        assertTrue(ShadowCloseGuard.getErrors().stream().noneMatch(open -> open.getMessage().contains("Cursor")
                && Arrays.toString(open.getStackTrace()).contains("FavSections")));
        // Index 0 is the first attached child of the sections list, and the click goes to its
        // inner card view.
        PracticeTest.row(sections, R.id.paper_sections, 0).findViewById(R.id.cv).performClick();
        Activity favourites = Screens.next(sections);
        // The question and all four options must be shown, in order, under its position "Q. 1" out
        // of "/1".
        Screens.waitFor(() -> Screens.shown(favourites).contains("Mathematics\nQ. 1\n/1\nHow many degrees are there in a right angle?\n45\n90\n180\n360"));

        View heart = favourites.findViewById(R.id.action_favorite);
        assertEquals(true, heart.getTag(R.string.tag));
        // Clicking a heart that is already set clears it.
        heart.performClick();
        // The check reads the stored ids straight from the database, so it passes only if the
        // click deleted the single favourite added above.
        assertTrue(new TestDatabaseHelper(Screens.context()).getFavoriteQuestionIds().isEmpty());
    }
}
