/*
 * Shows a paged list of exams that have previous-year papers, fetching JSON arrays from a remote
 * endpoint and feeding them to a PreviousYearPapersAdapter. loadPapers first checks the Volley
 * cache and parses a hit synchronously; otherwise it queues a network request. Both paths end in
 * addPapers, which appends entries, updates hasMore and offset, and refreshes the adapter.
 * Reaching the bottom of the list requests the next page while the loading flag blocks overlapping
 * requests, and onRetry starts over from the first page.
 */
package com.zenvivio.htet.papers;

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
import com.zenvivio.htet.questions.model.QuestionMeta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousYearQuestions extends BaseActivity {

    /**
     * This same list object is handed to the adapter, so appending here and notifying is how new
     * pages reach the screen, and clearing it empties the adapter's data too.
     */
    public List<Object> papers = new ArrayList<>();
    public RecyclerView papersList;
    boolean needsReload = true;
    /**
     * True while a page is being fetched; it is reset in addPapers or on errors so the scroll
     * listener can start the next request.
     */
    boolean loading = false;
    boolean refreshing = false;
    private PreviousYearPapersAdapter adapter;
    /**
     * Number of entries received so far, sent as the limit query parameter to ask for the next
     * page.
     */
    private int offset = 0;
    /**
     * Becomes false once a page arrives with fewer than 10 entries, which stops loads triggered by
     * scrolling.
     */
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_previous_year_questions);

        setupBannerAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("Previous year questions");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        papersList = (RecyclerView) findViewById(R.id.papers_list);
        papersList.setLayoutManager(linearlayoutmanager);
        papersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerview, int i) {
                // load the next page once the list cannot scroll further down
                if (!recyclerview.canScrollVertically(1) && hasMore && !loading && isOnline()) {
                    // Setting loading before the call keeps further scroll events from requesting
                    // the same page again.
                    loading = true;
                    needsReload = true;
                    loadPapers();
                }
            }
        });
        loadPapers();
    }

    @Override
    public final void onRetry() {
        refreshing = true;
        needsReload = true;
        // Resetting offset and clearing the list makes the next request fetch the first page again
        // instead of appending to old data.
        offset = 0;
        papers.clear();
        loadPapers();
        refreshing = false;
    }

    private void loadPapers() {
        String url = "https://api.testprep.example/android/api/dsssb/select/get_previous_year_paper_new.php?limit=" + offset;
        LoadingDialog.show(this);
        Utils.clearStaleEntry(url);
        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
        // A cached response is parsed on the spot and the method returns without a network
        // request; finally dismisses the dialog on both success and parse failure.
        if (entry != null) {
            try {
                String s = new String(entry.data,"UTF-8");
                JSONArray jsonArray = new JSONArray(s);
                addPapers(jsonArray);
            } catch (final Exception ex) {
                // On a parse failure, entries added before the bad one stay in papers, while
                // offset and hasMore keep their old values because addPapers stops before updating
                // them.
                loading = false;
                showErrorDialog(this, "Some error occured. Please try again after some time.");
            } finally {
                LoadingDialog.dismiss();
            }
            return;
        }
        JsonArrayRequest jsonarrayrequest = new JsonArrayRequest(url, new Response.Listener() {
            @Override
            public final void onResponse(Object obj) {
                JSONArray jsonArray = (JSONArray) obj;
                try {
                    addPapers(jsonArray);
                } catch (final Exception ex) {
                    loading = false;
                    showErrorDialog(PreviousYearQuestions.this, "Some error occured. Please try again after some time.");
                } finally {
                    LoadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError volleyerror) {
                // Clearing loading lets a later scroll or retry try again after a network error.
                loading = false;
                LoadingDialog.dismiss();
                showNoNetworkDialog(PreviousYearQuestions.this, "No internet connection. Try again ? ");
            }
        });
        AppController.getInstance().addToRequestQueue(jsonarrayrequest, "json_array_req");
    }

    private void addPapers(JSONArray jsonArray) throws JSONException {
        // Example: a first page of 10 entries leaves offset at 10 and hasMore true, so the next
        // request asks with limit=10. A following page of 4 moves offset to 14 and sets hasMore
        // false.
        int k = jsonArray.length();
        for (int j = 0; j < k; j++) {
            final JSONObject jsonobject = jsonArray.getJSONObject(j);
            QuestionMeta paper = new QuestionMeta();
            // getString and getInt throw JSONException when a key is missing or has the wrong
            // type, and the callers turn that into an error dialog.
            paper.title = jsonobject.getString("title");
            paper.paperCount = jsonobject.getInt("count");
            paper.postId = jsonobject.getInt("post_id");
            papers.add(paper);
        }
        // a page shorter than 10 entries means there is nothing more to load
        hasMore = k<10 ? false : true;
        loading = false;
        // The adapter is created with the first page only; later pages reuse it together with the
        // shared list.
        if (adapter == null) {
            adapter = new PreviousYearPapersAdapter(this, papers);
            papersList.setAdapter(adapter);
        }
        if (adapter != null) {
            papersList.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }
        offset = k + offset;
    }
}
