/*
 * Binds a list of book entries into card rows that show a title and a cover image loaded with
 * Glide, and opens a link in a viewing app when a card is tapped. The list holds plain Objects,
 * and both binding and the click handler cast each element to EntranceDetail, so every element
 * must be one. The click handler does not keep the bound item; at tap time it looks the item up
 * again through getAdapterPosition.
 */
package com.zenvivio.htet.entrances.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvivio.htet.R;
import com.zenvivio.htet.entrances.details.EntranceDetail;

import java.util.Collections;
import java.util.List;

public final class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list and is then replaced by the constructor's argument, so the adapter
     * reads the caller's list object directly.
     */
    List<Object> books = Collections.emptyList();
    private LayoutInflater inflater;

    public BookAdapter(Context context, List<Object> books) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.books = books;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_book, parent, false);
        BookViewHolder holder = new BookViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookViewHolder viewHolder = (BookViewHolder) holder;
        EntranceDetail details = (EntranceDetail) books.get(position);
        viewHolder.title.setText(details.name);

        // The fixed drawable is set first so a recycled row does not keep showing the previous
        // book's cover while Glide's load for this row is pending.
        viewHolder.image.setImageResource(R.drawable.syllabus);

        // Load the cover image for the book's url into the image view
        String url = details.url;
        Glide.with(context).load(url).centerCrop().crossFade().into(viewHolder.image);

    }

    @Override
    public int getItemCount() {
        return books.size();
    }


    final class BookViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView title;
        ImageView image;

        public BookViewHolder(final View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.book_title);
            image = (ImageView) itemView.findViewById(R.id.image);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A non-empty code field is parsed as the URI to open; when code is empty, the
                    // description field is parsed as the URI instead. ACTION_VIEW leaves the
                    // choice of app to the system, based on that URI.
                    if (!"".equals(((EntranceDetail) books.get(getAdapterPosition())).code)) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(((EntranceDetail) books.get(getAdapterPosition())).code));
                        view.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(((EntranceDetail) books.get(getAdapterPosition())).description));
                        view.getContext().startActivity(intent);
                    }


                }
            });
        }
    }

}
