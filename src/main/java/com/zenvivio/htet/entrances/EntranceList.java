/*
 * Lists category 1 entrances page by page from a JSON endpoint. Each page is read from the request
 * cache when present and from the network otherwise. The next page's offset equals the number of
 * entries added so far and is sent as the limit parameter. Scrolling to the bottom fetches the
 * next page while more remain. Pull to refresh resets the offset and the shared item list from the
 * base activity, then loads the first page again. isLoading blocks overlapping scroll-triggered
 * loads and is cleared on every completion path.
 */
package com.zenvivio.htet.entrances;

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
import com.zenvivio.htet.entrances.adapter.EntranceAdapter;
import com.zenvivio.htet.entrances.details.EntranceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntranceList extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    private EntranceAdapter adapter;
    int loadedCount = 0;
    /**
     * Set true only by the scroll listener and cleared when a page is added or a request fails, so
     * bottom scrolls start one request at a time.
     */
    boolean isLoading = false;
    /**
     * Becomes false once a page returns fewer than 10 entries, which stops scroll loads until a
     * later load returns 10 or more.
     */
    private boolean hasMore = true;
    private int offset = 0;
    String baseUrl = "https://www.testprep.example/android/api/dsssb/select/get_posts_new.php?limit=";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_list);
        Toolbar toolbar = findViewById(R.id.toolbar);

        //set back button click listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntranceList.this.onBackPressed();
            }
        });
        toolbar.setTitle("HTET Exams");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setupBannerAd();
        recyclerView = findViewById(R.id.category_jobs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false when the list cannot move further down, that is,
                // when the last row is showing.
                if (!recyclerView.canScrollVertically(1)
                        && hasMore) {
                    if (!isLoading && isOnline()) {
                        isLoading = true;
                        loadEntrances();
                    }
                }
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) hides the swipe spinner at once; progress is shown by the
                // loading dialog instead.
                onRetry();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        loadEntrances();

    }


    @Override
    public final void onRetry() {
        // Clearing items before loading keeps the first page from being appended after the old
        // rows; the existing adapter is reused and only notified.
        offset = 0;
        items.clear();
        loadEntrances();
    }

    private void loadEntrances() {
        // The limit parameter carries the offset; after two full pages of 10 it is 20.
        String url = "https://www.testprep.example/android/api/entrance1/select/get_category_entrances.php?limit=" + offset + "&category=1";
        LoadingDialog.show(this);
        // Called before the lookup, so anything it removes from the cache is not used below.
        Utils.clearStaleEntry(url);
        Cache.Entry cachedCategoryData = AppController.getInstance().getRequestQueue().getCache().get(url);
        // A cache hit is parsed synchronously on this thread, so addEntrances runs before
        // loadEntrances returns.
        if (cachedCategoryData != null) {
            isLoading = false;
            try {
                String categoryResult = new String(cachedCategoryData.data, "UTF-8");
                JSONArray resultArray = new JSONArray(categoryResult);
                addEntrances(resultArray);
            } catch (Exception e) {
                showErrorDialog(this, e.getMessage());
            } finally {
                LoadingDialog.dismiss();
            }
        } else {
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                    (url,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    JSONArray resultArray = response;
                                    isLoading = false;
                                    try {
                                        addEntrances(resultArray);
                                    } catch (Exception e) {
                                        showErrorDialog(EntranceList.this, e.getMessage());
                                    } finally {
                                        LoadingDialog.dismiss();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            isLoading = false;
                            LoadingDialog.dismiss();
                            // A failed request leaves offset and items unchanged, so a retry asks
                            // for the same page.
                            showNoNetworkDialog(EntranceList.this, "No internet connection. Try again ? ");
                        }
                    });
            AppController.getInstance().addToRequestQueue(jsonArrayRequest, "json_array_req");
        }
    }

    /**
     * Appends one EntranceItem per JSON object. getInt and getString throw JSONException on a
     * missing key, which the callers turn into an error dialog, and objects before the failing one
     * stay added.
     */
    private void addEntrances(JSONArray resultArray) throws JSONException {
        int arrayLength = resultArray.length();
        for (int i = 0; i < arrayLength; i++) {
            JSONObject jsonObject = resultArray.getJSONObject(i);
            final EntranceItem entrance = new EntranceItem();
            entrance.id = (jsonObject.getInt("id"));
            entrance.shortName = (jsonObject.getString("sname"));
            entrance.fullName = (jsonObject.getString("fname"));
            entrance.state = (jsonObject.getString("state"));
            entrance.status = (jsonObject.getString("status"));
            entrance.year = (jsonObject.getString("year"));
            entrance.url = (jsonObject.getString("url"));
            entrance.category = (jsonObject.getString("category"));

            items.add(entrance);
        }
        // A page shorter than 10 is taken as the last one: 10 entries keep hasMore true, while 7
        // set it false.
        if (arrayLength < 10) {
            hasMore = false;
        } else {
            hasMore = true;
        }

        isLoading = false;
        // The adapter is created once, on the first page, and holds the same items list; later
        // pages only notify it.
        if (offset == 0 && adapter == null) {
            adapter = new EntranceAdapter(this, items);
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null) {
            // Clearing the recycled view pool drops cached row views, so every row rebinds after
            // the change.
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }
        // With offset 0 and a page of 10, offset becomes 10 and the next call requests limit=10; a
        // following page of 7 makes it 17.
        offset += arrayLength;
    }
}
