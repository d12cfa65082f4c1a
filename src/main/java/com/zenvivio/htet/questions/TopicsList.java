/*
 * Lists the topics of one section, fetching them in batches from a remote endpoint as the user
 * scrolls to the bottom. Each URL carries the section name and the number of topics already
 * received as offset; the response comes from the Volley cache or a network request, and addTopics
 * turns each entry into a QuestionMeta appended to the shared items list. The loading flag keeps
 * requests from overlapping, hasMore stops them after a short batch, and onRetry restarts from
 * offset 0 with an empty list.
 */
package com.zenvivio.htet.questions;

import android.content.Intent;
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
import com.zenvivio.htet.dialog.LoadingDialog;
import com.zenvivio.htet.questions.adapters.TopicAdapter;
import com.zenvivio.htet.questions.model.QuestionMeta;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicsList extends BaseActivity {

    private RecyclerView recyclerView;
    private TopicAdapter adapter;
    /**
     * Number of topics received so far, sent as the limit parameter of the next request.
     */
    private int offset = 0;
    private boolean hasMore = true;
    String sectionName="";
    /**
     * Set when a load starts and cleared after its response or error, so the scroll listener never
     * starts a second request while one is in flight.
     */
    boolean loading=false;

    @Override
    public final void onRetry() {
        // Resetting offset and items rebuilds the list from the start; the existing adapter is
        // kept and notified, since one is created only while adapter is null.
        offset = 0;
        items.clear();
        loading=true;
        loadTopics();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_year_questions);

        setupBannerAd();

        Intent i = getIntent();
        sectionName = i.getStringExtra("section_name");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitle(sectionName);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.papers_list);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once no content remains below, so loads start
                // only at the bottom, with more to fetch, none in flight and a connection.
                if (!recyclerView.canScrollVertically(1) && hasMore && !loading && isOnline()) {
                    loading=true;
                    loadTopics();
                }
            }
        });

        loading=true;
        loadTopics();

    }


    private void loadTopics() {

        String url = null;
        try {
            url = "https://www.quizserver.example/android/api/common/select/get_type_topics.php?table=questions_teaching&type="+ URLEncoder.encode(sectionName, "utf-8") +"&limit="+offset;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LoadingDialog.show(TopicsList.this);
        Utils.clearStaleEntry(url);

        // A cached response is parsed synchronously; otherwise a request is queued, and both
        // callbacks clear loading before dismissing the dialog.
        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
        if (entry != null) {

            try {
                String data = new String(entry.data, "UTF-8");
                JSONArray response = new JSONArray(data);
                addTopics(response);
            } catch (Exception e) {
                showErrorDialog(TopicsList.this, "Some error occured. Please try again after some time.");

            } finally {
                LoadingDialog.dismiss();
            }
        } else {

            JsonArrayRequest jsonObjReq = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {

                            loading=false;
                            try {
                                addTopics(response);
                            } catch (Exception e) {
                                showErrorDialog(TopicsList.this, "Some error occured. Please try again after some time.");
                            } finally {
                                LoadingDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loading=false;
                    LoadingDialog.dismiss();
                    showNoNetworkDialog(TopicsList.this, "No internet connection. Try again ? ");
                }
            });

            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_array_req");
        }

    }

    private void addTopics(JSONArray response) throws JSONException {

        for(int i=0;i<response.length();i++)
        {
            JSONObject o = response.getJSONObject(i);
            QuestionMeta meta=new QuestionMeta();
            meta.title=o.getString("topic");
            meta.sectionName=sectionName;
            meta.questionCount=o.getInt("questions");
            items.add(meta);

        }
        // A batch under 10 entries marks the last one; for example 7 topics set hasMore to false,
        // while exactly 10 keeps loading on scroll.
        if(response.length()<10)
            hasMore=false;
        else
            hasMore=true;

        loading=false;

        // The adapter is made only for the first batch; later batches reuse it and just notify.
        if(offset==0 && adapter==null) {
            adapter = new TopicAdapter(TopicsList.this, items);
            recyclerView.setAdapter(adapter);
        }

        if(adapter!=null) {
            // The recycled view pool is cleared before notifying so every row is rebound from
            // items.
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }
        // Advanced after adding, so 10 topics followed by 7 give offset 17 for any next request.
        offset = offset + response.length();
    }

}
