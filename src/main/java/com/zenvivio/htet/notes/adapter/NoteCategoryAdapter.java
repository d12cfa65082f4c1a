/*
 * Shows note categories as cards with a title and a count, and opens NotesChild for the tapped
 * one. The adapter keeps the caller's list itself, not a copy, and every element must be a
 * NoteCategory or the casts fail. RecyclerView calls onCreateViewHolder to inflate a card and
 * onBindViewHolder to fill it for a position. The holder's click listener reads the list again
 * when the card is tapped.
 */
package com.zenvivio.htet.notes.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.notes.NotesChild;
import com.zenvivio.htet.notes.model.NoteCategory;

import java.util.Collections;
import java.util.List;

public final class NoteCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty default only holds until the constructor replaces it with the caller's list.
     */
    List<Object> items = Collections.emptyList();
    private Context context;

    private LayoutInflater inflater;

    public NoteCategoryAdapter(Context context, List<Object> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.simple_title_count_adapter, parent, false);
        NoteCategoryHolder holder = new NoteCategoryHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NoteCategoryHolder myHolder = (NoteCategoryHolder) holder;
        NoteCategory current = (NoteCategory) items.get(position);
        myHolder.title.setText(current.title);
        // The count is an int, so appending an empty string turns it into text; passing the int
        // straight to setText would make Android read it as a string resource id.
        myHolder.count.setText(current.count + "");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class NoteCategoryHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView title, count;

        public NoteCategoryHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.title);
            count = (TextView) itemView.findViewById(R.id.count);

            // The listener is set once per holder but reads getAdapterPosition when tapped, so a
            // recycled holder opens the category it currently shows. The "parent" extra carries
            // that category's title to NotesChild.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(v.getContext(), NotesChild.class);
                    in.putExtra("parent", ((NoteCategory) items.get(getAdapterPosition())).title);
                    v.getContext().startActivity(in);
                }
            });
        }
    }
}
