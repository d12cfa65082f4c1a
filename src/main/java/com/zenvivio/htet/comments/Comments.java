/*
 * Shows the discussion thread for one question, paging in more comments as the user scrolls up and
 * posting new comments before the server confirms them. onCreate sets up the toolbar, ads, a
 * per-screen open counter and the list, then fetches page 0. Each loadComments call fetches the
 * page named by offset: page 0 replaces the list and later pages append to it. The scroll
 * listener, onRetry and the duplicate reply all call it again. comments is the list shared with
 * MessageAdapter, and changes to it are followed by notifyDataSetChanged once the adapter exists;
 * loading and hasMore gate further page requests.
 */
package com.zenvivio.htet.comments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.zenvivio.htet.comments.adapter.MessageAdapter;
import com.zenvivio.htet.comments.model.Comment;
import com.zenvivio.htet.dialog.LoadingDialog;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comments extends BaseActivity {

    String questionId;
    List<Comment> comments = new ArrayList<Comment>();
    private ImageView sendButton;
    private EditText messageInput;
    private RecyclerView commentsList;
    private TextView noCommentsText;
    private MessageAdapter adapter;
    private String userId;
    /**
     * Page index sent as the limit parameter; it starts at 0 and rises by one after each fully
     * parsed page, and 0 means the next reply replaces the list.
     */
    private int offset = 0;
    /**
     * Set false once a page returns fewer than 10 items, which stops the scroll listener from
     * asking for more.
     */
    boolean hasMore = true;
    private boolean loading = false;
    private int adCounter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_list);

        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);


        setupBannerAd();
        interstitialAd = new InterstitialAd(Comments.this);

        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        loadInterstitialAd();


        userPrefs = getApplicationContext().getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPrefs.edit();
        // Reads the stored count (1 on first use) and saves it plus one, so adCounter is 1, 2, 3,
        // 4 on the first four openings and onBackPressed shows an interstitial only on the fourth,
        // eighth and so on.
        adCounter = userPrefs.getInt("comment",1);
        editor.putInt("comment",adCounter + 1);
        editor.commit();

        Intent intent = getIntent();
        questionId = intent.getStringExtra("q_id");
        SharedPreferences sharedPreferences = getSharedPreferences("UserData",
                Context.MODE_PRIVATE);
        // The literal "null" default marks a missing login; the send handler checks for it.
        userId = sharedPreferences.getString("id", "null");

        toolbar.setTitle(intent.getStringExtra("question"));
        sendButton = (ImageView) findViewById(R.id.comment);
        messageInput = (EditText) findViewById(R.id.edittext_chatbox);
        noCommentsText = (TextView) findViewById(R.id.no_comments);
        commentsList = (RecyclerView) findViewById(R.id.reyclerview_message_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout puts index 0 at the bottom, so a comment inserted at index 0 appears
        // lowest and items appended to the end of the list appear above it.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        commentsList.setLayoutManager(linearLayoutManager);
        commentsList
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
                        super.onScrollStateChanged(recyclerView, i);


                        // canScrollVertically(-1) false means the list is at its top edge, which
                        // with the reversed layout is where appended pages show, so that is when
                        // the next page is requested.
                        if (!recyclerView.canScrollVertically(-1) && hasMore && !loading && isOnline()) {
                            loading = true;
                            loadComments();
                        }
                    }
                });
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                final SharedPreferences sharedPreferences = view.getContext()
                        .getSharedPreferences("UserData",
                                Context.MODE_PRIVATE);

                String userId = sharedPreferences.getString("id", "null");
                // "null", an empty string and "0" all count as not logged in, and the confirm
                // dialog is shown instead of posting; onConfirmed opens the login screen.
                if (userId.equalsIgnoreCase("null") || userId.equalsIgnoreCase("") || userId.equalsIgnoreCase("0")) {
                    showConfirmDialog(Comments.this, "You need to login before writing any comment", "Login", true);
                    return;
                }

                if (messageInput.getText().length() == 0) {
                    return;
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                final Comment comment = new Comment();
                comment.name = sharedPreferences.getString("name", "");
                comment.text = messageInput.getText().toString();
                comment.id = userId;

                // If timeAgo throws, the error is printed and the comment's time stays unset.
                try {
                    comment.time =
                            Utils.timeAgo(simpleDateFormat
                                    .format(new Date
                                            ()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The comment is shown before the server replies; the error listener removes this
                // same object and puts its text back into the input.
                comments.add(0,comment);

                // Clearing the recycled view pool discards cached row views, so rows are created
                // afresh after the data change.
                commentsList.getRecycledViewPool().clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }


                noCommentsText.setVisibility(View.GONE);
                final String insertCommentUrl = "https://www.quizportal.example/android/api/discussion/insert/insert_comment.php";

                AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, insertCommentUrl, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // A reply of "0" is treated as a rejected duplicate: a dialog is shown and
                        // onRetry reloads from page 0, which discards the just-added comment along
                        // with the rest of the list.
                        if (((String) response).equalsIgnoreCase("0")) {
                            showConfirmDialog(Comments.this, "Duplicate Comments", "Rejected", false);
                            onRetry();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        LoadingDialog.dismiss();
                        comments.remove(comment);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        messageInput.setText(comment.text);
                        showErrorDialog(Comments.this, "Your comment was not sent. Try again.");
                    }
                }) {
                    // Form fields sent in the POST body: the comment text, the user id read at
                    // click time and the question id taken from the intent.
                    @Override
                    public final Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("comment", comment.text);
                        params.put("user_id", userId);
                        params.put("q_id", questionId);
                        return params;
                    }
                }, "json_obj_req");
                // The input is cleared as soon as the request is queued, not when it succeeds; the
                // error listener puts the text back.
                messageInput.setText("");
            }
        });

        loadComments();

    }

    @Override
    public final void onConfirmed() {
        startActivity(new Intent(Comments.this, LoginActivity.class));
    }

    @Override
    public final void onRetry() {
        // Resetting offset to 0 makes the next reply replace the list and decide again whether the
        // empty-thread text shows.
        offset = 0;
        comments.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadComments();
    }

    private void loadComments() {
        // offset is sent as the limit parameter and grows by one per page, so the third request
        // carries limit=2.
        final String url = "https://www.quizportal.example/android/api/discussion/select/get_job_question_comments.php?limit=" + offset + "&q_id=" + questionId;

        LoadingDialog.show(this);
        JsonArrayRequest jsObjRequest = new JsonArrayRequest(url, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                JSONArray mResult = (JSONArray) response;

                try {
                    int responseLength;
                    responseLength = mResult.length();
                    // The empty-thread text appears only when the first page is empty; an empty
                    // later page just ends paging.
                    if (responseLength == 0 && offset == 0) {
                        noCommentsText.setVisibility(View.VISIBLE);
                    } else {
                        noCommentsText.setVisibility(View.GONE);
                    }

                    if (offset == 0)
                        comments.clear();

                    for (int i = 0; i < responseLength; i++) {
                        JSONObject jsonObject = mResult.getJSONObject(i);
                        Comment item = new Comment();
                        item.text = jsonObject.getString("comment");
                        // timeAgo or a missing JSON field throws into the catch below, which
                        // abandons the rest of the page and leaves offset unchanged, so the same
                        // page is requested next time.
                        item.time = Utils.timeAgo(jsonObject
                                .getString("time"));
                        item.name = jsonObject.getString("name");
                        item.id = jsonObject.getString("id");


                        comments.add(item);
                    }

                    // Pages are treated as 10 items: a page of 7 sets hasMore false, while a page
                    // of exactly 10 keeps it true even if nothing follows.
                    if (responseLength < 10)
                        hasMore = false;
                    else
                        hasMore = true;
                    // The adapter is created once, on the first page, around the shared list;
                    // later pages only notify it.
                    if (offset == 0 && adapter == null) {
                        adapter = new MessageAdapter(Comments.this, comments);
                        commentsList.setAdapter(adapter);

                        if (comments.size() > 0) {
                            commentsList.smoothScrollToPosition(comments.size() - 1);
                        }
                    }


                    if (adapter != null) {
                        commentsList.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();
                    }

                    offset++;
                } catch (Exception ex) {
                    showErrorDialog(Comments.this, ex.getMessage());
                } finally {
                    // Runs on success and on parse failure alike, so a bad page never leaves
                    // loading stuck at true.
                    loading = false;
                    LoadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                loading = false;

                LoadingDialog.dismiss();

                showNoNetworkDialog(Comments.this, error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest,
                "json_array_req");


    }

    @Override
    public void onBackPressed() {

        // Only every fourth opening of the screen shows an interstitial, and only when online with
        // an ad already loaded; on those openings a new ad is requested whether or not one was
        // shown.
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
}
