/*
 * Lists the questions the stored user has commented on, loading them page by page as the list
 * reaches its bottom and reloading from the start on swipe-to-refresh. loadQuestions fetches the
 * page named by offset, parses each item into a Question, appends it to questions, the list shared
 * with QuestionsAdapter, and then advances offset. onRetry resets offset and the list before
 * loading again. onBackPressed applies the same every-fourth-opening interstitial rule as the
 * comment thread.
 */
package com.zenvivio.htet.comments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zenvivio.htet.LoginActivity;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.comments.adapter.QuestionsAdapter;
import com.zenvivio.htet.comments.model.Question;
import com.zenvivio.htet.dialog.LoadingDialog;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyComments extends BaseActivity {

    TextView noQuestionsText;
    private String userId;
    public RecyclerView questionsList;
    private QuestionsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds Question objects; page 0 replaces its contents and later pages append.
     */
    public List<Object> questions = new ArrayList<Object>();
    boolean loaded = false;
    boolean refreshing = false;
    private int offset = 0;
    private boolean hasMore = true;
    /**
     * Blocks a second bottom-of-list request until the pending one answers; both response
     * listeners reset it.
     */
    boolean loadingMore = false;
    private int adCounter = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_comments);
        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitle("My Comments");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        setupBannerAd();
        interstitialAd = new InterstitialAd(MyComments.this);

        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        loadInterstitialAd();


        userPrefs = getApplicationContext().getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPrefs.edit();
        // Same counter scheme as the comment thread under its own key: read the stored count (1 at
        // first) and store it plus one, so the fourth, eighth and later openings show an ad on
        // back.
        adCounter = userPrefs.getInt("job_type",1);
        editor.putInt("job_type",adCounter + 1);
        editor.commit();

        noQuestionsText = (TextView) findViewById(R.id.no_questions);

        SharedPreferences sharedPreferences = getSharedPreferences("UserData",
                Context.MODE_PRIVATE);

        // Without a stored id, the literal "null" is sent as user_id.
        userId = sharedPreferences.getString("id", "null");
        questionsList = (RecyclerView) findViewById(R.id.questions_list);
        questionsList.setLayoutManager(new LinearLayoutManager(this));
        questionsList
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
                        super.onScrollStateChanged(recyclerView, i);

                        // canScrollVertically(1) false means the bottom edge is reached, which
                        // triggers the next page while more remain and no request is pending.
                        if (!recyclerView.canScrollVertically(1) && hasMore && !loadingMore && isOnline()) {
                            loadingMore = true;
                            loadQuestions();
                        }
                    }
                });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onRetry only queues the request, so the swipe spinner is hidden at once and the
                // loading dialog shows progress instead.
                onRetry();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        loadQuestions();

    }

    @Override
    public void onBackPressed() {

        // Only on every fourth opening: shows a loaded ad when online, then requests another,
        // before closing.
        if(adCounter % 4 == 0)  {
            if(isOnline()) {
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }

            loadInterstitialAd();
        }
        super.onBackPressed();
    }

    @Override
    public final void onConfirmed() {
        startActivity(new Intent(MyComments.this, LoginActivity.class));
    }

    @Override
    public final void onRetry() {
        // Offset 0 makes the next reply replace the list and recheck the empty text.
        offset = 0;
        refreshing = true;
        questions.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadQuestions();
        refreshing = false;
    }

    private void loadQuestions() {
        // offset is sent as the limit parameter and rises by one per parsed page.
        final String url = "https://www.quizportal.example/android/api/discussion/select/get_user_commented_questions.php?limit=" + offset + "&user_id=" + userId;

        LoadingDialog.show(this);
        JsonArrayRequest jsObjRequest = new JsonArrayRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONArray mResult = (JSONArray) response;

                try {
                    int responseLength;
                    loaded = true;
                    // Cleared first, so a later parse error still lets scrolling request again.
                    loadingMore = false;

                    responseLength = mResult.length();
                    // Only the first page shows or hides the empty text; later pages never change
                    // it.
                    if (responseLength == 0 && offset == 0) {
                        noQuestionsText.setVisibility(View.VISIBLE);
                    } else if (offset == 0) {
                        noQuestionsText.setVisibility(View.GONE);
                    }

                    if (offset == 0)
                        questions.clear();

                    for (int i = 0; i < responseLength; i++) {
                        JSONObject jsonObject = mResult.getJSONObject(i);
                        Question question = new Question();
                        question.text = jsonObject.getString("question");
                        question.id = jsonObject.getString("id");
                        question.name = jsonObject.getString("name");
                        question.jobId = jsonObject.getString("job_id");
                        // A bad or missing time is ignored for that item, leaving its time unset,
                        // while a missing text, id, name or job_id throws and abandons the page.
                        try {
                            question.time = Utils.timeAgo(jsonObject.getString("time"));
                        } catch (Exception ignored) {
                        }
                        questions.add(question);
                    }

                    // Fewer than 10 items marks the last page; exactly 10 keeps paging on.
                    if (responseLength < 10)
                        hasMore = false;
                    else
                        hasMore = true;

                    // The adapter is created once, on the first page, and is kept through onRetry,
                    // so later reloads only notify it.
                    if (offset == 0 && adapter == null) {
                        adapter = new QuestionsAdapter(MyComments.this, questions);
                        questionsList.setAdapter(adapter);
                    }

                    if (adapter != null) {
                        questionsList.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();
                    }

                    // Reached only when the whole page parsed; after an exception offset stays put
                    // and the same page is requested next.
                    offset++;
                } catch (Exception ex) {
                    showErrorDialog(MyComments.this, ex.getMessage());
                } finally {
                    // The dialog is dismissed on success and on parse failure alike.
                    LoadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                // A failed request leaves offset, hasMore and the list unchanged.
                loadingMore = false;
                LoadingDialog.dismiss();

                showNoNetworkDialog(MyComments.this, error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest,
                "json_array_req");


    }

}
