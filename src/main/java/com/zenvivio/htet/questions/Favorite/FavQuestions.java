/*
 * Shows the saved favourite questions of one section as swipeable cards. onCreate reads the
 * section name from the launching intent, raises a stored visit counter, sets up the toolbar and
 * ads, then starts LoadQuestionsTask. The task reads matching fav_questions rows into the pager
 * adapter on a background thread. On the UI thread it then attaches that adapter and a
 * CardScaleListener to the ViewPager. Going back shows an interstitial on every fourth visit,
 * counted by the stored value.
 */
package com.zenvivio.htet.questions.Favorite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.questions.model.Question;
import com.zenvivio.htet.questions.adapter.CardScaleListener;
import com.zenvivio.htet.questions.adapter.QuestionPagerAdapter;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FavQuestions extends BaseActivity {
    private ViewPager viewPager;
    private QuestionPagerAdapter pagerAdapter;
    private CardScaleListener pagerListener;

    TestDatabaseHelper database;

    String sectionName = "", count = "";
    int pageIndex = 0, pageSize = 0;
    boolean showLoading = true, showAds = true;
    private boolean adShown = false;
    int backCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question);

        userPrefs = getApplicationContext().
                getSharedPreferences("count",
                        Context.MODE_PRIVATE);
        setupBannerAd();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        loadInterstitialAd();
        final SharedPreferences.Editor editor = userPrefs.edit();
        // The stored value is one ahead of the value read here. With nothing stored, 1 is read and
        // 2 is written, so the fourth opening reads 4 and makes onBackPressed try the ad.
        backCount = userPrefs.getInt("back", 1);

        editor.putInt("back", backCount + 1);
        editor.commit();

        Intent intent = getIntent();
        // Without a section_name extra this is null, and the query below then matches the literal
        // type "null", because String.valueOf turns a null reference into that text.
        sectionName = intent.getStringExtra("section_name");
        count = intent.getStringExtra("count");

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavQuestions.this.onBackPressed();
            }
        });
        toolbar.setTitle(sectionName);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        database = new TestDatabaseHelper(this);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new QuestionPagerAdapter(this, 0);
        // The pager has no adapter until onPostExecute sets one, so it stays empty while rows
        // load.
        new LoadQuestionsTask().execute(new String[0]);

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            boolean started = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pagerAdapter.getCount();
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        };

        viewPager.addOnPageChangeListener(pageListener);

    }


    @Override
    public void onBackPressed() {
        // every fourth visit shows the interstitial on the way back
        if (backCount % 4 == 0) {
            if (isOnline()) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }
            // A new load is requested each time this branch runs, whether or not an ad was shown.
            loadInterstitialAd();
        }
        super.onBackPressed();
    }
    @Override
    public final void onRetry() {

    }

    final class LoadQuestionsTask extends AsyncTask {

        ProgressDialog dialog = new ProgressDialog(FavQuestions.this);
        URL url = null;

        protected final void onPreExecute() {
            super.onPreExecute();
            // The dialog can be dismissed with the back key but not by touching outside it.
            if (showLoading) {
                dialog.setMessage("\tLoading Questions...");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        protected final void onPostExecute(Object object) {

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // Pager wiring happens on the UI thread after every row is in the adapter. The
            // CardScaleListener gets both the pager and the adapter, and the adapter keeps it in
            // its listener field.
            pagerAdapter.notifyDataSetChanged();
            pagerListener = new CardScaleListener(viewPager, pagerAdapter);
            pagerAdapter.listener = pagerListener;
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageTransformer(false, pagerListener);
            // ViewPager keeps three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            pagerListener.enlargeCurrent();

        }

        protected final Object doInBackground(Object[] objectsArr) {
            QuestionPagerAdapter adapter = FavQuestions.this.pagerAdapter;
            // SELECT * is read by column position. The mapping below needs fav_questions to hold
            // id, text, six option columns, the correct index, type and discussion id in that
            // order.
            Cursor cursor = database.getWritableDatabase().rawQuery("SELECT  * FROM fav_questions where type = ?",
                    new String[]{String.valueOf(FavQuestions.this.sectionName)});
            if (cursor.moveToFirst()) {
                do {
                    Question question = new Question();
                    question.questionId = cursor.getInt(0);
                    question.text = cursor.getString(1);
                    // columns 2 to 7 hold the options; unused ones are null
                    List<Object> options = new ArrayList<>();
                    // For example, a row with text in columns 2 to 5 and null in 6 and 7 yields
                    // four options, in column order.
                    for (int column = 2; column <= 7; column++) {
                        if (cursor.getString(column) != null) {
                            options.add(cursor.getString(column));
                        }
                    }
                    question.options = options;
                    question.correctIndex = cursor.getInt(8);
                    question.type = cursor.getString(9);
                    question.discussionId = cursor.getInt(10);
                    adapter.addQuestion(question, false);
                } while (cursor.moveToNext());
            }
            cursor.close();
            FavQuestions.this.pagerAdapter = adapter;

            return FavQuestions.this.items.toString();
        }
    }


}
