/*
 * Shows a paged list of discussion questions and lets a logged-in user post a new one. The
 * intent's url, type and id extras pick the feed. loadQuestions appends an id and the page number
 * to the url, parses the returned JSON array into Question objects and fills the shared questions
 * list that QuestionsAdapter renders. Scrolling to the bottom loads the next page,
 * swipe-to-refresh restarts from page zero through onRetry, and the ask button posts the chat box
 * text and puts the new question at the top on success. The page, hasMore and loadingMore fields
 * coordinate these paths so that scroll events start only one load at a time.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.zenvivio.htet.LoginActivity;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.comments.adapter.QuestionsAdapter;
import com.zenvivio.htet.comments.model.Question;
import com.zenvivio.htet.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Questions extends BaseActivity {

    EditText chatBox;
    TextView noQuestionsView;
    /**
     * Id from the intent's id extra; it goes into the feed url, and it becomes the job id of new
     * questions only when type is QUESTION.
     */
    private String itemId;
    Intent intent;
    /**
     * Selects the url suffix in loadQuestions and how jobId is set; the code compares it against
     * QUESTION, USER and ALL.
     */
    String type;
    /**
     * Stored user id read once at creation, falling back to the string "null" when absent; used in
     * USER and unmatched-type feed urls.
     */
    private String userId;
    private ImageView askButton;
    /**
     * The same list instance is handed to QuestionsAdapter, so changes made here appear on screen
     * only after notifyDataSetChanged.
     */
    public List<Object> questions = new ArrayList<>();
    public RecyclerView questionsList;
    QuestionsAdapter adapter;
    boolean loaded = false;
    boolean refreshing = false;
    /**
     * Next page number, sent as the limit query value; it starts at 0, rises by one after each
     * fully parsed response and is reset by onRetry.
     */
    private int page = 0;
    /**
     * Cleared when a response holds fewer than 10 rows, which stops scroll-triggered loads until a
     * later load returns 10 or more.
     */
    private boolean hasMore = true;
    /**
     * Set before a scroll-triggered load and cleared in both response paths, so repeated scroll
     * events at the bottom do not start a second request.
     */
    boolean loadingMore = false;
    private int pendingCount = 0;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_questions);

        intent = getIntent();
        itemId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolbar.setTitle("Ask Questions");
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        setupBannerAd();

        noQuestionsView = findViewById(R.id.no_questions);
        askButton = findViewById(R.id.ask);
        chatBox = findViewById(R.id.edittext_chatbox);
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("id", "null");

        questionsList = findViewById(R.id.questions_list);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        questionsList.setLayoutManager(llm);
        questionsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the list cannot move further down, that is
                // when the last row is reached; all four conditions must hold to request the next
                // page.
                if (!recyclerView.canScrollVertically(1) && hasMore && !loadingMore && isOnline()) {
                    loadingMore = true;
                    loadQuestions();
                }
            }
        });

        swipeRefresh = findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRetry();
                // The indicator is turned off at once; progress is shown instead by the
                // LoadingDialog that loadQuestions opens.
                swipeRefresh.setRefreshing(false);
            }
        });

        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
                // Read from preferences at click time, so it reflects the value stored at that
                // moment rather than the one cached in userId at creation.
                final String savedId = sharedPreferences.getString("id", "null");
                // The string "null" (the default when no id is stored), an empty string or "0" all
                // count as logged out and lead to the login prompt.
                if (savedId.equalsIgnoreCase("null") || savedId.equalsIgnoreCase("")
                        || savedId.equalsIgnoreCase("0")) {
                    showConfirmDialog(view.getContext(),
                            "You need to login before asking a question", "Login", true);
                } else {
                    // Empty input sends nothing and gives no feedback.
                    if (chatBox.getText().length() == 0)
                        return;

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    final Question question = new Question();
                    question.name = sharedPreferences.getString("name", "");
                    question.text = chatBox.getText().toString();
                    // Questions posted from an item's thread carry that item's id; every other
                    // type posts with job id "0".
                    if (type.equalsIgnoreCase("QUESTION"))
                        question.jobId = itemId;
                    else
                        question.jobId = "0";
                    try {
                        // The current moment is formatted and passed through Utils.timeAgo to get
                        // the display text; if that fails, time stays unset and the question is
                        // still sent.
                        question.time = Utils.timeAgo(sdf.format(new Date()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LoadingDialog.show(Questions.this);
                    StringRequest request = new StringRequest(Request.Method.POST, "https://www.quizhub.example/android/api/discussion/insert/add_question.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            LoadingDialog.dismiss();
                            // A body of "0" is reported to the user as a duplicate question; any
                            // other body counts as success.
                            if (s.equalsIgnoreCase("0")) {
                                showConfirmDialog(Questions.this,
                                        "Your question already exist", "Rejected", false);
                            } else {
                                // Inserted at index 0 so it shows first; clearing the recycled
                                // pool drops cached holders before all rows rebind at their
                                // shifted positions.
                                questions.add(0, question);
                                questionsList.getRecycledViewPool().clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                noQuestionsView.setVisibility(View.GONE);
                                chatBox.setText("");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LoadingDialog.dismiss();
                            showErrorDialog(Questions.this, "Your question was not saved. Try again.");
                        }
                    }) {

                        @Override
                        public Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("question", question.text);
                            params.put("user_id", savedId);
                            // The job id is sent with the letter j appended, the same suffix
                            // loadQuestions adds after itemId for the QUESTION feed.
                            params.put("job_id", question.jobId + "j");
                            params.put("app", "htet");
                            return params;
                        }
                    };
                    AppController.getInstance().addToRequestQueue(request, "json_obj_req");
                }
            }
        });
        // First load of page 0; its response also creates the adapter.
        loadQuestions();
    }

    @Override
    public void onConfirmed() {
        Intent intent = new Intent(Questions.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        // Resets paging and empties the list so the reload starts from page 0; refreshing is true
        // only around the call, because the request itself finishes later in the response
        // callback.
        page = 0;
        refreshing = true;
        questions.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadQuestions();
        refreshing = false;
    }

    // Questions loading
    private void loadQuestions() {
        // The base url is read from the intent on each call, and the feed id and page are
        // appended; e.g. type QUESTION, itemId 42 and page 1 give url + "42j&limit=1", while ALL
        // gives url + "&limit=1".
        String url = intent.getStringExtra("url");
        switch (type) {
            case "QUESTION":
                url += itemId + "j&limit=" + page;
                break;
            case "USER":
                url += userId + "&limit=" + page;
                break;
            case "ALL":
                url += "&limit=" + page;
                break;
            default:
                // Any other type falls back to the same suffix as USER.
                url += userId + "&limit=" + page;
        }
        Log.d("svd", url);
        LoadingDialog.show(Questions.this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            loaded = true;
                            loadingMore = false;
                            int length = response.length();
                            // The empty-state view is decided only on the first page, so an empty
                            // later page keeps the existing rows visible.
                            if (length == 0 && page == 0) {
                                noQuestionsView.setVisibility(View.VISIBLE);
                            } else if (page == 0) {
                                noQuestionsView.setVisibility(View.GONE);
                            }
                            // Clearing on page 0 replaces whatever the list held, including rows
                            // left from before a refresh.
                            if (page == 0) {
                                questions.clear();
                            }
                            for (int i = 0; i < length; i++) {
                                JSONObject object = response.getJSONObject(i);
                                Question question = new Question();
                                question.text = object.getString("question");
                                question.id = object.getString("id");
                                question.name = object.getString("name");
                                // For a single item's thread the job id is taken from the intent
                                // rather than the JSON, so rows need no job_id field in that case.
                                if (type.equalsIgnoreCase("QUESTION"))
                                    question.jobId = itemId;
                                else
                                    question.jobId = object.getString("job_id");
                                // A bad or missing time leaves the row without a time and keeps
                                // the rest of the row.
                                try {
                                    question.time = Utils.timeAgo(object.getString("time"));
                                } catch (Exception e) {
                                    // nothing to do
                                }

                                questions.add(question);
                            }
                            // A batch shorter than 10 rows is taken as the last page: 10 rows keep
                            // paging on, 7 rows stop it.
                            if (length < 10)
                                hasMore = false;
                            else
                                hasMore = true;
                            // The adapter is made once, on the first page that arrives; later
                            // pages only notify it.
                            if (page == 0 && adapter == null) {
                                adapter = new QuestionsAdapter(Questions.this, questions);
                                questionsList.setAdapter(adapter);
                            }
                            if (adapter != null) {
                                questionsList.getRecycledViewPool().clear();
                                adapter.notifyDataSetChanged();
                            }
                            // Advanced only after a fully parsed response; a JSON error or a
                            // network error leaves page unchanged, so the next scroll to the
                            // bottom asks for the same page.
                            page++;
                        } catch (Exception e) {
                            // Any parse failure, such as a missing key, shows its message, and
                            // finally still dismisses the loading dialog.
                            showErrorDialog(Questions.this, e.getMessage());
                        } finally {
                            LoadingDialog.dismiss();
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                        // Clearing loadingMore lets a later scroll to the bottom retry the
                        // request.
                        loadingMore = false;
                        LoadingDialog.dismiss();
                        showErrorDialog(Questions.this, error.getMessage());
                    }
                });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest, "json_array_req");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
