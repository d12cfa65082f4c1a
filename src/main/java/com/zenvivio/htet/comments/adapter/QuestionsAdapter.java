/*
 * Renders Question rows in a RecyclerView from a list of plain Objects, inflating one card layout
 * for every row. getItemViewType marks some positions as ad rows. onBindViewHolder loads a banner
 * in those rows and collapses the ad container in the rest, then fills the question text and a
 * line with the name and time. Tapping a card opens Comments with that question's id, job id and
 * text.
 */
package com.zenvivio.htet.comments.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.comments.Comments;
import com.zenvivio.htet.comments.model.Question;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.List;

public final class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which is the same instance the caller holds; every
     * element must be a Question, or the casts in binding and clicks fail.
     */
    List<Object> questions = Collections.emptyList();
    int lastIndex = 0;
    int lastSize = 0;

    private Context context;

    public QuestionsAdapter(Context context, List<Object> questions) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.questions = questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.question_adapter, parent, false);
        QuestionViewHolder viewHolder = new QuestionViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows fall at position 2 and at every nonzero multiple of 7: 2, 7, 14, 21 and so on;
        // position 0 never gets one.
        if ((position == 2 || position % 7 == 0) && position != 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        QuestionViewHolder viewHolder = ((QuestionViewHolder) holder);
        if (type == 1) {
            // A fresh ad request is issued on every bind of an ad row, including rebinds after
            // scrolling back.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            viewHolder.adView.loadAd(adRequest);
        } else {
            // Pooled holders are kept per view type, so a holder whose ad container was shrunk for
            // type 0 is not reused for an ad row.
            viewHolder.adView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = viewHolder.adContainer.getLayoutParams();
            params.height = 0;
            params.width = 0;
            // The cast assumes the ad container's layout params are LinearLayout params; a top
            // margin of 4 pixels remains as spacing.
            LinearLayout.LayoutParams ner = (LinearLayout.LayoutParams) params;
            ner.setMargins(0, 4, 0, 0);
            viewHolder.adContainer.setLayoutParams(ner);
        }
        Question current = (Question) this.questions.get(position);
        viewHolder.questionText.setText(current.text);
        String info = current.name + ", " + current.time;
        viewHolder.userName.setText(info);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    final class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionText, userName, contestButton;
        CardView card;
        LinearLayout adContainer;
        AdView adView;

        public QuestionViewHolder(View content) {
            super(content);
            questionText = content.findViewById(R.id.question);
            card = content.findViewById(R.id.cv);
            userName = content.findViewById(R.id.user_name);
            contestButton = content.findViewById(R.id.start_contest_btn);
            adContainer = content.findViewById(R.id.adv_id);
            adView = content.findViewById(R.id.adView3);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), Comments.class);
                    // getAdapterPosition gives the holder's current row, so the extras follow the
                    // question now shown, even after inserts at the top.
                    intent.putExtra("q_id", ((Question) questions.get(getAdapterPosition())).id);
                    intent.putExtra("job_id", ((Question) questions.get(getAdapterPosition())).jobId);
                    intent.putExtra("question", ((Question) questions.get(getAdapterPosition())).text);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}
