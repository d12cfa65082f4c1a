/*
 * Lists the sections of one entrance as cards, with an icon chosen by each section's label. Banner
 * ads appear on two fixed rows, and an interstitial is shown on every fourth tap. A tap opens
 * EntranceFeatureData with the section's id and label, either at once or from the interstitial's
 * close callback, which reads the row that the click handler stored in selectedPosition. The tap
 * count is stored under its own preferences key, separate from EntranceAdapter's, so the two lists
 * keep independent cycles.
 */
package com.zenvivio.htet.entrances.adapter;

import android.app.Activity;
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
import com.zenvivio.htet.entrances.EntranceFeatureData;
import com.zenvivio.htet.entrances.details.EntranceSummary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;
import java.util.List;

public final class JobDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public InterstitialAd interstitialAd;
    Context context;
    List<Object> items = Collections.emptyList();
    int clickCount = 0;
    int selectedPosition = 0;
    private LayoutInflater inflater;

    public JobDetailAdapter(Context context, List<Object> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        SharedPreferences msharedPreferences = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = msharedPreferences.edit();
        // Defaults to 1 when unsaved, so the fourth tap, seeing count 4, is the first that can
        // show the interstitial.
        clickCount = msharedPreferences.getInt("job_detail", 1);
        editor.commit();


        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_job_details, parent, false);
        JobDetailViewHolder holder = new JobDetailViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JobDetailViewHolder jobDetailViewHolder = (JobDetailViewHolder) holder;
        // Only rows 3 and 8 get a banner. This branch sets the ad view back to visible and the
        // container back to wrap_content height and match_parent width, so a recycled holder that
        // was collapsed for another row grows again here.
        if (position == 3 || position == 8) {
            jobDetailViewHolder.adView.setVisibility(View.VISIBLE);
            jobDetailViewHolder.adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            jobDetailViewHolder.adContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            AdRequest adRequest = new AdRequest.Builder().build();

            jobDetailViewHolder.adView.loadAd(adRequest);
        } else {
            // Every other row hides the ad and collapses its container to zero size with a 4 pixel
            // top margin; the cast requires a LinearLayout parent.
            jobDetailViewHolder.adView.setVisibility(View.GONE);
            View v = jobDetailViewHolder.adContainer;
            v.getLayoutParams().height = 0;
            v.getLayoutParams().width = 0;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.setMargins(0, 4, 0, 0);
            jobDetailViewHolder.adContainer.setLayoutParams(params);
        }

        // Every element of items must be an EntranceSummary, or this cast throws.
        EntranceSummary details = (EntranceSummary) items.get(position);

        // Opens the selected section when the interstitial ad calls back
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                Intent intent = new Intent(context, EntranceFeatureData.class);
                // The id is passed as a String, and the image extra is always a single space.
                intent.putExtra("post_id", "" + ((EntranceSummary) items.get(selectedPosition)).id);
                intent.putExtra("image", " ");
                intent.putExtra("title", ((EntranceSummary) items.get(selectedPosition)).label);

                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, 2);
            }

        });
        jobDetailViewHolder.title.setText(details.label);

        // The icon is chosen by an exact, case-sensitive match on the label, and any other label
        // keeps the user drawable. For example, "Exam Pattern" maps to pattern, but "exam pattern"
        // falls back to user. The label must be non-null, because a switch on a null String throws
        // NullPointerException.
        int image = R.drawable.user;
        switch (details.label) {
            case "Salary Structure":
                image = R.drawable.salary;
                break;
            case "Seats Distribution":
                image = R.drawable.seats;
                break;
            case "Selection Process":
                image = R.drawable.selection;
                break;
            case "Exam Pattern":
                image = R.drawable.pattern;
                break;
            case "Eligibility":
                image = R.drawable.eligibility;
                break;
            case "Syllabus":
                image = R.drawable.syllabus;
                break;
            case "info":
                image = R.drawable.information;
                break;


        }
        jobDetailViewHolder.image.setImageResource(image);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class JobDetailViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView title;
        ImageView image;
        LinearLayout adContainer;
        AdView adView;


        public JobDetailViewHolder(final View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.job_detail_title);
            image = (ImageView) itemView.findViewById(R.id.image);
            adContainer = (LinearLayout) itemView.findViewById(R.id.adv_id);
            adView = (AdView) itemView.findViewById(R.id.adView3);


            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every fourth click shows the interstitial if one is loaded
                    if (clickCount % 4 == 0 && interstitialAd.isLoaded()) {
                        // The count advances and is saved even when the ad is shown, and the
                        // position is stored before show so that onAdClosed opens the tapped
                        // section.
                        clickCount++;
                        Utils.saveCount("job_detail", clickCount, context);
                        selectedPosition = getAdapterPosition();
                        interstitialAd.show();
                        return;
                    }

                    // Reaching this line with a count divisible by 4 means no ad was ready. The
                    // count still moves on, so the next chance comes four taps later, and a fresh
                    // load is started for it.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    clickCount++;
                    Utils.saveCount("job_detail", clickCount, context);
                    selectedPosition = getAdapterPosition();

                    Intent intent = new Intent(v.getContext(), EntranceFeatureData.class);
                    intent.putExtra("post_id", "" + ((EntranceSummary) items.get(selectedPosition)).id);
                    intent.putExtra("image", " ");
                    intent.putExtra("title", ((EntranceSummary) items.get(selectedPosition)).label);


                    // The tapped view's context must be an Activity, since the result is requested
                    // with code 2.
                    Activity activity = (Activity) v.getContext();
                    activity.startActivityForResult(intent, 2);


                }
            });
        }
    }

}
