/*
 * Lists test categories as cards that open a TestTypeList screen, with banner ads only at list
 * positions 3 and 8 and a full-screen interstitial on some card taps. A click counter restored
 * from shared preferences decides whether a tap shows the interstitial or navigates straight away.
 * The tapped position is kept in selectedPosition so the ad's close callback can finish the
 * navigation. The interstitial is loaded once at construction and loaded again on every tap that
 * does not show it.
 */
package com.zenvivio.htet.test.adapter;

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

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.test.TestTypeList;
import com.zenvivio.htet.test.models.TestCategory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;
import java.util.List;

public final class JobDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    int adClickCount = 0;
    int selectedPosition = 0;
    public InterstitialAd interstitialAd;
    List<Object> items = Collections.emptyList();
    private LayoutInflater inflater;

    public JobDetailAdapter(Context context, List<Object> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = data;

        SharedPreferences sp = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Falls back to 1 when nothing is saved, so a first run navigates directly for counts 1, 2
        // and 3 and first offers the interstitial at count 4.
        adClickCount = sp.getInt("job_detail",1);
        editor.commit();

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_job_details, viewGroup, false);
        JobDetailViewHolder holder = new JobDetailViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        JobDetailViewHolder holder = (JobDetailViewHolder) viewHolder;
        // Only rows 3 and 8 get a banner; every other row hides the ad and collapses its container
        // to zero size.
        if (pos == 3 || pos == 8) {
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);
        } else {
            holder.adView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.adContainer.getLayoutParams();
            params.height = 0;
            params.width = 0;
            // The cast needs the container's parent to be a LinearLayout; the 4-pixel top margin
            // stays as spacing above the card.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            layoutParams.setMargins(0, 4, 0, 0);
            holder.adContainer.setLayoutParams(layoutParams);
        }
        TestCategory current = (TestCategory) items.get(pos);
        // Each bind replaces the single listener on the shared interstitial; the callback does not
        // use the bound row but reads selectedPosition, which the tap that showed the ad has set.
        interstitialAd.setAdListener(new AdListener() {

            // Opens the selected entry from the interstitial's callback
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(context, TestTypeList.class);
                // The category id is passed as a string extra and the category type as the screen
                // title.
                intent.putExtra("id", "" + ((TestCategory) items.get(selectedPosition)).id);
                intent.putExtra("title", ((TestCategory) items.get(selectedPosition)).type);
                context.startActivity(intent);
            }
        });
        holder.jobTitleText.setText(current.type);
        holder.jobImage.setImageResource(R.drawable.user);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class JobDetailViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView jobTitleText;
        ImageView jobImage;
        LinearLayout adContainer;
        AdView adView;

        public JobDetailViewHolder(View itemView) {

            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            jobTitleText = (TextView) itemView.findViewById(R.id.job_detail_title);
            jobImage = (ImageView) itemView.findViewById(R.id.image);
            adContainer = (LinearLayout) itemView.findViewById(R.id.adv_id);
            adView = (AdView) itemView.findViewById(R.id.adView3);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every fourth click shows the interstitial if it is ready
                    if (adClickCount % 4 == 0 && interstitialAd.isLoaded()) {
                        adClickCount++;
                        // Saves the counter under the same key the constructor reads, so the
                        // four-tap cycle continues in later adapter instances.
                        Utils.saveCount("job_detail", adClickCount, context);
                        selectedPosition = getAdapterPosition();
                        interstitialAd.show();

                    } else {
                        // Requests a new interstitial so one may be loaded by the time the counter
                        // next reaches a multiple of four.
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        adClickCount++;
                        Utils.saveCount("job_detail", adClickCount, context);
                        selectedPosition = getAdapterPosition();
                        Intent intent = new Intent(v.getContext(), TestTypeList.class);
                        intent.putExtra("id", "" + ((TestCategory) items.get(selectedPosition)).id);
                        intent.putExtra("title", ((TestCategory) items.get(selectedPosition)).type);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
