/*
 * Lists test groups as cards showing the type with " Tests" appended and a count, and opens the
 * matching test list on tap. A type containing "Mock" opens MockTests and any other opens
 * PracticeTests. Both receive the question count given to the constructor along with the group's
 * type and category.
 */
package com.zenvivio.htet.test.adapter;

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

public final class TestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Passed on unchanged to every opened screen as the "length" extra, in string form.
     */
    int questionCount;
    List<Object> items = Collections.emptyList();
    private LayoutInflater inflater;

    public TestListAdapter(Context context, List<Object> data, int questionCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = data;
        this.questionCount = questionCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_test, viewGroup, false);
        TestViewHolder holder = new TestViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        TestViewHolder holder = (TestViewHolder) viewHolder;
        TestCategory current = (TestCategory) items.get(pos);
        // Example: a type of "Practice" is shown as "Practice Tests".
        holder.typeText.setText(current.type +" Tests");
        holder.testCountText.setText(current.count);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class TestViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView typeText;
        TextView testCountText;

        public TestViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            typeText = (TextView) itemView.findViewById(R.id.type);
            testCountText = (TextView) itemView.findViewById(R.id.test_count);
            // The whole row takes the tap, not only the card inside it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    // The position is read at tap time. The match is case-sensitive and may fall
                    // anywhere in the type, so "Full Mock" opens MockTests while "mock" does not.
                    if(((TestCategory) items.get(getAdapterPosition())).type.contains("Mock")) {
                        intent = new Intent(v.getContext(), MockTests.class);
                    } else {
                        intent = new Intent(v.getContext(), PracticeTests.class);
                    }
                    // Extras are all strings, so the question count is converted with + "".
                    intent.putExtra("length", questionCount + "");
                    intent.putExtra("type", ((TestCategory) items.get(getAdapterPosition())).type);
                    intent.putExtra("category", ((TestCategory) items.get(getAdapterPosition())).category);
                    // Starts the activity from the adapter's context rather than the tapped
                    // view's.
                    context.startActivity(intent);
                }
            });
        }
    }
}
