/*
 * Shows the list of test categories, which arrives as a JSON array from one fixed URL. A cached
 * Volley response for that URL is used before any network call. onCreate wires the toolbar, the
 * swipe-to-refresh gesture and the list, then calls loadCategories. The cached route and the
 * network route both end in populateCategories, which refills categoryItems and attaches a new
 * JobDetailAdapter. onRetry raises the refreshing flag around its call, so the cache is skipped
 * and the network is used.
 */
package com.zenvivio.htet.test;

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
import com.zenvivio.htet.test.adapter.JobDetailAdapter;
import com.zenvivio.htet.test.models.TestCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestCategoryList extends BaseActivity {
    /**
     * Filled only by populateCategories. The adapter is handed this same list object, so the rows
     * show whatever it currently holds.
     */
    public List<Object> categoryItems = new ArrayList();
    private JobDetailAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    /**
     * True only while onRetry's call to loadCategories runs. The choice between cache and network
     * is made synchronously inside that call, so resetting the flag right afterwards still affects
     * that load.
     */
    boolean refreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_lists);
        setupBannerAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("Tests");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRetry();
                // The swipe spinner stops at once, whether or not the load has finished. The
                // LoadingDialog shown by loadCategories covers the wait instead.
                refreshLayout.setRefreshing(false);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.paper_sections);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadCategories();
    }

    @Override
    public final void onRetry() {
        categoryItems.clear();
        refreshing = true;
        loadCategories();
        refreshing = false;
    }

    private void loadCategories() {
        LoadingDialog.show(this);

        String url = "https://www.quizportal.example/android/api/tests/select/get_test_category.php?id=1";

        Utils.clearStaleEntry(url);
        // Volley keys cached GET responses by their URL. This lookup therefore finds the earlier
        // response for exactly this address, or null if none is stored.
        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);

        // Use the cached response unless a refresh was requested
        if (entry != null && !refreshing) {
            try {
                // Decoding, parsing and the field reads in populateCategories can all throw into
                // the catch below. A corrupt or differently shaped cache entry then shows the
                // error dialog instead of a list.
                String data = new String(entry.data, "UTF-8");
                JSONArray response = new JSONArray(data);
                populateCategories(response);
            } catch (Exception e) {
                showErrorDialog(this, "Some error occured. Please try again after some time.");
            } finally {
                LoadingDialog.dismiss();
            }
        } else {
            JsonArrayRequest request;
            // The listener is raw, so the response is cast to the JSONArray that this request type
            // delivers. Volley calls it on the main thread, which is why populateCategories may
            // touch views.
            request = new JsonArrayRequest(url, new Response.Listener() {
                @Override
                public final void onResponse(final Object response) {
                    try {
                        populateCategories((JSONArray) response);
                    } catch (Exception e) {
                        showErrorDialog(TestCategoryList.this, "Some error occured. Please try again after some time.");
                    } finally {
                        LoadingDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    // Every Volley failure ends up here, timeouts and server errors included, and
                    // each gets the same no-connection message.
                    LoadingDialog.dismiss();
                    showNoNetworkDialog(TestCategoryList.this, "No internet connection. Try again ? ");
                }
            });

            AppController.getInstance().addToRequestQueue(request, "json_array_req");
        }
    }


    /**
     * Each element must carry the string fields "category" and "id". A missing key throws partway
     * through, which leaves the list partly filled and the previous adapter still attached. An
     * empty array gives an empty list and a blank screen, not an error.
     */
    private void populateCategories(JSONArray response)
            throws JSONException {
        categoryItems.clear();
        for (int i = 0; i < response.length(); i++) {
            final JSONObject obj = response.getJSONObject(i);
            final TestCategory category = new TestCategory();
            category.type = obj.getString("category");
            category.id = obj.getString("id");
            categoryItems.add(category);

        }
        LoadingDialog.dismiss();
        if (categoryItems != null) {
            // A new adapter is built on each load, and the recycled view pool is cleared so that
            // no holder bound to an earlier list is reused.
            adapter = new JobDetailAdapter(this, categoryItems);
            recyclerView.setAdapter(adapter);
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }
    }
}
