/*
 * Shows the sections of one previous-year paper with their question counts. onCreate reads the
 * paper name from the "paper_name" extra and starts loadSections. loadSections answers from the
 * Volley cache when an entry exists and otherwise requests the JSON array from the server. Either
 * way, showSections appends rows to the inherited items list and refreshes the SectionAdapter. The
 * loading and hasMore flags gate the scroll listener, and onRetry clears items before reloading so
 * rows are not listed twice.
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
import com.zenvivio.htet.questions.adapters.SectionAdapter;
import com.zenvivio.htet.questions.model.QuestionMeta;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperSections extends BaseActivity {

    private String paperName = "";
    private SectionAdapter adapter;
    private RecyclerView sectionsList;
    private boolean hasMore = true;
    boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_year_questions);
        setupBannerAd();
        paperName = getIntent().getStringExtra("paper_name");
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
        sectionsList = (RecyclerView) findViewById(R.id.papers_list);
        sectionsList.setLayoutManager(layoutManager);

        sectionsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // at the bottom. A load also needs hasMore, which showSections sets to false.
                if (!recyclerView.canScrollVertically(1)
                        && hasMore && !loading && isOnline()) {
                    loadSections();
                }
            }
        });
        // Marks a load as running so a scroll event during the first load does not start a second
        // one.
        loading = true;
        loadSections();
    }

    @Override
    public void onRetry() {
        // showSections appends, so clearing first keeps the rows from appearing twice.
        items.clear();
        loading = true;
        loadSections();
    }

    private void loadSections() {


        String query = null;
        try {
            // The paper name is URL-encoded so spaces and symbols survive in the query. Java
            // always supports UTF-8, so in practice the catch never leaves query null.
            query = "https://api.studyportal.example/android/api/ssc/select/get_paper_sections.php?paper="
                    + URLEncoder.encode(paperName, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // The dialog is dismissed on every path below: in finally on the cache path and in the
        // success callback, and directly in the error callback.
        LoadingDialog.show(this);
        String ServerURL = query;

        // remove dirty cache
        Utils.clearStaleEntry(ServerURL);

        // Once the stale entry is cleared, any entry still cached is served without a network
        // call.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get(ServerURL);

        String data = "";
        if (entry != null) {
            // fetch the data from cache
            try {
                // The cache path runs synchronously, so showSections finishes before loadSections
                // returns.
                data = new String(entry.data, "UTF-8");
                JSONArray response = new JSONArray(data);
                showSections(response);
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
                            JSONArray response = (JSONArray) resp;
                            // Volley delivers responses on the main thread, so changing items and
                            // the adapter here is allowed.
                            loading = false;
                            try {
                                showSections(response);
                            } catch (Exception e) {
                                showErrorDialog(PaperSections.this, "Some error occured. Please try again after some time.");
                            } finally {
                                LoadingDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismiss();
                    // Any Volley error, including a server error, shows the no-network dialog.
                    showNoNetworkDialog(PaperSections.this, "No internet connection. Try again ? ");
                }
            });
            AppController.getInstance().addToRequestQueue(req, "json_array_req");
        }
    }

    /**
     * Appends one QuestionMeta per row, reading "section" as the title and "questions" as the
     * count. A missing key throws JSONException after the earlier rows of this response have
     * already been added.
     */
    private void showSections(JSONArray response) throws JSONException {

        int size = response.length();

        for(int i=0; i<size; i++){
            JSONObject res = response.getJSONObject(i);
            QuestionMeta qm = new QuestionMeta();
            qm.title = res.getString("section");
            qm.questionCount = res.getInt("questions");
            items.add(qm);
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
            adapter = new SectionAdapter(this, items);
            sectionsList.setAdapter(adapter);
        }
        if(adapter != null){
            // Clearing the recycled view pool makes every row be built again after the full
            // refresh instead of reused.
            sectionsList.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }
    }
}
