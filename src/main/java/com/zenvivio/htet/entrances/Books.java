/*
 * Pages an exam's books into one growing list. onCreate reads the title and base URL extras and
 * loads the first page, and a scroll listener loads the next page once the list can no longer
 * scroll down. Each request appends the current offset to the URL. addBooks appends the parsed
 * books to the inherited items list and advances offset by the number received, while hasMore and
 * isLoading decide whether another page may be asked for. onRetry starts again from offset 0 with
 * an empty list.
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
import com.zenvivio.htet.entrances.adapter.BookAdapter;
import com.zenvivio.htet.entrances.details.EntranceDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The books of an exam, a page at a time from the `url` extra (it ends in `&limit=`).
 */
public class Books extends BaseActivity {

    public RecyclerView recyclerView;
    private BookAdapter adapter;
    private String url;
    /**
     * Number of books received so far; it is appended to the URL of the next request.
     */
    private int offset = 0;
    /**
     * Turns false once a page comes back with fewer than 10 books.
     */
    private boolean hasMore = true;
    /**
     * Set before a scroll-triggered request and cleared on both response paths, so scrolling
     * starts only one page request at a time.
     */
    boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Books.this.onBackPressed();
            }
        });
        toolbar.setTitle(getIntent().getStringExtra("sname") + " Books");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setupBannerAd();
        url = getIntent().getStringExtra("url");
        recyclerView = findViewById(R.id.category_jobs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom; a request goes out only when
                // scrolling settles there, more pages may exist, none is in flight and the device
                // is online.
                if (!recyclerView.canScrollVertically(1) && hasMore && !isLoading && isOnline()) {
                    isLoading = true;
                    loadBooks();
                }
            }
        });
        loadBooks();
    }

    @Override
    public final void onRetry() {
        // Both are reset together so the list and the URL offset stay in step and the next page
        // starts from the first book.
        offset = 0;
        items.clear();
        loadBooks();
    }

    private void loadBooks() {
        LoadingDialog.show(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url + offset,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            addBooks(response);
                        } catch (Exception e) {
                            showErrorDialog(Books.this, e.getMessage());
                        } finally {
                            isLoading = false;
                            LoadingDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
                LoadingDialog.dismiss();
                showNoNetworkDialog(Books.this, "No internet connection. Try again ? ");
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest, "json_array_req");
    }

    private void addBooks(JSONArray resultArray) throws JSONException {
        int arrayLength = resultArray.length();
        for (int i = 0; i < arrayLength; i++) {
            JSONObject jsonObject = resultArray.getJSONObject(i);
            EntranceDetail book = new EntranceDetail();
            book.name = jsonObject.getString("name");
            book.url = jsonObject.getString("url");
            book.code = jsonObject.getString("code");
            book.description = jsonObject.getString("description");
            items.add(book);
        }
        // Example: a first page of 10 gives offset 10 and hasMore true; a second page of 4 gives
        // offset 14 and hasMore false, so further scrolling loads nothing.
        hasMore = arrayLength >= 10;
        // Built once and kept, since later pages only add to the same items list.
        if (adapter == null) {
            adapter = new BookAdapter(this, items);
            recyclerView.setAdapter(adapter);
        }
        // Drops the cached row views before the full refresh below.
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        offset += arrayLength;
    }
}
