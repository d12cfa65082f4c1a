/*
 * Binds TestCategory items to practice-test cards, each showing the test name and one of two
 * states chosen by status. A status of 0 shows "Start" on one background colour, and any other
 * value shows "Result" on another. Tapping a card re-reads the item at its current position. It
 * then opens TestInstructions, passing the id and name, or ResultActivity, passing the testId, and
 * both are started for a result with request code 1 from the hosting Activity.
 */
package com.zenvivio.htet.test.adapter;

import android.app.Activity;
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
import com.zenvivio.htet.test.models.TestCategory;
import com.zenvivio.htet.test.test.ResultActivity;
import com.zenvivio.htet.test.test.TestInstructions;

import java.util.Collections;
import java.util.List;

public final class PracticeTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list object itself. Later
     * changes the caller makes to that list show up here.
     */
    List<Object> items = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;

    public PracticeTestAdapter(Context context, List<Object> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_practice_test, viewGroup, false);
        return new PracticeTestViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        PracticeTestViewHolder holder = (PracticeTestViewHolder) viewHolder;
        final TestCategory practiceTest = (TestCategory) items.get(i);
        holder.testName.setText(practiceTest.type);
        // Only a value of exactly 0 counts as not started; 1, 2 or a negative value all give the
        // result state.
        if (practiceTest.status == 0) {
            holder.price.setText("Start");
            holder.container.setBackgroundResource(R.color.googleRipple);
        } else {
            holder.price.setText("Result");
            holder.container.setBackgroundResource(R.color.section);
        }
    }

    @Override
    public final int getItemViewType(int i) {
        // Every row uses the same layout, so all holders share one recycled pool.
        return 0;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }


    final class PracticeTestViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView testName;
        TextView price;
        LinearLayout container;

        public PracticeTestViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cv);
            testName = (TextView) itemView.findViewById(R.id.testName);
            price = (TextView) itemView.findViewById(R.id.price);
            container = (LinearLayout) itemView.findViewById(R.id.layout);
            // v.getContext() is cast to Activity. Rows are inflated through the constructor's
            // context, so that context must be an Activity for startActivityForResult to be
            // reachable. The click reads getAdapterPosition at tap time, not the position captured
            // at bind time, so it follows the row's current place in the list.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((TestCategory) items.get(getAdapterPosition())).status == 0) {
                        Intent intent = new Intent(v.getContext(), TestInstructions.class);
                        intent.putExtra("id", ((TestCategory) items.get(getAdapterPosition())).id);
                        intent.putExtra("name", ((TestCategory) items.get(getAdapterPosition())).type);
                        ((Activity) v.getContext()).startActivityForResult(intent, 1);
                    } else {
                        // Completed tests open the result screen keyed only by the test id; no
                        // name is passed on this route.
                        Intent intent = new Intent(v.getContext(), ResultActivity.class);
                        intent.putExtra("testId", ((TestCategory) items.get(getAdapterPosition())).id);
                        ((Activity) v.getContext()).startActivityForResult(intent, 1);
                    }
                }
            });
        }
    }
}
