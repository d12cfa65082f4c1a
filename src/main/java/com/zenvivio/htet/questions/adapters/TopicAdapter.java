/*
 * Binds topic summaries to cards in a RecyclerView and opens TopicQuestions for a tapped topic,
 * passing its title, question count and section name. It counts taps in the "job_detail"
 * preference, and every fourth tap shows an interstitial if one is loaded. The ad's close listener
 * then opens the topic at selectedPosition. Rows picked by getItemViewType load a banner, and the
 * others collapse their ad container.
 */
package com.zenvivio.htet.questions.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.questions.TopicQuestions;
import com.zenvivio.htet.questions.model.QuestionMeta;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;
import java.util.List;

public final class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each element is cast to QuestionMeta when bound or tapped, so the list must hold only that
     * type.
     */
    List<Object> topics = Collections.emptyList();
    private LayoutInflater inflater;
    public InterstitialAd interstitialAd;

    Context context;
    int clickCount = 0;
    /**
     * Set before the interstitial is shown, because the close listener reads it afterwards to pick
     * the topic.
     */
    int selectedPosition = 0;


    // 1 marks rows that show a banner ad: the third row and every seventh row after the first
    @Override
    public int getItemViewType(int i) {
        // Positions 2, 7 and 14 give 1; positions 0, 1, 3 and 6 give 0.
        if (i == 2 || i % 7 == 0) {
            if (i == 0) {
                return 0;
            } else
                return 1;
        } else return 0;
    }

    public TopicAdapter(Context context, List<Object> topics) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.topics = topics;
        final SharedPreferences userPrefs = context.getSharedPreferences("count",
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = userPrefs.edit();
        // Defaults to 1 when nothing is stored, the same start value SectionAdapter uses for this
        // key.
        clickCount = userPrefs.getInt("job_detail", 1);
        editor.commit();
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_topic_list, parent, false);

        return new TopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        TopicViewHolder myHolder = (TopicViewHolder) holder;
        // Banner rows request a new ad on each bind. Other rows hide the AdView and shrink its
        // container to 0 by 0 with a 4-pixel top margin, which needs a LinearLayout parent.
        if (type == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            myHolder.adView.loadAd(adRequest);
        } else {
            myHolder.adView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = myHolder.adContainer.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.setMargins(0, 4, 0, 0);

            myHolder.adContainer.setLayoutParams(params);
        }

        QuestionMeta currentObj = (QuestionMeta) topics.get(position);
        myHolder.topicName.setText(currentObj.title);
        myHolder.questionsCount.setText(currentObj.questionCount + "");
        // once the interstitial is closed, open the topic that was tapped
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(context, TopicQuestions.class);
                intent.putExtra("topic", ((QuestionMeta) TopicAdapter.this.topics.get(TopicAdapter.this.selectedPosition)).title);
                intent.putExtra("count", "" + ((QuestionMeta) TopicAdapter.this.topics.get(TopicAdapter.this.selectedPosition)).questionCount);
                intent.putExtra("section_name", ((QuestionMeta) TopicAdapter.this.topics.get(TopicAdapter.this.selectedPosition)).sectionName);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return topics.size();
    }

    final class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView topicName, questionsCount;
        CardView card;
        AdView adView;
        LinearLayout adContainer;


        public TopicViewHolder(View view) {
            super(view);

            card = view.findViewById(R.id.cv);
            topicName = view.findViewById(R.id.topicName);
            questionsCount = view.findViewById(R.id.questions_count);
            adContainer = view.findViewById(R.id.adv_id);
            adView = view.findViewById(R.id.adView3);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // every fourth tap shows the interstitial when it is ready; its listener opens the topic
                    if (clickCount % 4 == 0) {
                        if (interstitialAd.isLoaded()) {
                            clickCount++;
                            Utils.saveCount("job_detail", clickCount, context);
                            selectedPosition = getAdapterPosition();
                            interstitialAd.show();
                            return;
                        }
                    }
                    // Reached on ordinary taps and on fourth taps whose ad is not yet loaded. That
                    // tap still counts, so an unloaded ad pushes the next chance four taps
                    // further.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    clickCount++;
                    Utils.saveCount("job_detail", clickCount, context);
                    selectedPosition = getAdapterPosition();

                    // onAdClosed sends the same three extras, so both paths open TopicQuestions
                    // alike.
                    Intent intent = new Intent(view.getContext(), TopicQuestions.class);
                    intent.putExtra("topic", ((QuestionMeta) TopicAdapter.this.topics.get(TopicAdapter.this.selectedPosition)).title);
                    intent.putExtra("count", "" + ((QuestionMeta) TopicAdapter.this.topics.get(TopicAdapter.this.selectedPosition)).questionCount);
                    intent.putExtra("section_name", ((QuestionMeta) TopicAdapter.this.topics.get(TopicAdapter.this.selectedPosition)).sectionName);

                    view.getContext().startActivity(intent);
                }
            });

        }
    }
}
