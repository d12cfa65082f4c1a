/*
 * Lists the note topics under one category. onCreate bumps a visit counter kept in shared
 * preferences, reads the category name from the intent, and starts loadChildren. loadChildren
 * builds the topic URL from the encoded name, reads the Volley cache first, and requests the JSON
 * array over the network only on a miss. showChildren turns each array element into a NoteItem in
 * the inherited items list and installs a new NotesAdapter. onRetry empties that list and loads
 * again.
 */
package com.zenvivio.htet.notes;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zenvivio.htet.notes.adapter.NotesAdapter;
import com.zenvivio.htet.notes.model.NoteItem;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesChild extends BaseActivity {
    private RecyclerView notesRecycler;
    private NotesAdapter adapter;
    String parentName = "";

    int count = 0;

    boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_year_questions);

        setupBannerAd();


        interstitialAd = new InterstitialAd(this);
        userPrefs = getApplicationContext().getSharedPreferences("count", MODE_PRIVATE);
        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        loadInterstitialAd();

        SharedPreferences.Editor editor = userPrefs.edit();

        // The "topics" counter in the "count" preferences file reads as 1 when absent, so the
        // first visit stores 2, the next 3, and so on.
        count = userPrefs.getInt("topics", 1);

        editor.putInt("topics", count + 1);
        // commit writes synchronously, so the new count is stored before the screen continues.
        editor.commit();

        Intent intent = getIntent();
        // The category name serves both as the toolbar title and as the query parameter of the
        // topic request.
        parentName = intent.getStringExtra("parent");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(parentName);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        LinearLayoutManager manager = new LinearLayoutManager(this);


        notesRecycler = (RecyclerView) this.findViewById(R.id.papers_list);
        notesRecycler.setLayoutManager(manager);
        loading = true;


        loadChildren();
    }

    @Override
    public final void onRetry() {
        // Both onRetry and showChildren clear items, so the list is rebuilt from the new response
        // either way.
        items.clear();
        loading = true;
        loadChildren();
    }

    private void loadChildren() {
        String url = null;
        try {
            // URLEncoder applies form encoding, so "Child Development" becomes
            // "Child+Development"; the encoded URL is also the cache key used below.
            url = "https://www.study-portal.example/android/api/ssc/select/notes/get_notes_child.php?parent="
                    + URLEncoder.encode(parentName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LoadingDialog.show(this);

        Utils.clearStaleEntry(url);
        // Serve the topics from the request cache when an entry exists
        Cache.Entry cacheEntry = AppController.getInstance().getRequestQueue().getCache().get(url);
        if (cacheEntry != null) {
            try {
                String data;
                data = new String(cacheEntry.data, "UTF-8");
                // A JSONException from parsing or from showChildren lands in the catch and shows
                // the error dialog, while finally still closes the loading dialog.
                JSONArray jsonArray = new JSONArray(data);
                showChildren(jsonArray);
            } catch (Exception e) {
                showErrorDialog(this, "Some error occured. Please try again after some time.");
            } finally {
                LoadingDialog.dismiss();
            }
        } else {
            // This JsonArrayRequest constructor issues a GET, and Volley delivers the parsed array
            // to the listener on the main thread.
            JsonArrayRequest jsonArrReq = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {

                            try {
                                showChildren(response);
                            } catch (Exception e) {
                                showErrorDialog(NotesChild.this, "Some error occured. Please try again after some time.");
                            } finally {
                                LoadingDialog.dismiss();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismiss();
                    showNoNetworkDialog(NotesChild.this, "No internet connection. Try again ? ");
                }
            });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonArrReq,
                    "json_array_req");
        }
    }

    private void showChildren(JSONArray response) throws JSONException {
        // Clearing first keeps a repeated load from duplicating topics.
        items.clear();
        for (int i = 0; i < response.length(); i++) {
            JSONObject obj = response.getJSONObject(i);
            NoteItem paper = new NoteItem();
            // Each element needs string fields "child" and "id": {"child":"Algebra","id":"7"}
            // yields a NoteItem titled Algebra with id 7 under this screen's category. A missing
            // key or a non-numeric id throws and aborts the whole list.
            paper.title = obj.getString("child");
            paper.parent = parentName;
            paper.id = Integer.parseInt(obj.getString("id"));
            items.add(paper);
        }
        LoadingDialog.dismiss();
        if (items != null) {
            // A fresh adapter is built on every load rather than notifying an existing one.
            adapter = new NotesAdapter(this, items);
            notesRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
