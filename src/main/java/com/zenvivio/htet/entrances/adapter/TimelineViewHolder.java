/*
 * Holds the views of one timeline row and sets up its connecting line from the row type that
 * TimelineAdapter passes in.
 */
package com.zenvivio.htet.entrances.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvivio.htet.R;
import com.github.vipulasri.timelineview.TimelineView;
import com.google.android.gms.ads.AdView;

public final class TimelineViewHolder extends RecyclerView.ViewHolder {

    TextView dateView;
    TextView titleView;
    TimelineView timeline;
    LinearLayout adContainer;
    AdView adView;


    /**
     * viewType is the row type from TimelineView.getTimeLineViewType, passed through by
     * onCreateViewHolder, not the adapter's layout mode.
     */
    public TimelineViewHolder(View itemView, int viewType) {
        super(itemView);
        dateView = (TextView) itemView.findViewById(R.id.text_timeline_date);
        titleView = (TextView) itemView.findViewById(R.id.text_timeline_title);
        timeline = (TimelineView) itemView.findViewById(R.id.time_marker);
        adContainer = (LinearLayout) itemView.findViewById(R.id.adv_id);
        adView = (AdView) itemView.findViewById(R.id.adView3);
        ButterKnife.bind(this, itemView);

        // The first and last items drop the line on their open side
        timeline.initLine(viewType);
    }

}
