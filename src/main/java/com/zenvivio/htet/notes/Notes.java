/*
 * Shows one note as an HTML page with rendered math. onCreate reads the note title and id from the
 * launching intent, sets up the toolbar and WebView, and calls loadNotes. loadNotes serves the
 * page from the Volley request cache when an entry exists, and otherwise fetches it with a
 * StringRequest. On either path showHtml appends the MathJax setup and hands the page to the
 * WebView. Both paths show the loading dialog first and dismiss it whatever the outcome, showing
 * an error or no-network dialog on failure; onRetry repeats the same load.
 */
package com.zenvivio.htet.notes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.dialog.LoadingDialog;
import com.google.android.gms.ads.InterstitialAd;

public class Notes extends BaseActivity {
    WebView webView;

    ProgressBar progressBar;

    private boolean firstLoad = true;

    String childTitle = "";

    int noteId = 0;

    /**
     * Holds the last page handed to the WebView, including the appended MathJax scripts; each
     * showHtml call replaces it.
     */
    String htmlContent = "";

    int count = 0;

    @Override
    public final void onRetry() {
        loadNotes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        setupBannerAd();

        interstitialAd = new InterstitialAd(this);

        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        loadInterstitialAd();

        webView = (WebView) this.findViewById(R.id.webview);
        // JavaScript must be on, or the MathJax scripts appended in showHtml would never run and
        // formulas would stay as raw TeX.
        webView.getSettings().setJavaScriptEnabled(true);


        Intent intent = getIntent();
        childTitle = intent.getStringExtra("child");
        // The id arrives as a string extra: "42" gives noteId 42 and a request ending in ?id=42,
        // while a missing or non-numeric value makes parseInt throw here.
        noteId = Integer.parseInt(intent.getStringExtra("id"));

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(childTitle);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar_cyclic);

        // Loading starts only after webView and progressBar are bound, because showHtml uses both
        // on the cache path and in the network callback.
        loadNotes();


    }

    private void loadNotes() {

        // noteId is an int, so it needs no URL encoding; the same string is the cache key below,
        // so the two must stay identical.
        String url = "https://www.study-portal.example/android/api/ssc/select/notes/get_all_notes.php?id=" + noteId;

        LoadingDialog.show(this);

        // Called before the lookup, so the entry read next reflects whatever this leaves in the
        // cache.
        Utils.clearStaleEntry(url);
        // Serve the notes from the request cache when an entry exists
        Cache.Entry cacheEntry = AppController.getInstance().getRequestQueue().getCache().get(url);
        // A cache hit is handled synchronously with no network request, and the stored bytes are
        // decoded as UTF-8 before display.
        if (cacheEntry != null) {
            try {
                String data;
                data = new String(cacheEntry.data, "UTF-8");
                showHtml(data);
            } catch (Exception e) {
                showErrorDialog(Notes.this, "Some error occured. Please try again after some time.");
            } finally {
                LoadingDialog.dismiss();
            }
        } else {
            // On a miss the page arrives later through Volley's listener, which runs on the main
            // thread, so the WebView can be updated directly.
            StringRequest jsonArrReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {
                        showHtml(response);
                    } catch (Exception e) {
                        showErrorDialog(Notes.this, "Some error occured. Please try again after some time.");
                    } finally {
                        LoadingDialog.dismiss();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The loading dialog is closed before the no-network prompt so the two never
                    // stack.
                    LoadingDialog.dismiss();
                    showNoNetworkDialog(Notes.this, "No internet connection. Try again ? ");
                }
            });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonArrReq,
                    "json_array_req");
        }
    }

    private void showHtml(String response) {
        htmlContent = response;
        // Append the MathJax configuration and loader so formulas are rendered
        htmlContent += "<script type='text/x-mathjax-config'>MathJax.Hub.Config({\n" +
                "  tex2jax: {inlineMath: [['$','$'], ['\\\\(','\\\\)']]},\n" +
                "   CommonHTML: {\n" +
                "    scale: 100\n" +
                "  } \n" +
                "});</script> <script type='text/javascript' src='https://cdnjs.cloudflare.com/ajax/libs/mathjax/2.7.2/MathJax.js?config=TeX-MML-AM_CHTML'></script>";

        // loadData treats the whole string as the document; the progress bar is hidden only after
        // the content has been handed over.
        webView.loadData(htmlContent, "text/html", "UTF-8");
        progressBar.setVisibility(View.GONE);
    }

}
