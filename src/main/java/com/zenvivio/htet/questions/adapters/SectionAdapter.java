/*
 * Binds section summaries, each a title with a question count, to cards in a RecyclerView, and
 * opens the next screen when a card is tapped. The destination depends on the "previous" extra of
 * the hosting activity's intent. No extra leads to TopicsList, "1" to FavQuestions, and anything
 * else to QuestionActivity with the paper name. A tap counter read from "job_detail" makes every
 * fourth tap show a loaded interstitial first; the ad's close listener then navigates using
 * selectedPosition.
 */
package com.zenvivio.htet.questions.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.questions.Favorite.FavQuestions;
import com.zenvivio.htet.questions.QuestionActivity;
import com.zenvivio.htet.questions.TopicsList;
import com.zenvivio.htet.questions.model.QuestionMeta;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;
import java.util.List;

public final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    public InterstitialAd interstitialAd;

    Context context;
    /**
     * Replaced by the constructor's list; each element is cast to QuestionMeta when bound or
     * tapped, so the list may hold only that type.
     */
    List<Object> items = Collections.emptyList();

    /**
     * Tap counter shared by every card of this adapter, loaded from the same "job_detail"
     * preference that TopicAdapter reads.
     */
    int clickCount = 0;
    /**
     * The close listener reads this after the ad closes, so it is set before show is called.
     */
    int selectedPosition = 0;

    // 1 marks rows that show a banner ad: the third row and every seventh row after the first
    @Override
    public int getItemViewType(int i) {
        // For example, positions 2, 7 and 14 get type 1. Position 0 passes the modulo test but the
        // inner check excludes it.
        if (i == 2 || i % 7 == 0) {
            if (i == 0) {
                return 0;
            } else
                return 1;
        } else return 0;
    }

    /**
     * Intent of the hosting activity, captured when a view holder is created. RecyclerView creates
     * holders before binding them, so it is set before any ad listener can read it.
     */
    Intent openIntent;

    public SectionAdapter(Context context, List<Object> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        final SharedPreferences userPrefs = context.getSharedPreferences("count",
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = userPrefs.edit();
        // With nothing stored the count starts at 1, so the first ad can come on the fourth tap,
        // when the counter reaches 4.
        clickCount = userPrefs.getInt("job_detail", 1);
        editor.commit();
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // An ad is requested up front so it may be loaded by the time a fourth tap arrives.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_paper_section, parent, false);
        return new SectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        SectionViewHolder item = (SectionViewHolder) holder;
        // Type 1 rows load a new banner on every bind. Other rows shrink the ad container to zero
        // size with a 4-pixel top margin, and the cast needs that container's parent to be a
        // LinearLayout.
        if (type == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            item.adView.loadAd(adRequest);
        } else {
            item.adView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = item.adContainer.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.setMargins(0, 4, 0, 0);

            item.adContainer.setLayoutParams(params);

        }

        QuestionMeta currentItem = (QuestionMeta) items.get(position);
        item.sectionName.setText(currentItem.title);
        item.questionsCount.setText(currentItem.questionCount + "");

        // once the interstitial is closed, open the section that was tapped
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Context context = SectionAdapter.this.context;
                String previous = SectionAdapter.this.openIntent.getStringExtra("previous");
                Intent openIntent;
                if (previous == null) {
                    openIntent = new Intent(context, TopicsList.class);
                    openIntent.putExtra("section_name", ((QuestionMeta) SectionAdapter.this.items.get(SectionAdapter.this.selectedPosition)).title);
                    context.startActivity(openIntent);
                } else if (previous.equalsIgnoreCase("1")) {
                    openIntent = new Intent(context, FavQuestions.class);
                    openIntent.putExtra("count", "" + ((QuestionMeta) SectionAdapter.this.items.get(SectionAdapter.this.selectedPosition)).questionCount);
                    openIntent.putExtra("section_name", ((QuestionMeta) SectionAdapter.this.items.get(SectionAdapter.this.selectedPosition)).title);
                    context.startActivity(openIntent);
                } else {
                    openIntent = new Intent(context, QuestionActivity.class);
                    openIntent.putExtra("paper_name", SectionAdapter.this.openIntent.getStringExtra("paper_name"));

                    openIntent.putExtra("count", "" + ((QuestionMeta) SectionAdapter.this.items.get(SectionAdapter.this.selectedPosition)).questionCount);
                    openIntent.putExtra("section_name", ((QuestionMeta) SectionAdapter.this.items.get(SectionAdapter.this.selectedPosition)).title);
                    context.startActivity(openIntent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    final class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView sectionName, questionsCount;
        CardView card;
        AdView adView;
        LinearLayout adContainer;

        public SectionViewHolder(View view) {
            super(view);
            // The cast requires the adapter's context to be an Activity. Every holder writes the
            // same activity intent into the shared openIntent.
            openIntent = ((Activity) context).getIntent();
            card = view.findViewById(R.id.cv);
            sectionName = view.findViewById(R.id.sectionName);
            questionsCount = view.findViewById(R.id.questions_count);
            adContainer = view.findViewById(R.id.adv_id);
            adView = view.findViewById(R.id.adView3);
            String previous = openIntent.getStringExtra("previous");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) questionsCount.getLayoutParams();
            // Without a "previous" extra the count view uses question_count_width; otherwise it
            // uses question_count_width_2.
            if (previous == null) {
                params.width = view.getContext().getResources().getDimensionPixelSize(R.dimen.question_count_width);
            } else
                params.width = view.getContext().getResources().getDimensionPixelSize(R.dimen.question_count_width_2);

            questionsCount.setLayoutParams(params);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // every fourth tap shows the interstitial when it is ready; its listener opens the section
                    if (clickCount % 4 == 0) {
                        if (interstitialAd.isLoaded()) {
                            clickCount++;
                            Utils.saveCount("job_detail", clickCount, context);
                            selectedPosition = getAdapterPosition();
                            interstitialAd.show();
                            return;
                        }
                    }
                    // Each direct tap requests a reload so an ad may be ready for the next fourth
                    // tap.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    clickCount++;
                    Utils.saveCount("job_detail", clickCount, context);
                    selectedPosition = getAdapterPosition();

                    Intent intent;
                    Context context = view.getContext();
                    String previous = openIntent.getStringExtra("previous");
                    // These branches repeat the destinations in onAdClosed, so a change to one
                    // must be made in both.
                    if(previous==null){

                        intent = new Intent(context, TopicsList.class);
                        intent.putExtra("section_name", ((QuestionMeta) SectionAdapter.this.items.get(selectedPosition)).title);
                        context.startActivity(intent);

                    }else if(previous.equalsIgnoreCase("1")){
                        intent = new Intent(context, FavQuestions.class);
                        intent.putExtra("count", "" + ((QuestionMeta) SectionAdapter.this.items.get(selectedPosition)).questionCount);
                        intent.putExtra("section_name", ((QuestionMeta) SectionAdapter.this.items.get(selectedPosition)).title);
                        context.startActivity(intent);

                    }
                    else {
                        intent = new Intent(context, QuestionActivity.class);
                        intent.putExtra("paper_name", openIntent.getStringExtra("paper_name"));

                        intent.putExtra("count", "" + ((QuestionMeta) SectionAdapter.this.items.get(selectedPosition)).questionCount);
                        intent.putExtra("section_name", ((QuestionMeta) SectionAdapter.this.items.get(selectedPosition)).title);
                        context.startActivity(intent);

                    }
                }
            });

        }
    }
}
