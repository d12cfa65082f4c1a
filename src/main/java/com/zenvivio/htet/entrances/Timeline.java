/*
 * Shows the dated milestones of one entrance as a vertical timeline, fetched as a JSON array by
 * the numeric id extra. Each load checks the request cache first and parses synchronously on a
 * hit; otherwise it queues a network request. Either way, bindTimeline rebuilds the list and
 * installs a new adapter. Each item is marked upcoming, completed or invalid by comparing its date
 * with today's. Pull to refresh repeats the load.
 */
package com.zenvivio.htet.entrances;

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
import com.zenvivio.htet.entrances.adapter.TimelineAdapter;
import com.zenvivio.htet.model.DateStatus;
import com.zenvivio.htet.model.LayoutMode;
import com.zenvivio.htet.model.TimelineItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Timeline extends BaseActivity {

    private List<TimelineItem> timelineItems = new ArrayList<>();
    private boolean showStatus;
    private int layoutMode;
    private RecyclerView recyclerView;
    private TimelineAdapter adapter;
    int entranceId = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    boolean forceReload = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        setupBannerAd();
        Intent intent = getIntent();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timeline.this.onBackPressed();
            }
        });
        toolbar.setTitle(intent.getStringExtra("sname"));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Both values are fixed here, so the vertical layout manager below is always chosen and
        // the adapter always receives showStatus as true.
        layoutMode = LayoutMode.VERTICAL;
        showStatus = true;
        // The id extra must be a decimal integer string; parseInt throws otherwise and onCreate
        // stops.
        entranceId = Integer.parseInt(intent.getStringExtra("id"));
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = layoutMode == LayoutMode.HORIZONTAL ? new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false) : new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false);

        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to its content do not change its own size.
        recyclerView.setHasFixedSize(true);
        loadTimeline();
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //code for refresh operation
                onRetry();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public final void onRetry() {
        forceReload = true;
        loadTimeline();
    }


    private void loadTimeline() {
        // Only the id varies, so each entrance has its own cache key and a refresh reuses the same
        // key.
        String url = "https://testprep.example/android/api/entrance1/select/get_timeline.php?id=" + entranceId;
        LoadingDialog.show(this);
        Utils.clearStaleEntry(url);
        Cache.Entry cachedJobData = AppController.getInstance().getRequestQueue().getCache().get(url);
        if (cachedJobData != null) {
            try {
                String categoryResult = new String(cachedJobData.data, "UTF-8");
                JSONArray resultArray = new JSONArray(categoryResult);
                bindTimeline(resultArray);
            } catch (Exception e) {
                // Any failure, including malformed JSON, shows the same generic message rather
                // than the exception text.
                showErrorDialog(this, "Some error occured. Please try again after some time.");
            } finally {
                LoadingDialog.dismiss();
            }
        } else {

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            JSONArray resultArray = response;
                            try {

                                bindTimeline(resultArray);
                            } catch (Exception e) {
                                showErrorDialog(Timeline.this, "Some error occured. Please try again after some time.");
                            } finally {
                                LoadingDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismiss();
                    showNoNetworkDialog(Timeline.this, "No internet connection. Try again ? ");
                }
            });
            AppController.getInstance().addToRequestQueue(jsonArrayRequest, "json_array_req");
        }

    }

    private void bindTimeline(JSONArray response) throws JSONException {
        // Clearing first makes a refresh replace the list instead of appending to the entries
        // already shown.
        timelineItems.clear();
        for (int i = 0; i < response.length(); i++) {
            JSONObject jsonObject = response.getJSONObject(i);
            // The label joins title and remark with one space. The raw time text is kept alongside
            // its computed status.
            TimelineItem item = new TimelineItem(
                    jsonObject.getString("title") + " " + jsonObject.getString("remark"),
                    jsonObject.getString("time"),
                    parseDateStatus(jsonObject.getString("time")));
            timelineItems.add(item);
        }
        // The caller's finally block dismisses the dialog again; this first dismissal hides it
        // before the adapter is set.
        LoadingDialog.dismiss();
        // A new adapter is built on every load, replacing the previous one on the RecyclerView.
        adapter = new TimelineAdapter(timelineItems, layoutMode, showStatus);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Compares dates at day precision. Today's date is formatted and reparsed to drop the time of
     * day, and the item text is parsed with the same pattern.
     */
    private static DateStatus parseDateStatus(String dateText) {
        SimpleDateFormat simpleDateFormat = null;
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));

            Date date = simpleDateFormat.parse(dateText);
            // Only a strictly later date is UPCOMING; the same day gives compareTo 0 and so
            // COMPLETED, as do past days.
            if (date.compareTo(currentDate) > 0) {
                return DateStatus.UPCOMING;
            } else {
                return DateStatus.COMPLETED;
            }
        } catch (Exception e) {
            // Text that does not match yyyy-MM-dd makes parse throw; the trace is printed and
            // INVALID is returned.
            e.printStackTrace();
        }
        return DateStatus.INVALID;
    }
}
