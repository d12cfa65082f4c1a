/*
 * Shows a paged list of practice tests for one category and length. The tests come as JSON arrays
 * from a remote endpoint and are kept in a shared list that the adapter renders. onCreate reads
 * the user id and intent extras, raises a stored launch counter, wires the list, scroll and swipe
 * listeners, and starts the first load. Each later page is requested when the list cannot scroll
 * further down. The offset, hasMore and loading fields control paging. onRetry resets the offset
 * and the list before reloading, and a back press may show an interstitial ad depending on the
 * launch counter and showAd.
 */
package com.zenvivio.htet.test.practice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.dialog.LoadingDialog;
import com.zenvivio.htet.test.adapter.PracticeTestAdapter;
import com.zenvivio.htet.test.models.TestCategory;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PracticeTests extends BaseActivity {
    public RecyclerView sectionList;
    /**
     * The adapter is handed this list itself, so items added or cleared here appear after
     * notifyDataSetChanged; every item added is a TestCategory.
     */
    public List<Object> tests = new ArrayList<>();
    private PracticeTestAdapter adapter;
    /**
     * Number of items received so far; it is sent as the limit query parameter, so the server gets
     * the start position of the next page.
     */
    private int offset = 0;
    /**
     * Becomes false once a page shorter than 10 arrives, which stops the scroll listener from
     * asking for more.
     */
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Only the scroll listener sets this to true, and both response callbacks clear it, so one
     * bottom-of-list fetch runs at a time; the initial and retry loads do not set it.
     */
    boolean loading = false;
    /**
     * Value read from preferences before the stored count is raised; the back press uses it to
     * decide whether an ad may show.
     */
    int launchCount = 0;
    String userId = "0";
    boolean showAd = true;
    private String category = "";
    private String length = "";
    private void loadTests() {
        String url = null;
        String cat = "";
        try {
            // The category is URL-encoded so spaces and symbols survive the query string; userId,
            // offset and length are appended as they are.
            cat = URLEncoder.encode(category, "utf-8");
            url = "https://www.testsite.example/android/api/tests/select/get_practice_tests2.php?category=" + cat + "&id=" + userId + "&limit=" + offset + "&length=" + length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The dialog is closed on every path: in finally on success and directly in the error
        // callback.
        LoadingDialog.show(this);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response1) {
                        JSONArray response = (JSONArray) response1;
                        loading = false;
                        try{
                            int len = response.length();
                            // An offset of zero means a first page or a refresh, so old items are
                            // dropped before the new ones are added.
                            if (offset==0) {
                                tests.clear();
                            }
                            for (int i=0; i<len; i++) {
                                JSONObject test = response.getJSONObject(i);
                                TestCategory ts = new TestCategory();
                                ts.type = test.getString("name");
                                ts.id = test.getString("id");
                                ts.cost = test.getString("cost");
                                ts.status = test.getInt("status");
                                tests.add(ts);
                            }
                            // a page holds 10 items; a shorter page is the last one
                            if (len<10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            // The adapter is built once, on the first successful page; later pages
                            // reuse it with the same list.
                            if (offset == 0 && adapter == null) {
                                adapter = new PracticeTestAdapter(PracticeTests.this, tests);
                                sectionList.setAdapter(adapter);
                            }
                            if (adapter!=null) {
                                // Recycled views are discarded before notifying, so every row is
                                // bound again from the updated list.
                                sectionList.getRecycledViewPool().clear();
                                adapter.notifyDataSetChanged();
                            }
                            // The offset grows by the rows received, e.g. pages of 10, 10 and 7
                            // give offsets 10, 20 and 27, and the short last page sets hasMore
                            // false.
                            offset+=len;
                        } catch (Exception e) {
                            showErrorDialog(PracticeTests.this,"Some error occured. Please try again after some time.");
                        } finally {
                            LoadingDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing loading lets the next scroll to the bottom request the same page again.
                loading = false;
                LoadingDialog.dismiss();
                showNoNetworkDialog(PracticeTests.this, "Some error occured. Please try again after some time.");
            }
        });
        AppController.getInstance().addToRequestQueue(req, "json_array_req");
    }
    @Override
    public void onBackPressed() {
        // An ad is tried only when the launch count is a multiple of four, e.g. 4 or 8, and showAd
        // is true; a new ad is then loaded whether or not one was shown.
        if(launchCount % 4 == 0 && showAd){
            if (isOnline()){
                if (interstitialAd.isLoaded() ) {
                    interstitialAd.show();
                }
            }
            loadInterstitialAd();
        }
        super.onBackPressed();
    }
    @Override
    public void onRetry() {
        // The offset must be zero before loadTests, so the response clears the list and is handled
        // as a first page.
        offset = 0;
        tests.clear();
        loadTests();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_lists);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setupBannerAd();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        loadInterstitialAd();
        SharedPreferences data = getSharedPreferences("UserData", MODE_PRIVATE);
        userId = data.getString("id","0");
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        length = intent.getStringExtra("length");
        userPrefs = getApplicationContext().getSharedPreferences("count", MODE_PRIVATE);
        SharedPreferences.Editor editor = userPrefs.edit();
        // The first launch reads the default 1 and stores 2; launchCount keeps the value from
        // before the increment.
        launchCount = userPrefs.getInt("job_detail",1);
        editor.putInt("job_detail", launchCount + 1); // Storing integer
        editor.commit(); // commit changes
        toolbar.setTitle("Practice Tests");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        sectionList = (RecyclerView) findViewById(R.id.paper_sections);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        sectionList.setLayoutManager(mLinearLayoutManager);
        sectionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When canScrollVertically(1) is false the last row is visible; a page is fetched
                // only if more exist, none is in flight and the device is online.
                if(!recyclerView.canScrollVertically(1) && hasMore && !loading){
                    if(isOnline()){
                        loading = true;
                        loadTests();
                    }

                }
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRetry();
                // The swipe spinner stops at once; the loading dialog shows progress instead.
                swipeRefresh.setRefreshing(false);
            }
        });
        loadTests();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Any request code except 102 reloads the list from the start and recomputes showAd.
        if(requestCode != 102){
            onRetry();
            userPrefs = getApplicationContext().getSharedPreferences("count", MODE_PRIVATE);
            SharedPreferences.Editor editor = userPrefs.edit();
            int dataDetail = userPrefs.getInt("details",2);
            // showAd is false when details minus one is even, e.g. 3 gives 2 and hides the ad,
            // while the default 2 gives 1 and keeps it.
            if((dataDetail - 1 ) % 2 == 0){
                showAd = false;
            } else {
                showAd = true;
            }
        }
    }
}
