/*
 * Lists the test groups of one category, chosen by the "title" extra, which is sent to the server
 * as a query parameter. The flow matches the category screen. loadTests takes the cached Volley
 * response for the built URL, or queues a network request when there is no cached response or a
 * refresh was asked for. Either way populateTests turns the JSON into TestCategory rows for a new
 * TestAdapter. Swipe-to-refresh goes through onRetry, which raises the refreshing flag so the
 * cache is bypassed.
 */
package com.zenvivio.htet.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.zenvivio.htet.test.adapter.TestAdapter;
import com.zenvivio.htet.test.models.TestCategory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestLists extends BaseActivity {
    /**
     * Filled only by populateTests and passed to TestAdapter by reference. The adapter also reads
     * each row's category field when a row is tapped.
     */
    public List<Object> testItems = new ArrayList();
    private TestAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    private String testId = "";
    private String title = "";
    /**
     * Read only inside loadTests, which onRetry calls synchronously, so setting and clearing the
     * flag around that call is enough to force the network route.
     */
    boolean refreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_lists);
        setupBannerAd();

        Intent intent = getIntent();
        testId = intent.getStringExtra("id");
        // The title serves as both the toolbar text and the category sent to the server. A
        // different title therefore fetches different data.
        title = intent.getStringExtra("title");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRetry();
                // Ends the swipe animation straight away; the LoadingDialog covers the request
                // that may still be in flight.
                refreshLayout.setRefreshing(false);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.paper_sections);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadTests();
    }

    @Override
    public final void onRetry() {
        testItems.clear();
        refreshing = true;
        loadTests();
        refreshing = false;
    }

    private void loadTests() {
        String url = null;
        try {
            // The title is form-encoded so that it fits in the query string, for example "Data
            // Entry" becomes "Data+Entry". Because the encoded title is part of the URL, each
            // category gets its own cache entry. Every Java platform must support UTF-8, so the
            // catch below is not expected to run.
            url = "https://www.quizportal.example/android/api/tests/select/get_tests_count2.php?category=" + URLEncoder.encode(title, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LoadingDialog.show(this);
        Utils.clearStaleEntry(url);
        // The exact encoded URL is the cache key, so a category whose cached response exists skips
        // the network unless refreshing is set.
        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);

        // Use the cached response unless a refresh was requested
        if (entry != null && !refreshing) {
            try {
                String data = new String(entry.data, "UTF-8");
                JSONArray response = new JSONArray(data);
                populateTests(response);
            } catch (Exception e) {
                // Covers bad cached bytes as well as any JSONException raised while populateTests
                // reads the fields.
                showErrorDialog(this, "Some error occured. Please try again after some time.");
            } finally {
                LoadingDialog.dismiss();
            }
        } else {
            JsonArrayRequest request;
            request = new JsonArrayRequest(url, new Response.Listener() {
                @Override
                public final void onResponse(final Object response) {
                    try {
                        populateTests((JSONArray) response);
                    } catch (Exception e) {
                        showErrorDialog(TestLists.this, "Some error occured. Please try again after some time.");
                    } finally {
                        // The dialog is closed on success and on failure alike, so one request
                        // never leaves it showing.
                        LoadingDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismiss();
                    // Any Volley error, server-side ones included, is reported as a missing
                    // connection.
                    showNoNetworkDialog(TestLists.this, "No internet connection. Try again ? ");
                }
            });

            AppController.getInstance().addToRequestQueue(request, "json_array_req");
        }
    }


    /**
     * Each element needs the string fields "category", "type" and "count". TestAdapter later shows
     * type and count, and it passes category on when a row is tapped. A missing key throws midway,
     * which leaves the old adapter showing and testItems partly rebuilt. An empty array shows an
     * empty list.
     */
    private void populateTests(JSONArray response)
            throws JSONException {
            testItems.clear();
        for (int i = 0; i < response.length(); i++) {
            final JSONObject obj = response.getJSONObject(i);
            final TestCategory category = new TestCategory();
            category.category = obj.getString("category");
            category.type = obj.getString("type");
            category.count = obj.getString("count");
            testItems.add(category);

        }
        LoadingDialog.dismiss();
        if (testItems != null) {
            // A fresh adapter is attached on each load, and clearing the view pool stops holders
            // from an older adapter being reused.
            adapter = new TestAdapter(this, testItems);
            recyclerView.setAdapter(adapter);
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }
    }
}
