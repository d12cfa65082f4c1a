/*
 * Shows one topic's questions as swipeable cards, resuming where the user last stopped and
 * fetching questions in batches from a remote endpoint. onCreate reads the topic and section from
 * the intent, startTopic restores the saved position into totalLoaded and currentPage, and
 * loadQuestions builds either a forward URL at offset totalLoaded or, when rewinding, a range URL
 * for questions before the first card. Responses come from the Volley cache when an entry exists,
 * otherwise from a queued network request, and addQuestions turns each JSON object into a Question
 * for the pager adapter. The page listener tracks swipes in currentPage and triggers loads near
 * the end or back at the first card, and onBackPressed writes currentPage back to the track table.
 */
package com.zenvivio.htet.questions;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.dialog.LoadingDialog;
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

public class TopicQuestions extends BaseActivity {

    private String topic = "", count = "";
    private ViewPager viewPager;
    private QuestionPagerAdapter questionsAdapter;
    /**
     * Last selected pager position; starting at -1 makes the first selection count as a forward
     * move.
     */
    private int lastPage = -1;
    /**
     * Running question index across all loads: up by one on each forward swipe, down by one on
     * each backward swipe, and the value saved on back.
     */
    private int currentPage = 0;
    /**
     * lastFetchCount is the batch size from the latest load that rebound the pager, used as the
     * full-batch size to detect the end; totalLoaded is the offset sent with forward loads.
     */
    private int lastFetchCount = 0, totalLoaded = 0;
    /**
     * isRewinding picks the range URL and is passed to the adapter with each question; resetPages
     * makes addQuestions rebind the adapter to the pager; hasMore stops forward loads after a
     * short batch.
     */
    private boolean isRewinding = false, resetPages = true, hasMore = true,pendingReset=false;
    /**
     * rangeEnd acts as a count from rangeStart in both rewind branches, so 0 and currentPage, or
     * currentPage - 10 and 10, each ask for the questions just before currentPage.
     */
    private int rangeStart = 0, rangeEnd = 10;
    /**
     * With 6, the interstitial is tried at positions 6, 12, 18 and so on; position 0 is excluded
     * below.
     */
    private int adInterval = 6;
    private String sectionName;
    private TestDatabaseHelper database;

    @Override
    public final void onRetry() {

    }

    private CardScaleListener pageHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        Intent i = getIntent();
        topic = i.getStringExtra("topic");
        count = i.getStringExtra("count");
        sectionName = i.getStringExtra("section_name");

        database = new TestDatabaseHelper(this);
        // Must run before loadQuestions so totalLoaded already holds the saved offset when the
        // first URL is built.
        startTopic();

        userPrefs = getApplicationContext().getSharedPreferences("count", MODE_PRIVATE);

