/*
 * Shows dated timeline entries, each with a status marker, a reformatted date and a title, and
 * loads banner ads in rows 1 and 5. The row type from TimelineView decides how each holder draws
 * its connecting line. The layout mode given to the constructor only picks which layout file is
 * inflated, together with the line-padding flag. No Context is passed in; it is captured from the
 * parent in onCreateViewHolder, which runs before any holder is bound.
 */
package com.zenvivio.htet.entrances.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvivio.htet.R;
import com.zenvivio.htet.model.DateStatus;
import com.zenvivio.htet.model.LayoutMode;
import com.zenvivio.htet.model.TimelineItem;
import com.zenvivio.htet.util.DateFormatter;
import com.github.vipulasri.timelineview.TimelineView;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

public final class TimelineAdapter extends RecyclerView.Adapter {

    private List<TimelineItem> items;
    /**
     * This is a layout mode compared against LayoutMode.HORIZONTAL, not a RecyclerView view type.
     * The onCreateViewHolder parameter with the same name is the timeline row type.
     */
    private int viewType;
    private LayoutInflater inflater;
    private Context context;
    private boolean withLinePadding;

    public TimelineAdapter(List<TimelineItem> items, int viewType, boolean withLinePadding) {
        this.items = items;
        this.viewType = viewType;
        this.withLinePadding = withLinePadding;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both position and total count, so adding or removing items can
        // change which rows count as first or last.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder needs resources to load marker drawables.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View view;
        if (this.viewType == LayoutMode.HORIZONTAL) {
            view = inflater.inflate(withLinePadding ? R.layout.item_timeline_horizontal_line_padding : R.layout.item_timeline_horizontal, parent, false);
        } else {
            view = inflater.inflate(withLinePadding ? R.layout.item_timeline_line_padding : R.layout.item_timeline, parent, false);
        }
        return new TimelineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
        TimelineItem timeLineModel = items.get(position);
        // Rows 1 and 5 show the ad container and request a banner; every other row hides the
        // container.
        if (position == 1||position==5) {
            timelineViewHolder.adContainer.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();

            timelineViewHolder.adView.loadAd(adRequest);
        } else {
            timelineViewHolder.adContainer.setVisibility(View.GONE);
        }

        // Any status other than INACTIVE or ACTIVE gets the default marker.
        if (timeLineModel.status == DateStatus.INACTIVE) {
            timelineViewHolder.timeline.setMarker(context.getResources().getDrawable(R.drawable.ic_marker_inactive));
        } else if (timeLineModel.status == DateStatus.ACTIVE) {
            timelineViewHolder.timeline.setMarker(context.getResources().getDrawable(R.drawable.ic_marker_active));
        } else {
            timelineViewHolder.timeline.setMarker(context.getResources().getDrawable(R.drawable.ic_marker));
        }

        // The date must be non-null. A non-empty date is read as yyyy-MM-dd and shown as
        // dd-MMM-yyyy; an empty date hides the date view, leaving only the title.
        if (!timeLineModel.date.isEmpty()) {
            timelineViewHolder.dateView.setVisibility(View.VISIBLE);
            timelineViewHolder.dateView.setText(DateFormatter.format(timeLineModel.date, "yyyy-MM-dd", "dd-MMM-yyyy"));
        } else {
            timelineViewHolder.dateView.setVisibility(View.GONE);
        }

        timelineViewHolder.titleView.setText(timeLineModel.title);
    }

}
