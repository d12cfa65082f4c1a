/*
 * Lists the sections of one exam. onCreate reads the "sname" and "id" extras, sets up the toolbar
 * and the list, then loadSections requests the exam's sections as a JSON array through the
 * app-wide Volley queue while a loading dialog shows. showSections turns each array element into
 * an EntranceSummary, refills the inherited items list and sets a fresh JobDetailAdapter; onRetry
 * repeats the same request.
 */
package com.zenvivio.htet.entrances;

import android.graphics.Color;
import android.os.Bundle;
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
import com.zenvivio.htet.entrances.adapter.JobDetailAdapter;
import com.zenvivio.htet.entrances.details.EntranceSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sections of an exam (eligibility, syllabus, ...); a row opens the section's page.
 */
public class BasicDetails extends BaseActivity {

    public RecyclerView recyclerView;
    private String entranceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BasicDetails.this.onBackPressed();
            }
        });
        toolbar.setTitle(getIntent().getStringExtra("sname"));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setupBannerAd();
        // The id goes into the request URL as it is, so it must be read before loadSections runs
        // below.
        entranceId = getIntent().getStringExtra("id");
        recyclerView = findViewById(R.id.category_jobs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadSections();
    }

    /**
     * Retry hook from BaseActivity; it reloads with the same entranceId, and because showSections
     * clears the list first, rows are not doubled.
     */
    @Override
    public final void onRetry() {
        loadSections();
    }

    private void loadSections() {
        String url = "https://www.testprep.example/android/api/entrance1/select/get_entrance_features.php?id=" + entranceId;
        LoadingDialog.show(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A missing "id" or "label" key, or an element that is not an object,
                        // throws inside showSections and its message goes to an error dialog;
                        // finally dismisses the loading dialog on both paths.
                        try {
                            showSections(response);
                        } catch (Exception e) {
                            showErrorDialog(BasicDetails.this, e.getMessage());
                        } finally {
                            LoadingDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whatever its cause, ends here with the same no-network
                // dialog.
                LoadingDialog.dismiss();
                showNoNetworkDialog(BasicDetails.this, "No internet connection. Try again ? ");
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest, "json_array_req");
    }

    private void showSections(JSONArray response) throws JSONException {
        // Emptied first so each load replaces the list; an empty array leaves an empty list behind
        // a new adapter.
        items.clear();
        for (int i = 0; i < response.length(); i++) {
            JSONObject jsonObject = response.getJSONObject(i);
            EntranceSummary section = new EntranceSummary();
            section.id = jsonObject.getInt("id");
            section.label = jsonObject.getString("label");
            items.add(section);
        }
        recyclerView.setAdapter(new JobDetailAdapter(this, items));
    }
}
