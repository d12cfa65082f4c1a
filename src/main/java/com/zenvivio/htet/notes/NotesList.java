/*
 * Shows the top-level note categories, each with a count. onCreate wires a scroll listener and
 * calls loadParents, which reads the fixed category URL from the Volley cache or fetches it as a
 * JSON array. showParents appends one NoteCategory per element to the inherited items list. The
 * scroll listener, the load and its callbacks share the hasMore and loading flags. loading blocks
 * overlapping loads, and hasMore stops the listener from reloading the unpaged list once it has
 * been parsed.
 */
package com.zenvivio.htet.notes;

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
import com.zenvivio.htet.notes.adapter.NoteCategoryAdapter;
import com.zenvivio.htet.notes.model.NoteCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesList extends BaseActivity {
    private RecyclerView recycler;
    private NoteCategoryAdapter parentAdapter;

    /**
     * Starts true so the first bottom-of-list check may load; only showParents changes it, setting
     * it false.
     */
    private boolean hasMore = true;

    /**
     * Set true before each loadParents call and false once a network response arrives or a
     * response is parsed.
     */
    boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_year_questions);

        setupBannerAd();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("HTET Notes");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        LinearLayoutManager manager = new LinearLayoutManager(this);


        recycler = (RecyclerView) this.findViewById(R.id.papers_list);
        recycler.setLayoutManager(manager);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Load again once the list can no longer scroll down
                if (!recyclerView.canScrollVertically(1) && hasMore && !loading && isOnline()) {
                    loading = true;
                    loadParents();
                }

            }


        });


        // The flag is raised before the first load so a scroll event during it cannot start a
        // second one.
        loading = true;
        loadParents();
    }

    @Override
    public final void onRetry() {
        // showParents appends rather than replaces, so the retry must empty items first or the
        // categories would appear twice.
        items.clear();
        loading = true;
        loadParents();
    }

    private void loadParents() {
        LoadingDialog.show(this);

        // The same literal URL is the cache key here and the request URL below, so the cache and
        // the network path refer to one entry.
        Utils.clearStaleEntry("https://www.study-portal.example/android/api/ssc/select/notes/get_notes_parent.php");
        // Serve the categories from the request cache when an entry exists
        Cache.Entry cacheEntry = AppController.getInstance().getRequestQueue().getCache()
                .get("https://www.study-portal.example/android/api/ssc/select/notes/get_notes_parent.php");
        if (cacheEntry != null) {
            try {
                String data;
                data = new String(cacheEntry.data, "UTF-8");
                JSONArray jsonArray = new JSONArray(data);
                showParents(jsonArray);
            } catch (Exception e) {
                showErrorDialog(this, "Some error occured. Please try again after some time.");
            } finally {
                LoadingDialog.dismiss();
            }
        } else {
            JsonArrayRequest jsonArrReq = new JsonArrayRequest("https://www.study-portal.example/android/api/ssc/select/notes/get_notes_parent.php",
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            // loading is cleared before parsing on the network path, so the flag
                            // is lowered even if showParents throws.
                            loading = false;
                            try {
                                showParents(response);
                            } catch (Exception e) {
                                showErrorDialog(NotesList.this, "Some error occured. Please try again after some time.");
                            } finally {
                                LoadingDialog.dismiss();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismiss();
                    showNoNetworkDialog(NotesList.this, "No internet connection. Try again ? ");
                }
            });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonArrReq,
                    "json_array_req");
        }
    }

    private void showParents(JSONArray response) throws JSONException {

        int length = response.length();
        for (int i = 0; i < length; i++) {
            JSONObject obj = response.getJSONObject(i);
            NoteCategory paper = new NoteCategory();
            // Each element needs a string "parent" and an integer "count":
            // {"parent":"Hindi","count":12} becomes a category titled Hindi with count 12, and
            // getInt also accepts a numeric string such as "12".
            paper.title = obj.getString("parent");
            paper.count = obj.getInt("count");
            items.add(paper);
        }
        hasMore = false; // the URL is not paged: the whole list came at once
        loading = false;
        // The adapter is created once and bound to the same items list, so later loads need only a
        // change notification.
        if (parentAdapter == null) {
            parentAdapter = new NoteCategoryAdapter(this, items);
            recycler.setAdapter(parentAdapter);
        }

        if (parentAdapter != null) {
            // Clearing the recycled view pool drops cached row views, so every row is rebound from
            // the updated list.
            recycler.getRecycledViewPool().clear();
            parentAdapter.notifyDataSetChanged();
        }
    }
}
