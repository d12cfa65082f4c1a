/*
 * Lists test groups, each showing "<type> Tests" with its count of tests. A tap on a row opens the
 * mock-test screen or the practice-test screen, chosen by that row's type. The row's category
 * string is passed along, and the screen is started for a result with request code 2. The Activity
 * cast in the click handler needs the rows to be inflated from an Activity context, which the
 * constructor's context supplies.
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
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.test.models.TestCategory;
import com.zenvivio.htet.test.mock.MockTests;
import com.zenvivio.htet.test.practice.PracticeTests;

import java.util.Collections;
import java.util.List;

public final class TestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned the caller's list in the constructor. Rows are cast to TestCategory, so the list
     * must hold only that type.
     */
    List<Object> items = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;

    public TestAdapter(Context context, List<Object> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_test, viewGroup, false);
        return new TestViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        TestViewHolder holder = (TestViewHolder) viewHolder;
        final TestCategory test = (TestCategory) items.get(i);
        holder.type.setText(test.type + " Tests");
        // count is shown as the string it was parsed as, with no formatting.
        holder.testCount.setText(test.count);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }


    final class TestViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView type;
        TextView testCount;

        public TestViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cv);
            type = (TextView) itemView.findViewById(R.id.type);
            testCount = (TextView) itemView.findViewById(R.id.test_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The check is a case-sensitive substring match. "Mock Tests" opens MockTests,
                    // while "mock" or "Practice" opens PracticeTests.
                    if (((TestCategory) items.get(getAdapterPosition())).type.contains("Mock")) {
                        intent = new Intent(v.getContext(), MockTests.class);
                    } else {
                        intent = new Intent(v.getContext(), PracticeTests.class);
                    }
                    // The category comes from the item at the current adapter position and becomes
                    // the "category" extra on either screen.
                    intent.putExtra("category", ((TestCategory) items.get(getAdapterPosition())).category);
                    ((Activity) v.getContext()).startActivityForResult(intent, 2);
                }
            });
        }
    }
}
