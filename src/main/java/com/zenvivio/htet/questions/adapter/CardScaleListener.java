/*
 * Grows and lifts the cards of a ViewPager as the user swipes between them. The constructor
 * registers the object as the pager's page-change listener. Each scroll callback reads the cards,
 * their count and the base elevation from the CardSource, then sets scale and elevation on the two
 * pages that are partly on screen. Scaling stays off until enlargeCurrent has been called once,
 * but elevation changes on every scroll. The last offset seen is kept between callbacks to tell
 * the swipe direction.
 */
package com.zenvivio.htet.questions.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public final class CardScaleListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * Set by enlargeCurrent and never cleared; until then scroll callbacks change only elevation.
     */
    private boolean scalingEnabled;

    private float lastOffset;

    private CardSource cards;

    private ViewPager pager;

    public CardScaleListener(final ViewPager pager, final CardSource cards) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        this.cards = cards;
    }

    /**
     * Animates the current card to 110% only on the first call, so later calls don't restart the
     * animation; a null card (a destroyed page) is skipped, but the flag is still set.
     */
    public final void enlargeCurrent() {
        if (!scalingEnabled) {
            CardView card = cards.getCard(pager.getCurrentItem());
            if (card != null) {
                card.animate().scaleY(1.1f);
                card.animate().scaleX(1.1f);
            }
        }
        scalingEnabled = true;
    }

    @Override
    public final void onPageScrolled(final int position,
                                     final float offset,
                                     final int offsetPixels) {
        float elevation = cards.getElevation();

        // A falling offset since the last callback is read as a swipe back, so the two pages swap
        // roles and downScale becomes 1 - offset; the card labelled left is always the one that
        // shrinks as downScale grows.
        boolean goingRight = lastOffset > offset;
        int left;
        int right;
        float downScale;
        if (goingRight) {
            left = position + 1;
            right = position;
            downScale = 1f - offset;
        } else {
            left = position;
            right = position + 1;
            downScale = offset;
        }
        // On the last page, position + 1 has no card, so nothing is changed and lastOffset keeps
        // its old value.
        if (right > cards.getCount() - 1 || left > cards.getCount() - 1) {
            return;
        }

        // scale
        CardView leftCard = cards.getCard(left);
        if (leftCard != null) {
            if (scalingEnabled) {
                // Example: position 2 and a rising offset of 0.3 give left = 2, right = 3 and
                // downScale 0.3; the left card gets scale 1.07 and elevation e + 4.9e = 5.9e, the
                // right card 1.03 and 3.1e. Full scale is 1.1 and full elevation is 8e, which
                // matches the max elevation the pager adapter sets.
                float scale = (float) (1.0 + (0.1 * (1.0f - downScale)));
                leftCard.setScaleX(scale);
                leftCard.setScaleY(scale);
            }
            leftCard.setCardElevation(elevation
                    + 7.0f * elevation * (1.0f - downScale));
        }

        // scale
        CardView rightCard = cards.getCard(right);
        if (rightCard != null) {
            if (scalingEnabled) {
                float scale = (float) (1f + (0.1 * downScale));
                rightCard.setScaleX(scale);
                rightCard.setScaleY(scale);
            }
            rightCard.setCardElevation(elevation
                    + 7.0f * elevation * downScale);
        }

        lastOffset = offset;
    }

    @Override
    public final void onPageScrollStateChanged(final int position) {
    }

    @Override
    public final void onPageSelected(final int state) {
    }

    @Override
    public final void transformPage(final View view, final float offset) {
    }

}
