/*
 * Shows one card per section of a test result: the section name, the score against the total, and
 * a bar chart of correct, wrong and skipped answers. Some positions also carry a banner ad.
 * getItemViewType decides which rows do, and onBindViewHolder either loads an ad or collapses the
 * ad area to nothing.
 */
package com.zenvivio.htet.test.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.test.models.SectionResult;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.List;

public final class SectionalResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list. The row count and the ad positions
     * both follow its current size.
     */
    List<SectionResult> items = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;

    public SectionalResultAdapter(Context context, List<SectionResult> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.sectional_result_adapter, viewGroup, false);
        return new SectionalResultViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);

        SectionalResultViewHolder holder = (SectionalResultViewHolder) viewHolder;
        // Because the view type differs, RecyclerView keeps ad and non-ad holders in separate
        // pools. A holder collapsed below is therefore rebound only to other rows without an ad.
        // Each bind of an ad row sends a new ad request.
        if (type == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);
        } else {
            // Collapse the ad slot on rows without an ad
            holder.adView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.adContainer.getLayoutParams();
            params.height = 0;
            params.width = 0;
            // The cast assumes adContainer sits inside a LinearLayout, since the parent's type
            // decides which LayoutParams class is used.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) params;
            // With width and height set to 0, only this 4-pixel top margin remains where the ad
            // slot was.
            ll.setMargins(0, 4, 0, 0);
            holder.adContainer.setLayoutParams(ll);
        }
        SectionResult result = items.get(i);
        holder.sectionName.setText(result.sectionName);
        // Appending "" turns the value into text. Passing a bare int to setText would be read as a
        // string resource id instead.
        holder.score.setText(result.score + "");
        holder.totalScore.setText(result.totalScore + "");
        // The three answer counts go to Utils, which draws them into this row's own chart.
        Utils.buildScoreChart(this.context, result.correct, result.wrong, result.skipped, holder.chart);

    }

    // Row 2 and every non-zero multiple of 7 carry an ad
    @Override
    public final int getItemViewType(int i) {
        // Traced through: i=0 gives 0 because of the final check, i=1 gives 0, i=2 gives 1, i=7
        // gives 1, i=9 gives 0 and i=14 gives 1.
        if((i != 2 && i % 7 != 0) || i == 0) return 0;
        return 1;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }


    final class SectionalResultViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView sectionName;
        TextView score;
        TextView totalScore;
        BarChart chart;
        com.google.android.gms.ads.AdView adView;
        LinearLayout adContainer;
        public SectionalResultViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cv);
            sectionName = (TextView) itemView.findViewById(R.id.sectionName);
            score = (TextView) itemView.findViewById(R.id.score);
            totalScore = (TextView) itemView.findViewById(R.id.totalScore);
            chart = (BarChart) itemView.findViewById(R.id.chart1);
            adView = (com.google.android.gms.ads.AdView) itemView.findViewById(R.id.adView3);
            adContainer = (LinearLayout) itemView.findViewById(R.id.adv_id);
        }
    }
}
