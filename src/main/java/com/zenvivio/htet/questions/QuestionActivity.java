/*
 * Shows a paper's questions for one section as swipeable cards, fetched from the server in batches
 * and appended to the pager adapter as the user nears the end. onCreate bumps the "back" counter
 * in preferences, reads the paper and section from the intent, and starts the first load.
 * loadQuestions takes each batch from the Volley cache when one is present and otherwise requests
 * it, and addQuestions turns the JSON into Question objects. The fields loadedCount, firstLoad,
 * firstBatchSize and hasMore carry the paging state between loads, and the page listener decides
 * when the next load starts.
 */
package com.zenvivio.htet.questions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.questions.model.Question;
import com.zenvivio.htet.questions.adapter.CardScaleListener;
import com.zenvivio.htet.questions.adapter.QuestionPagerAdapter;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends BaseActivity {

    private ViewPager viewPager;

    private QuestionPagerAdapter pagerAdapter;
    private CardScaleListener pagerHelper;

    String sectionName = "";
    String paperName = "";
    String countExtra = "";

    ProgressDialog progressDialog;

    /**
     * Size of the first response, used as the expected full batch size; a later batch smaller than
     * this ends paging.
     */
    int firstBatchSize = 0;
    /**
     * Count of questions received so far, sent as the limit parameter so the server returns the
     * next batch.
     */
    int loadedCount = 0;
    boolean firstLoad = true;
    boolean hasMore = true;

    // number of times the screen was opened before this one, read from preferences
    int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        userPrefs = getApplicationContext().getSharedPreferences("count", MODE_PRIVATE);

        setupBannerAd();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        loadInterstitialAd();

        SharedPreferences.Editor editor = userPrefs.edit();

        // The stored value defaults to 1 and is written back one higher, so the first open reads
        // 1, the next 2, and so on; onBackPressed uses it to show an ad on every fourth reading.
        count = userPrefs.getInt("back", 1);

        editor.putInt("back", count + 1);

        editor.commit();

        Intent intent = getIntent();
        sectionName = intent.getStringExtra("section_name");
        paperName = intent.getStringExtra("paper_name");
        countExtra = intent.getStringExtra("count");

        //toolbar with back navigation
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(sectionName);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        pagerAdapter = new QuestionPagerAdapter(this, 0);

        // The first load runs before the listener is registered; with a cached response it fills
        // the pager synchronously here.
        loadQuestions();

        // shows an ad every sixth page and loads the next batch near the end
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            boolean scrolling = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pagerAdapter.getCount();
            }

            @Override
            public void onPageSelected(int position) {
                // Fires on pages 6, 12, 18 and so on; after each such page the ad is requested
                // again whether or not one was shown.
                if (position % 6 == 0 && position > 0) {
                    if (isOnline() && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    loadInterstitialAd();
                }
                // With 20 questions loaded, reaching index 17 starts the next batch; firstLoad is
                // cleared first so addQuestions does not set up the pager again.
                if (position == pagerAdapter.getCount() - 3 && hasMore) {
                    firstLoad = false;
                    loadQuestions();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public final void onRetry() {

    }

    private void loadQuestions() {

        String URL = null;

        try {
            // If encoding fails the URL stays null.
            URL = "https://www.quizportal.example/android/api/ssc/select/get_previous_questions.php?" +
                    "paper=" + URLEncoder.encode(paperName, "utf-8") +
                    "&type=" + URLEncoder.encode(sectionName, "utf-8") +
                    "&limit=" + loadedCount;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A new dialog is created for each batch and dismissed in every outcome below.
        progressDialog = new ProgressDialog(QuestionActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Called before the cache lookup, so the check below sees the cache as this helper leaves
        // it.
        Utils.clearStaleEntry(URL);

        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(URL);

        // A cached response is parsed at once on the main thread; otherwise a network request is
        // queued and parsed in its callback.
        if (entry != null) {
            try {
                String data = new String(entry.data, "UTF-8");
                addQuestions(new JSONArray(data));
            } catch (Exception e) {
                // Parsing errors land here, including a non-numeric id, discussion or correct
                // value.
                showErrorDialog(QuestionActivity.this, "Some error occured. Please try again after some time.");
            } finally {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } else {
            JsonArrayRequest req = new JsonArrayRequest(URL,

                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                addQuestions(response);
                            } catch (Exception e) {
                                showErrorDialog(QuestionActivity.this, "Some error occured. Please try again after some time.");
                            } finally {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Any Volley failure shows this dialog, not only loss of connectivity.
                    showNoNetworkDialog(QuestionActivity.this, "No internet connection. Try again ? ");
                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(req, "json_array_req");
        }
    }

    /**
     * Each object supplies id, questions, discussion, correct and option1 to option6, all read as
     * strings; getJSONObject and getString throw JSONException when a key is missing.
     */
    private void addQuestions(JSONArray response) throws JSONException {

        int size = response.length();

        for (int i = 0; i < size; i++) {

            JSONObject obj = response.getJSONObject(i);

            Question question = new Question();

            List<Object> options = new ArrayList<>();

            // An option is kept unless it is empty or reads null in any case, so later options
            // move up: with option2 empty, option3 becomes the second entry.
            if (!obj.getString("option1").equalsIgnoreCase("null") &&
                    !obj.getString("option1").isEmpty()) {
                options.add(obj.getString("option1"));
            }
            if (!obj.getString("option2").equalsIgnoreCase("null") &&
                    !obj.getString("option2").isEmpty()) {
                options.add(obj.getString("option2"));
            }
            if (!obj.getString("option3").equalsIgnoreCase("null") &&
                    !obj.getString("option3").isEmpty()) {
                options.add(obj.getString("option3"));
            }
            if (!obj.getString("option4").equalsIgnoreCase("null") &&
                    !obj.getString("option4").isEmpty()) {
                options.add(obj.getString("option4"));
            }
            if (!obj.getString("option5").equalsIgnoreCase("null") &&
                    !obj.getString("option5").isEmpty()) {
                options.add(obj.getString("option5"));
            }
            if (!obj.getString("option6").equalsIgnoreCase("null") &&
                    !obj.getString("option6").isEmpty()) {
                options.add(obj.getString("option6"));
            }

            question.questionId = Integer.parseInt(obj.getString("id"));
            question.text = obj.getString("questions");
            question.options = options;
            question.discussionId = Integer.parseInt(obj.getString("discussion"));
            question.correctIndex = Integer.parseInt(obj.getString("correct"));
            question.type = sectionName;

            pagerAdapter.addQuestion(question, false);

            pagerAdapter.notifyDataSetChanged();

            // During the first load this block runs after every added question, so the adapter and
            // transformer are attached again each time; an empty first response leaves the pager
            // without an adapter.
            if (firstLoad) {
                pagerHelper = new CardScaleListener(viewPager, pagerAdapter);
                pagerAdapter.listener = pagerHelper;
                viewPager.setAdapter(pagerAdapter);
                viewPager.setPageTransformer(false, pagerHelper);
                viewPager.setOffscreenPageLimit(3);
                pagerHelper.enlargeCurrent();
            }
        }

        if (firstLoad) {
            firstBatchSize = size;
        }

        // Example: a first batch of 20 sets firstBatchSize to 20; later batches of 20 keep paging,
        // and a batch of 7 sets hasMore to false, after which no more loads start.
        loadedCount += size;

        if (size < firstBatchSize) {
            hasMore = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Fires when the counter read in onCreate is 4, 8, 12 and so on; the ad is shown only if
        // it is loaded and the device is online, and a new one is requested either way.
        if (count % 4 == 0) {
            if (isOnline() && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            loadInterstitialAd();
        }
        super.onBackPressed();
    }
}
