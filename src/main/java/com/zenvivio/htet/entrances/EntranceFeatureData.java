/*
 * Shows one feature post in a WebView, fetched by numeric post id, and keeps a loading dialog open
 * until the first page finishes. Links on the site's own host stay in the WebView, other links go
 * to whatever app handles them, and files the page offers are queued with the system download
 * manager. The back key walks the WebView history before leaving the screen. This activity loads
 * its own interstitial through an overridden loadInterstitialAd.
 */
package com.zenvivio.htet.entrances;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.dialog.LoadingDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class EntranceFeatureData extends BaseActivity {

    String imageUrl = "";
    WebView webView;
    int postId;
    public InterstitialAd interstitialAd3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        setupBannerAd();

        Intent intent = getIntent();
        // post_id must be a decimal integer string; Integer.parseInt throws on a missing or
        // non-numeric extra, which ends onCreate.
        postId = Integer.parseInt(intent.getStringExtra("post_id"));
        imageUrl = intent.getStringExtra("image");

        // Dismissed in onPageFinished, so it stays visible until the WebView reports the page
        // done.
        LoadingDialog.show(this);


        Toolbar toolbar = findViewById(R.id.toolbar);

        //set back button click listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntranceFeatureData.this.onBackPressed();
            }
        });

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(intent.getStringExtra("title"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        interstitialAd3 = new InterstitialAd(this);

        interstitialAd3.setAdUnitId("YOUR_ENTRANCE_FEATURE_INTERSTITIAL_ID");
        // Must follow the assignment above, because the overridden loadInterstitialAd loads into
        // interstitialAd3 and would fail on a null field.
        loadInterstitialAd();

        AdView adView3 = findViewById(R.id.adView3);
        adView3.loadAd(new AdRequest.Builder().build());

        webView = findViewById(R.id.college_detail);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.dismiss();
            }

            // Returning false lets the WebView load the URL itself, and returning true stops it.
            // Only an exact match on the www host stays inside, so the bare domain or any other
            // subdomain goes to an external app.
            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);
                String host = uri.getHost();

                if ("www.testprep.example".equals(host))
                    return false;
                Intent intent1 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                // If no app can open the link, the exception is swallowed and true is still
                // returned, so the tap does nothing.
                try {
                    view.getContext().startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    // no app opens this link
                }
                return true;

            }

        });

        //Downloadfile
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // Passing the WebView's cookies and user agent lets the download manager fetch
                // files that need the same session as the page.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saves under the app's own external-files Downloads folder, using the same name
                // that was guessed from the URL, content disposition and MIME type for the title.
                request.setDestinationInExternalFilesDir(EntranceFeatureData.this, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
                        Toast.LENGTH_LONG).show();
            }
        });

        webView.loadUrl("https://www.testprep.example/android/api/entrance1/select/get_entrance_feature_data.php?id=" + postId);
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {

        // Consumes the back key only while there is WebView history; on the first page it falls
        // through to the normal back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Replaces the base loader so ads load into this screen's own interstitial rather than the
     * inherited one.
     */
    @Override
    public final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd3.loadAd(adRequest);
    }
}
