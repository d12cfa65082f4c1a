/*
 * Supplies cards by position, their count and their base elevation for scaling.
 */
package com.zenvivio.htet.questions.adapter;

import android.support.v7.widget.CardView;

public interface CardSource {

    float getElevation();

    int getCount();

    CardView getCard(int position);
}
