/*
 * Lists the papers of one post, each with a title and a url, by loading a JSON array for the post
 * id given in the "id" extra. loadPapers serves the data from the Volley cache when an entry
 * exists and otherwise queues a network request. showPapers appends PaperInfo rows to the
 * inherited items list and creates or refreshes the PaperListAdapter. The loading and hasMore
 * flags gate further loads from the scroll listener, and onRetry clears items before reloading.
 */
package com.zenvivio.htet.papers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zenvivio.htet.dialog.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PapersList extends BaseActivity {

    private PaperListAdapter adapter;
    private RecyclerView recyclerView;

    private boolean hasMore = true;
    String paperName = "";
    int offset = 0;
    int postId = 0;

    boolean canLoad = true;
    boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_list);
        setupBannerAd();
        Intent in = getIntent();
        paperName = in.getStringExtra("sname");
        // The "id" extra must be a decimal integer string; a missing or non-numeric value makes
        // parseInt throw, and onCreate fails.
        postId = Integer.parseInt(in.getStringExtra("id"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(paperName);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.papers_list);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!recyclerView.canScrollVertically(1)
                        && hasMore && !loading && isOnline()) {
                    // loading is set before the call, so further scroll events are ignored until
                    // showPapers clears it.
                    loading = true;
                    loadPapers();
                }
            }
        });

        loading = true;
        loadPapers();

    }

    @Override
    public void onRetry() {
        // showPapers appends, so clearing first keeps the rows from appearing twice.
        items.clear();
        loading = true;
        loadPapers();
    }

    private void loadPapers() {
        // The post id is an int, so the query needs no URL encoding.
        String query = "https://api.studyportal.example/android/api/entrance1/select/get_post_papers.php?id="
                + postId;

        // Writes the full request URL to the debug log.
        Log.d("sdvsdv",query);
        LoadingDialog.show(this);
        String ServerURL = query;

        // remove dirty cache
        Utils.clearStaleEntry(ServerURL);

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // Once the stale entry is cleared, any entry still cached is parsed synchronously and
        // served without a network call.
        Cache.Entry entry = cache.get(ServerURL);

        String data = "";
        if (entry != null) {
            // fetch the data from cache
            try {
                data = new String(entry.data, "UTF-8");
                JSONArray response = new JSONArray(data);
                showPapers(response);
            } catch (Exception e) {
                showErrorDialog(this, "Some error occured. Please try again after some time.");
            } finally {
                LoadingDialog.dismiss();
            }
        } else {
            // make a new request and cache the response

            JsonArrayRequest req = new JsonArrayRequest(ServerURL,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object resp) {
                            // Volley delivers this on the main thread, so showPapers can change
                            // items and the adapter directly.
                            JSONArray response = (JSONArray) resp;
                            try {
                                showPapers(response);
                            } catch (Exception e) {
                                showErrorDialog(PapersList.this, "Some error occured. Please try again after some time.");
                            } finally {
                                LoadingDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismiss();
                    // Any Volley error, including a server error, shows the no-network dialog.
                    showNoNetworkDialog(PapersList.this, "No internet connection. Try again ? ");
                }
            });
            AppController.getInstance().addToRequestQueue(req, "json_array_req");
        }
    }

    /**
     * Appends one PaperInfo per row from "title" and "url". A missing key throws JSONException,
     * which the callers catch to show the error dialog.
     */
    private void showPapers(JSONArray response) throws JSONException {

        int size = response.length();

        for (int i = 0; i < size; i++) {
            JSONObject current = response.getJSONObject(i);
            PaperInfo pi = new PaperInfo();
            pi.title = current.getString("title");
            pi.url = current.getString("url");
            items.add(pi);
        }

        if (size < 10) {
            hasMore = false;
        } else {
            hasMore = false; // the URL is not paged: ten rows or more are still the whole list
        }

        loading = false;
        // The adapter is created once, on the first data, and shares the items list, so later
        // appends show up after notifyDataSetChanged.
        if (adapter == null) {
            adapter = new PaperListAdapter(this, items);
            recyclerView.setAdapter(adapter);
        }
        if(adapter != null){
            // Clearing the recycled view pool makes every row be built again after the full
            // refresh instead of reused.
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }
    }
}
