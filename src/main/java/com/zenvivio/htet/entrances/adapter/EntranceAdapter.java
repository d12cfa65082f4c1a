/*
 * Lists entrance items as cards, shows banner ads on some rows and routes taps through a shared
 * interstitial ad. Most taps open EntranceDetails directly. On every fourth tap, counted by a
 * value persisted in shared preferences, the interstitial is shown and the opening waits for the
 * ad's close callback. The click handler and that callback share selectedPosition: the handler
 * writes it before calling show, and the callback reads it when the ad closes. The interstitial is
 * first loaded in the constructor and is reloaded on each tap that does not show it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.entrances.EntranceDetails;
import com.zenvivio.htet.entrances.details.EntranceItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;
import java.util.List;

public final class EntranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One interstitial serves every row. Each bind replaces its listener, but every replacement
     * does the same thing, so the current listener always opens the row held in selectedPosition.
     */
    public InterstitialAd interstitialAd;
    Context context;
    List<Object> items = Collections.emptyList();
    /**
     * Tap counter; its value modulo 4 decides whether a tap may show the interstitial. It is
     * restored from preferences in the constructor, so the cycle carries over between adapter
     * instances.
     */
    int clickCount = 0;
    /**
     * Adapter position of the last tapped row, written by the click handler and read later by
     * onAdClosed.
     */
    int selectedPosition = 0;
    private LayoutInflater inflater;

    public EntranceAdapter(Context context, List<Object> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        SharedPreferences msharedPreferences = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = msharedPreferences.edit();
        // The count defaults to 1 when nothing is saved. The first three taps see 1, 2 and 3 and
        // open directly; the fourth tap sees 4 and is the first that can show the ad.
        clickCount = msharedPreferences.getInt("jobsad", 1);
        editor.commit();

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Starting the load here gives an ad time to be ready by the fourth tap; the click handler
        // checks isLoaded before calling show.
        interstitialAd.loadAd(adRequest);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_entrance, parent, false);
        EntranceViewHolder holder = new EntranceViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        int viewType = getItemViewType(position);
        EntranceViewHolder entranceViewHolder = (EntranceViewHolder) holder;
        // Type 1 rows request a banner. Other rows hide the ad view and shrink its container to
        // zero width and height, leaving only a 4 pixel top margin as spacing. The cast requires
        // the container's parent to be a LinearLayout.
        if (viewType == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();

            entranceViewHolder.adView.loadAd(adRequest);
        } else {
            entranceViewHolder.adView.setVisibility(View.GONE);
            View v = entranceViewHolder.adContainer;
            v.getLayoutParams().height = 0;
            v.getLayoutParams().width = 0;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.setMargins(0, 4, 0, 0);
            entranceViewHolder.adContainer.setLayoutParams(params);
        }
        // Every element of items must be an EntranceItem, or this cast throws.
        EntranceItem details = (EntranceItem) items.get(position);


        // Opens the selected entrance when the interstitial ad calls back
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Any exception raised while building or starting the intent is caught and
                // dropped, and the ad close then does nothing further.
                try {
                    Intent intent = new Intent(context, EntranceDetails.class);
                    intent.putExtra("sname", ((EntranceItem) items.get(selectedPosition)).shortName);
                    intent.putExtra("fname", ((EntranceItem) items.get(selectedPosition)).fullName);
                    // Concatenating with an empty string turns the id into a String, so the
                    // receiving screen reads it as a String extra.
                    intent.putExtra("id", "" + ((EntranceItem) items.get(selectedPosition)).id);
                    intent.putExtra("state", ((EntranceItem) items.get(selectedPosition)).state);
                    intent.putExtra("category", ((EntranceItem) items.get(selectedPosition)).category);

                    intent.putExtra("year", ((EntranceItem) items.get(selectedPosition)).year);
                    intent.putExtra("status", ((EntranceItem) items.get(selectedPosition)).status);
                    intent.putExtra("url", ((EntranceItem) items.get(selectedPosition)).url);


                    Activity activity = (Activity) context;
                    // Request code 2 is the value the calling Activity receives in
                    // onActivityResult; this cast requires the adapter's context to be an
                    // Activity.
                    activity.startActivityForResult(intent, 2);

                } catch (Exception e) {
                }
            }

        });


        entranceViewHolder.year.setText(details.year);
        entranceViewHolder.state.setText(details.state);
        entranceViewHolder.status.setText(details.status);
        entranceViewHolder.title.setText(details.fullName);

    }

    // Rows at position 2 and at every non-zero multiple of 7 carry a banner ad
    @Override
    public int getItemViewType(int position) {

        // Worked values: position 0 gives 0 even though 0 % 7 is 0; positions 2, 7, 14 and 21 give
        // 1; positions 3 through 6 give 0. Both types use the same layout, so the type only
        // changes how a row is bound.
        if ((position == 2 || position % 7 == 0) && position != 0) {
            return 1;
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    final class EntranceViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView year, title, status, state;
        LinearLayout adContainer;
        AdView adView;


        public EntranceViewHolder(final View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.cv);
            year = (TextView) itemView.findViewById(R.id.year);
            title = (TextView) itemView.findViewById(R.id.title);
            status = (TextView) itemView.findViewById(R.id.status);
            state = (TextView) itemView.findViewById(R.id.state);
            adContainer = (LinearLayout) itemView.findViewById(R.id.adv_id);
            adView = (AdView) itemView.findViewById(R.id.adView3);


            cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Every fourth click shows the interstitial if one is loaded
                    if (clickCount % 4 == 0 && interstitialAd.isLoaded()) {
                        // On the ad path the count is still advanced and saved, so the next three
                        // taps go direct. The position is stored before show so that onAdClosed
                        // opens this row.
                        clickCount++;
                        Utils.saveCount("jobsad", clickCount, context);
                        selectedPosition = getAdapterPosition();
                        interstitialAd.show();
                        return;
                    }

                    // Reaching this line with a count divisible by 4 means no ad was loaded. The
                    // count still advances, so the next chance comes four taps later: for example,
                    // count 4 with no ad becomes 5, and the next chance is at 8. Each tap that
                    // reaches here starts a new load.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    clickCount++;
                    Utils.saveCount("jobsad", clickCount, context);
                    selectedPosition = getAdapterPosition();

                    try {
                        Intent intent = new Intent(v.getContext(), EntranceDetails.class);
                        intent.putExtra("sname", ((EntranceItem) items.get(selectedPosition)).shortName);
                        intent.putExtra("fname", ((EntranceItem) items.get(selectedPosition)).fullName);
                        intent.putExtra("id", "" + ((EntranceItem) items.get(selectedPosition)).id);
                        intent.putExtra("state", ((EntranceItem) items.get(selectedPosition)).state);
                        intent.putExtra("category", ((EntranceItem) items.get(selectedPosition)).category);

                        intent.putExtra("year", ((EntranceItem) items.get(selectedPosition)).year);
                        intent.putExtra("status", ((EntranceItem) items.get(selectedPosition)).status);
                        intent.putExtra("url", ((EntranceItem) items.get(selectedPosition)).url);


                        // This path takes the Activity from the tapped view's context, while
                        // onAdClosed uses the adapter's stored context; both must be Activities
                        // for startActivityForResult.
                        Activity activity = (Activity) v.getContext();
                        activity.startActivityForResult(intent, 2);

                    } catch (Exception e) {
                    }

                }
            });
        }
    }

}
