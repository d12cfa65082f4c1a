/*
 * Lists practice question topics, each a section title with its question count, through
 * SectionAdapter in a RecyclerView. loadTopics first shows topics saved in the practice_type
 * table, then fetches the list from the Volley cache or the server. saveTopics rewrites both the
 * table and the in-memory list from the response before redrawing. onRetry repeats the fetch with
 * the cache bypassed.
 */
package com.zenvivio.htet.questions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zenvivio.htet.database.TestDatabaseHelper;
import com.zenvivio.htet.dialog.LoadingDialog;
import com.zenvivio.htet.questions.adapters.SectionAdapter;
import com.zenvivio.htet.questions.model.QuestionMeta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsTopicList extends BaseActivity {

    public RecyclerView topicsView;

    public List<Object> topics = new ArrayList<>();

    private SectionAdapter topicAdapter;

    TestDatabaseHelper dbHelper;

    boolean responded = false;
    /**
     * True only until stored topics have been shown once; onRetry also clears it.
     */
    boolean needsDbLoad = true;
    boolean showProgress = true;
    /**
     * True only while onRetry's call to loadTopics runs, which is enough because the cache check
     * happens synchronously before any request is queued.
     */
    boolean reloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_topic_list);

        setupBannerAd();

        //toolbar with back navigation
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setTitle("Practice Questions");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        dbHelper = new TestDatabaseHelper(this);

        topicsView = (RecyclerView) findViewById(R.id.paper_sections);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        topicsView.setLayoutManager(mLayoutManager);

        loadTopics();
    }

    @Override
    public final void onRetry() {
        // The database step is skipped and the list emptied, so the list is rebuilt only from the
        // new response.
        needsDbLoad = false;
        showProgress = true;
        reloading = true;
        topics.clear();

        loadTopics();

        reloading = false;
    }

    private void loadTopics() {

        if (showProgress) {
            LoadingDialog.show(this);
        }

        if (needsDbLoad) {
            // Replaces the list object with the one returned by the database helper.
            topics = dbHelper.getPracticeTypes();
        }

        // With stored topics the screen is filled and the dialog dismissed at once, yet the code
        // still goes on to fetch, so the server's list replaces the stored one when it arrives.
        if (topics.size() > 0 && needsDbLoad) {
            showTopics();

            LoadingDialog.dismiss();
            needsDbLoad = false;
            showProgress = false;
        }

        String URL = "https://www.quizportal.example/android/api/entrance1/select/get_question_types.php?category=1";

        Utils.clearStaleEntry(URL);

        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(URL);

        // A cached response is used unless onRetry asked for a fresh request.
        if (entry != null && !reloading) {

            try {
                String data = new String(entry.data, "UTF-8");
                saveTopics(new JSONArray(data));
            } catch (Exception e) {
                showErrorDialog(QuestionsTopicList.this, "Some error occured. Please try again after some time.");
            } finally {
                LoadingDialog.dismiss();
            }
        } else {
            JsonArrayRequest req = new JsonArrayRequest(URL,

                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            responded = true;
                            try {
                                saveTopics(response);
                            } catch (Exception e) {
                                showErrorDialog(QuestionsTopicList.this, "Some error occured. Please try again after some time.");
                            } finally {
                                LoadingDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismiss();
                    showNoNetworkDialog(QuestionsTopicList.this, "No internet connection. Try again ? ");
                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(req, "json_array_req");
        }
    }

    /**
     * Topics and the table are both emptied before the loop, so the response fully replaces them;
     * a JSONException midway leaves both holding only the entries before the failing one.
     */
    private void saveTopics(JSONArray response) throws JSONException {
        topics.clear();

        dbHelper.clearTable("practice_type");

        for (int i = 0; i < response.length(); i++) {

            JSONObject obj = response.getJSONObject(i);

            QuestionMeta question = new QuestionMeta();
            question.title = obj.getString("section");
            question.questionCount = obj.getInt("questions");

            // A writable database is opened and closed for every row inserted.
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("type", question.title);
            values.put("questions", question.questionCount);

            // Each row stores the section as type and its count as questions.
            db.insert("practice_type", null, values);

            db.close();

            topics.add(question);
        }

        showTopics();
    }

    private void showTopics() {
        if (topics != null) {
            // A new adapter is made on each call over the current list.
            topicAdapter = new SectionAdapter(this, topics);
            topicsView.setAdapter(topicAdapter);
            // Clearing the pool keeps view holders of the previous adapter from being reused with
            // the new one.
            topicsView.getRecycledViewPool().clear();
            topicAdapter.notifyDataSetChanged();
        }
    }
}
