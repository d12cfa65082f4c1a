/*
 * Shows a hub screen for one entrance and sends each of five cards to another screen. The
 * entrance's data arrives as string extras on the launching intent. Every card copies the same
 * eight extras into a new intent, installs an ad listener that starts that intent once an
 * interstitial closes, and then hands off to openWithAd. openWithAd keeps a tap counter in shared
 * preferences and shows the interstitial only on every third tap, and only when it is loaded and
 * the device is online; otherwise the screen opens at once. The interstitial and the preferences
 * come from the base activity and are set up in onCreate before any card can be tapped.
 */
package com.zenvivio.htet.entrances;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.comments.Questions;
import com.zenvivio.htet.papers.PapersList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class EntranceDetails extends BaseActivity {

    /**
     * Kept as a field so the click listeners, which run long after onCreate, can read the extras
     * this screen was opened with.
     */
    private Intent launchIntent;
    private CardView detailCard, booksCard, queriesCard, papersCard, timelineCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
        // Assigned before any tap can happen, because openWithAd reads and writes the "boxes"
        // counter through these preferences.
        appPrefs = getApplicationContext().getSharedPreferences("count", MODE_PRIVATE);
        setupBannerAd();

        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId("YOUR_ENTRANCE_DETAILS_INTERSTITIAL_ID");
        // Starts loading the first interstitial early so it has a chance to be ready by the third
        // tap; until the load finishes, isLoaded reports false and taps open screens directly.
        loadInterstitialAd();

        launchIntent = getIntent();
        Toolbar toolbar = findViewById(R.id.toolbar);

        //set back button click listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntranceDetails.this.onBackPressed();
            }
        });

        toolbar.setTitle(launchIntent.getStringExtra("fname"));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        timelineCard = findViewById(R.id.timelineCard);
        detailCard = findViewById(R.id.detailCard);
        queriesCard = findViewById(R.id.queriesCard);
        booksCard = findViewById(R.id.booksCard);
        papersCard = findViewById(R.id.papers);

        // Each of the five listeners builds its own intent from a fresh copy of the launching
        // extras, so the target screen sees the same entrance no matter which card was tapped.
        timelineCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(v.getContext(), Timeline.class);
                intent.putExtra("sname", launchIntent.getStringExtra("sname"));
                intent.putExtra("fname", launchIntent.getStringExtra("fname"));
                // Joining with an empty string turns a missing id into the text "null" rather than
                // a null extra, so the receiver always gets a non-null string.
                intent.putExtra("id", "" + launchIntent.getStringExtra("id"));
                intent.putExtra("state", launchIntent.getStringExtra("state"));
                intent.putExtra("category", launchIntent.getStringExtra("category"));
                intent.putExtra("year", launchIntent.getStringExtra("year"));
                intent.putExtra("status", launchIntent.getStringExtra("status"));
                intent.putExtra("url", launchIntent.getStringExtra("url"));

                //open ad logic
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        v.getContext().startActivity(intent);
                    }
                });
                // Either starts the intent now, or shows the ad and defers the start to onAdClosed
                // above; for a single tap only one of these paths runs.
                openWithAd(v, intent);
            }
        });

        papersCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(v.getContext(), PapersList.class);
                intent.putExtra("sname", launchIntent.getStringExtra("sname"));
                intent.putExtra("fname", launchIntent.getStringExtra("fname"));
                intent.putExtra("id", "" + launchIntent.getStringExtra("id"));
                intent.putExtra("state", launchIntent.getStringExtra("state"));
                intent.putExtra("category", launchIntent.getStringExtra("category"));
                intent.putExtra("year", launchIntent.getStringExtra("year"));
                intent.putExtra("status", launchIntent.getStringExtra("status"));
                intent.putExtra("url", launchIntent.getStringExtra("url"));

                //open ad logic
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        v.getContext().startActivity(intent);
                    }
                });
                openWithAd(v, intent);
            }
        });
        detailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(v.getContext(), BasicDetails.class);
                intent.putExtra("sname", launchIntent.getStringExtra("sname"));
                intent.putExtra("fname", launchIntent.getStringExtra("fname"));
                intent.putExtra("id", "" + launchIntent.getStringExtra("id"));
                intent.putExtra("state", launchIntent.getStringExtra("state"));
                intent.putExtra("category", launchIntent.getStringExtra("category"));
                intent.putExtra("year", launchIntent.getStringExtra("year"));
                intent.putExtra("status", launchIntent.getStringExtra("status"));
                intent.putExtra("url", launchIntent.getStringExtra("url"));

                //open ad logic
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        v.getContext().startActivity(intent);
                    }
                });
                openWithAd(v, intent);
            }
        });

        // Unlike the timeline, papers and details cards, this one points the next screen at a
        // discussion endpoint and marks the request type as a question.
        queriesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(v.getContext(), Questions.class);
                intent.putExtra("sname", launchIntent.getStringExtra("sname"));
                intent.putExtra("fname", launchIntent.getStringExtra("fname"));
                intent.putExtra("id", "" + launchIntent.getStringExtra("id"));
                intent.putExtra("state", launchIntent.getStringExtra("state"));
                intent.putExtra("category", launchIntent.getStringExtra("category"));
                intent.putExtra("year", launchIntent.getStringExtra("year"));
                intent.putExtra("status", launchIntent.getStringExtra("status"));
                intent.putExtra("url", launchIntent.getStringExtra("url"));
                // Intent extras are keyed, so this second put replaces the url copied from the
                // launching intent just above; Questions receives only this endpoint.
                intent.putExtra("url", "https://www.testprep.example/android/api/discussion/select/get_job_questions.php?id=");
                intent.putExtra("type", "QUESTION");

                //open ad logic
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        v.getContext().startActivity(intent);
                    }
                });
                openWithAd(v, intent);
            }
        });

        booksCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(v.getContext(), Books.class);
                intent.putExtra("sname", launchIntent.getStringExtra("sname"));
                intent.putExtra("fname", launchIntent.getStringExtra("fname"));
                intent.putExtra("id", "" + launchIntent.getStringExtra("id"));
                intent.putExtra("state", launchIntent.getStringExtra("state"));
                intent.putExtra("category", launchIntent.getStringExtra("category"));
                intent.putExtra("year", launchIntent.getStringExtra("year"));
                intent.putExtra("status", launchIntent.getStringExtra("status"));
                intent.putExtra("url", launchIntent.getStringExtra("url"));
                // As with the queries card, the books endpoint replaces the copied url. The
                // entrance id is already filled in, and the url ends at "limit=" with no value
                // after it.
                intent.putExtra("url", "https://www.testprep.example/android/api/entrance1/select/get_entrance_books.php?id=" + launchIntent.getStringExtra("id") + "&limit=");

                //open ad logic
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        v.getContext().startActivity(intent);
                    }
                });
                openWithAd(v, intent);
            }
        });

    }

    /**
     * Decides whether a card tap is preceded by an interstitial. The counter is read, incremented
     * and committed before the check, so the count advances even when no ad is shown.
     */
    public final void openWithAd(View v, final Intent intent) {
        //used to show at regular intervals
        SharedPreferences.Editor editor = appPrefs.edit();
        // A missing counter starts at 1. The first tap reads 1 and stores 2, with no ad. The
        // second reads 2 and stores 3, with no ad. The third reads 3, and 3 % 3 == 0, so an ad is
        // tried. The next attempt comes when the stored value reaches 6.
        int boxes = appPrefs.getInt("boxes", 1);
        editor.putInt("boxes", boxes + 1);
        // commit writes synchronously, so the next tap reads the incremented value.
        editor.commit();
        if (boxes % 3 == 0) {
            // Falls back to opening the screen directly when offline or when the ad has not
            // finished loading, so the tap still opens its screen. The counter has already moved
            // on, so the next ad chance waits for the next multiple of 3.
            if (isOnline() && interstitialAd.isLoaded()) {
                interstitialAd.show();

            } else {
                v.getContext().startActivity(intent);
            }
        } else {
            v.getContext().startActivity(intent);

        }
    }
}
