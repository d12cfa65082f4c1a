/*
 * Lists note titles as cards, loads a banner ad into some rows, and sometimes shows a full-screen
 * interstitial before opening the Notes screen for a tapped note. The constructor reads a stored
 * tap counter and starts loading the interstitial. On each tap the counter goes up, and when it is
 * a multiple of four and the interstitial is loaded, the ad is shown and Notes is opened from the
 * ad's close callback instead. selectedPosition is the state shared between the tap handler and
 * that callback, so it is set before show().
 */
package com.zenvivio.htet.notes.adapter;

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
import com.zenvivio.htet.notes.Notes;
import com.zenvivio.htet.notes.model.NoteItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;
import java.util.List;

public final class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Object> items = Collections.emptyList();
    Context context;
    /**
     * Tap counter, starting from the value stored under "job_detail" (1 when nothing is stored);
     * it is read only once, when the adapter is built.
     */
    int clickCount = 0;
    /**
     * Position of the note last tapped; the interstitial's onAdClosed reads it to know which note
     * to open.
     */
    int selectedPosition = 0;
    public InterstitialAd interstitial;

    private LayoutInflater inflater;

    public NotesAdapter(Context context, List<Object> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // The "count" preferences file holds the counter; the editor is committed without any
        // changes.
        SharedPreferences click_count = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = click_count.edit();
        clickCount = click_count.getInt("job_detail", 1);
        editor.commit();

        // Loading starts at once so the interstitial has a chance to be ready before a tap whose
        // count is a multiple of four.
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.simple_list_adapter, parent, false);
        NotesHolder holder = new NotesHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of type 1 load a banner, and all other rows collapse the ad area. RecyclerView
        // reuses holders only within the same view type, so a holder whose ad area was collapsed
        // is never bound to an ad row.
        int viewType = getItemViewType(position);
        final NotesHolder myHolder = (NotesHolder) holder;
        if (viewType == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            myHolder.adView.loadAd(adRequest);

        } else {
            myHolder.adView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = myHolder.adContainer.getLayoutParams();
            // Zero width and height plus a 4-pixel top margin leave only a small gap above the
            // card. The cast assumes the ad container sits inside a LinearLayout.
            params.height = 0;
            params.width = 0;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            layoutParams.setMargins(0, 4, 0, 0);
            myHolder.adContainer.setLayoutParams(layoutParams);
        }
        // Ad rows still show their own note, because the banner sits inside the same row; ads do
        // not shift positions in items.
        NoteItem current = (NoteItem) items.get(position);
        myHolder.title.setText(current.title);

        // The listener is replaced on every bind, but it reads selectedPosition rather than the
        // bound position, so it opens the tapped note whichever bind set it last. It sends the
        // title as "child" and the id as text in "id".
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent in = new Intent(context, Notes.class);
                in.putExtra("child", ((NoteItem) items.get(selectedPosition)).title);
                in.putExtra("id", ((NoteItem) items.get(selectedPosition)).id + "");
                context.startActivity(in);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 and every positive multiple of 7 are ad rows, for example 2, 7, 14 and 21.
        // Position 0 is a multiple of 7 but the inner check returns 0 for it.
        if (position == 2 || position % 7 == 0) {
            if (position != 0) {
                return 1;

            }
            return 0;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class NotesHolder extends RecyclerView.ViewHolder {


        CardView card;
        TextView title;
        LinearLayout adContainer;
        AdView adView;

        public NotesHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.title);
            adContainer = (LinearLayout) itemView.findViewById(R.id.adv_id);
            adView = (AdView) itemView.findViewById(R.id.adView3);

            // With the default counter of 1, taps at counts 1, 2 and 3 open Notes directly and
            // raise the counter to 4. The next tap sees 4 % 4 == 0 and shows the interstitial if
            // it is loaded, so an ad comes at most every fourth tap.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // show interstitial on every 4th click, if it is loaded
                    if (clickCount % 4 == 0) {
                        if (interstitial.isLoaded()) {
                            // The counter is raised and passed to Utils.saveCount under the key
                            // the constructor reads, before the ad is shown. Opening Notes waits
                            // for onAdClosed.
                            clickCount++;
                            Utils.saveCount("job_detail", clickCount, context);
                            selectedPosition = getAdapterPosition();
                            interstitial.show();
                        } else {

                            // When the ad is not loaded yet, a new load is requested and the note
                            // opens at once. Because the counter moves on to 5, the next try comes
                            // four taps later.
                            interstitial.loadAd(new AdRequest.Builder()
                                    .build());

                            clickCount++;
                            Utils.saveCount("job_detail", clickCount, context);
                            selectedPosition = getAdapterPosition();
                            Intent in = new Intent(v.getContext(), Notes.class);
                            in.putExtra("child", ((NoteItem) items.get(selectedPosition)).title);
                            in.putExtra("id", ((NoteItem) items.get(selectedPosition)).id + "");
                            v.getContext().startActivity(in);
                        }
                    } else {

                        // Each ordinary tap also requests an interstitial load, then opens the
                        // note directly with the same extras onAdClosed uses.
                        interstitial.loadAd(new AdRequest.Builder()
                                .build());

                        clickCount++;
                        Utils.saveCount("job_detail", clickCount, context);
                        selectedPosition = getAdapterPosition();
                        Intent in = new Intent(v.getContext(), Notes.class);
                        in.putExtra("child", ((NoteItem) items.get(selectedPosition)).title);
                        in.putExtra("id", ((NoteItem) items.get(selectedPosition)).id + "");
                        v.getContext().startActivity(in);
                    }

                }
            });
        }
    }
}
