/*
 * Fills a RecyclerView with cards for PaperInfo items, and a tap on a card opens PdfViewer with
 * the paper's url and title extras. A tap counter is restored from the "count" preferences and
 * saved after each tap. It decides whether a tap first shows a full-screen interstitial, whose
 * close callback then opens the viewer. selectedIndex carries the tapped position from the click
 * handler to that callback. Rows picked by getItemViewType load a banner, and all other rows
 * collapse their ad slot.
 */
package com.zenvivio.htet.papers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivio.htet.PdfViewer;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;
import java.util.List;

public final class PaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Replaced by the constructor's list; the adapter keeps that same list object, not a copy, so
     * later changes to it appear after a notify call.
     */
    List<Object> papers = Collections.emptyList();
    public InterstitialAd interstitialAd;
    /**
     * Persisted tap count; its value modulo 4 chooses between showing the interstitial and opening
     * the paper directly.
     */
    int clickCount= 0;
    /**
     * Position of the last tapped card, read later by the interstitial close callback to pick
     * which paper to open.
     */
    int selectedIndex = 0;
    private LayoutInflater inflater;

    /**
     * Looks up each card's views once and wires its tap handling; the ad views are sized per row
     * in onBindViewHolder.
     */
    final class PaperViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView titleText;
        ImageView downloadButton;

        LinearLayout adContainer;
        AdView adView;
        public PaperViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.cv);
            titleText = (TextView) view.findViewById(R.id.paperName);
            downloadButton = (ImageView) view.findViewById(R.id.download);
            adContainer = (LinearLayout) view.findViewById(R.id.adv_id);
            adView = (AdView) view.findViewById(R.id.adView3);
            card.setOnClickListener(new android.view.View.OnClickListener(){
                @Override
                public final void onClick(View v){
                    // every fourth click shows the interstitial when it is ready
                    if (clickCount % 4 == 0 && interstitialAd.isLoaded()) {
                        // Example: with a stored count of 4 and a loaded ad, the count becomes 5,
                        // the ad shows, and the paper opens only from onAdClosed.
                        clickCount++;
                        Utils.saveCount("job_detail",clickCount,context);
                        selectedIndex = getAdapterPosition();
                        interstitialAd.show();
                        // Returning here leaves opening the viewer to the ad listener, so the
                        // paper is not opened twice.
                        return;
                    }
                    else
                    {
                        // A tap that does not show the ad requests a fresh one. If the count was 4
                        // but the ad was not ready, the count moves to 5, the paper opens at once,
                        // and the next chance to show comes at 8.
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                    clickCount++;
                    Utils.saveCount("job_detail",clickCount,context);
                    selectedIndex = getAdapterPosition();
                    Context context = v.getContext();
                    Intent intent = new Intent(context, PdfViewer.class);
                    intent.putExtra("url", ((PaperInfo) papers.get(selectedIndex)).url);
                    intent.putExtra("title", ((PaperInfo) papers.get(selectedIndex)).title);
                    context.startActivity(intent);
                }
            });
        }
    }

    public PaperListAdapter(Context context, List<Object> papers) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.papers = papers;
        SharedPreferences sharedPref = context.getSharedPreferences("count", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Starts at 1 when nothing is stored, so the first three taps open papers directly and the
        // fourth may show the ad. PreviousYearPapersAdapter reads this same key.
        clickCount = sharedPref.getInt("job_detail",1);
        editor.commit();

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requesting the ad here lets isLoaded() already be true by the first qualifying tap.
        interstitialAd.loadAd(adRequest);
        // Opens the selected paper when the interstitial ad calls back
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(PaperListAdapter.this.context, PdfViewer.class);
                intent.putExtra("url", ((PaperInfo) PaperListAdapter.this.papers.get(selectedIndex)).url);
                intent.putExtra("title", ((PaperInfo) PaperListAdapter.this.papers.get(selectedIndex)).title);
                PaperListAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        View view = inflater.inflate(R.layout.adapter_paper_list, viewgroup, false);
        return new PaperViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        int j = getItemViewType(i);
        PaperViewHolder holder = (PaperViewHolder)viewholder;

        // Type 1 rows send a new banner request on every bind.
        if (j == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);
        } else {
            holder.adView.setVisibility(View.GONE);
            // Non-ad rows hide the banner and shrink its container to 0 by 0 with a 4-pixel top
            // margin. The cast below requires the container's parent to be a LinearLayout.
            ViewGroup.LayoutParams params = holder.adContainer.getLayoutParams();
            params.height = 0;
            params.width = 0;
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)params;
            params1.setMargins(0, 4, 0, 0);
            holder.adContainer.setLayoutParams(params1);
        }
        final PaperInfo paper = (PaperInfo)papers.get(i);
        holder.titleText.setText(paper.title);
        holder.downloadButton.setImageResource(R.drawable.ic_file_download_black_24dp);
    }

    // rows 2, 7, 14, ... carry a banner ad
    @Override
    public final int getItemViewType(int i) {
        // Position 0 also passes the mod 7 test and is turned away by the inner check, so the
        // first card never carries a banner.
        if (i == 2 || (i % 7) == 0) {
            if (i != 0) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        return papers.size();
    }
}