        setupBannerAd();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        loadInterstitialAd();
        interstitialAd.show();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitle(topic);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);


        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Created before loadQuestions because a cached response is handled synchronously and adds
        // to this adapter at once.
        questionsAdapter = new QuestionPagerAdapter(TopicQuestions.this,currentPage);
        loadQuestions();

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            boolean hasScrolled = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                questionsAdapter.getCount();
            }

            @Override
            public void onPageSelected(int position) {

                // After each attempt a new interstitial load is requested so one can be ready for
                // the next interval.
                if (position % adInterval == 0 && position > 0) {
                    if (isOnline() && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    loadInterstitialAd();
                }

                // A higher position than the previous selection is a forward swipe; anything else
                // counts as backward.
                if (position > lastPage) {
                    currentPage++;
                    lastPage = position;
                } else {
                    currentPage--;
                    lastPage = position;

                    // Back at the first page: reload the range of questions before it
                    if (position == 0 && currentPage > 0) {
                        resetPages = true;
                        isRewinding = true;
                        // For example currentPage 7 gives range 0 with 7 questions and currentPage
                        // 0; currentPage 25 gives start 15 with 10 questions and currentPage 15.
                        if (currentPage < 10) {
                            rangeStart = 0;
                            rangeEnd = currentPage;
                        } else {
                            rangeStart = currentPage - 10;
                            rangeEnd = 10;
                        }
                        // Aligns the counter with the first question of the range about to be
                        // loaded.
                        currentPage = rangeStart;
                        loadQuestions();
                    }
                }

                // Fires on the third card from the end; with 10 cards that is position 7.
                // resetPages is false so new cards are appended without rebinding the pager.
                if (position == questionsAdapter.getCount() - 3 && hasMore) {
                    resetPages = false;
                    loadQuestions();
                }
            }
        };

        viewPager.addOnPageChangeListener(pageListener);

    }

    /**
     * Reads the saved position for this topic and section from questions_track, inserting a row
     * with 0 when none exists; either way totalLoaded and currentPage start at that value, which
     * is 0 for a new topic.
     */
    private void startTopic() {
        String query = "select question from questions_track where topic =? and type=? limit 1";
        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{topic, sectionName});
        boolean hasData = false;
        int lastQ = 0;
        if (cursor.moveToFirst()) {
            do {
                hasData = true;
                lastQ = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (!hasData) {
            database.insertTrack(topic,sectionName,0);
        }
        totalLoaded=lastQ;
        currentPage = totalLoaded;
    }

    private void loadQuestions() {

        String url = null;
        try {
            // Forward loads pass only totalLoaded as limit; rewind loads pass rangeStart as limit
            // and rangeEnd as end.
            if (isRewinding) {
                url = "https://www.quizserver.example/android/api/common/select/get_topic_questions.php?table=questions_teaching&topic="+ URLEncoder.encode(topic, "utf-8") + "&type="+ URLEncoder.encode(sectionName, "utf-8") +"&limit="+ rangeStart+"&end="+rangeEnd;
            } else {
                url = "https://www.quizserver.example/android/api/common/select/get_topic_questions.php?table=questions_teaching&topic="+ URLEncoder.encode(topic, "utf-8") + "&type="+ URLEncoder.encode(sectionName, "utf-8") +"&limit="+ totalLoaded;
            }
            Log.d("sdvdvs",url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LoadingDialog.show(TopicQuestions.this);
        Utils.clearStaleEntry(url);

        // A cached response is parsed right here; otherwise the request is queued and handled in
        // the callbacks. Any failure while adding shows an error dialog, and the loading dialog is
        // dismissed on every path.
        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
        if (entry != null) {

            try {
                String data = new String(entry.data, "UTF-8");
                JSONArray response = new JSONArray(data);
                addQuestions(response);
            } catch (Exception e) {
                showErrorDialog(TopicQuestions.this, "Some error occured. Please try again after some time.");

            } finally {
                LoadingDialog.dismiss();
            }
        } else {

            JsonArrayRequest jsonObjReq = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {

                            try {
                                addQuestions(response);
                            } catch (Exception e) {
                                showErrorDialog(TopicQuestions.this, "Some error occured. Please try again after some time.");
                            } finally {
                                LoadingDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismiss();
                    showNoNetworkDialog(TopicQuestions.this, error.getMessage());
                }
            });

            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_array_req");
        }
    }

    /**
     * Keeps option1 to option6 only when not empty and not the text "null", so a question with
     * four filled options gets a four-entry list. id, discussion and correct arrive as strings and
     * are parsed to int; a non-numeric value throws, which the callers' catch turns into an error
     * dialog.
     */
    private void addQuestions(JSONArray response) throws JSONException {
        int count=response.length();
        for (int i = 0; i < response.length(); i++) {
            JSONObject o = response.getJSONObject(i);
            Question q = new Question();


            List<Object> options = new ArrayList<>();

            if (!o.getString("option1").equalsIgnoreCase("null") && !o.getString("option1").isEmpty())
                options.add(o.getString("option1"));
            if (!o.getString("option2").equalsIgnoreCase("null") && !o.getString("option2").isEmpty())
                options.add(o.getString("option2"));
            if (!o.getString("option3").equalsIgnoreCase("null") && !o.getString("option3").isEmpty())
                options.add(o.getString("option3"));
            if (!o.getString("option4").equalsIgnoreCase("null") && !o.getString("option4").isEmpty())
                options.add(o.getString("option4"));
            if (!o.getString("option5").equalsIgnoreCase("null") && !o.getString("option5").isEmpty())
                options.add(o.getString("option5"));
            if (!o.getString("option6").equalsIgnoreCase("null") && !o.getString("option6").isEmpty())
                options.add(o.getString("option6"));

            q.questionId = Integer.parseInt(o.getString("id"));
            q.text = o.getString("questions");
            q.options = options;
            q.discussionId = Integer.parseInt(o.getString("discussion"));
            q.correctIndex = Integer.parseInt(o.getString("correct"));
            q.type=o.getString("type");

            questionsAdapter.addQuestion(q,isRewinding);
            questionsAdapter.notifyDataSetChanged();

            // On a rebinding load this runs for every question in the batch, so the pager is
            // rebound and the current card enlarged after each one.
            if (resetPages) {

                pageHelper = new CardScaleListener(viewPager, questionsAdapter);
                questionsAdapter.listener = pageHelper;
                viewPager.setAdapter(questionsAdapter);
                viewPager.setPageTransformer(false, pageHelper);
                viewPager.setOffscreenPageLimit(3);
                pageHelper.enlargeCurrent();
            }
        }

        // For example a first batch of 10 sets lastFetchCount to 10; a later forward batch of 4
        // adds 4 to totalLoaded and clears hasMore. Rewind loads leave totalLoaded and hasMore
        // untouched.
        if (resetPages) {
            LoadingDialog.dismiss();
            lastFetchCount = count;
        }
        if (!isRewinding)
            totalLoaded += count;

        if (count < lastFetchCount && !isRewinding)
            hasMore = false;

        // Cleared so the next load defaults to a forward fetch.
        isRewinding = false;

    }


    @Override
    public void onBackPressed() {
        // Saved before leaving so startTopic resumes at this question next time.
        database.insertTrack(topic,sectionName,currentPage);
        super.onBackPressed();
    }
}
