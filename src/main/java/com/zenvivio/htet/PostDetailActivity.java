/*
 * Shows one post, whose id and title arrive as intent extras, by loading the server's post-content
 * page for that id in a WebView under a toolbar with a back arrow. A banner ad is attached through
 * the base class, and a loading dialog covers the screen until the page finishes.
 */
package com.zenvivio.htet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvivio.htet.base.BaseActivity;
import com.zenvivio.htet.dialog.LoadingDialog;

public class PostDetailActivity extends BaseActivity {

    WebView webView;
    int postId;
    String imageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setupBannerAd, which reads the content view set here.
        setContentView(R.layout.activity_post_details);

        // Ad

        setupBannerAd();

        Intent in = getIntent();
        // Integer.parseInt throws NumberFormatException when the extra is missing or not numeric,
        // which ends onCreate.
        postId = Integer.parseInt(in.getStringExtra("post_id"));
        imageUrl = in.getStringExtra("image");

        LoadingDialog.show(this);
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        tb.setNavigationOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
               // The toolbar's back arrow behaves exactly like the system back key.
               onBackPressed();
            }
        });

        tb.setTitleTextColor(Color.WHITE);
        tb.setTitle(in.getStringExtra("title"));
        tb.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        webView = (WebView) findViewById(R.id.college_detail);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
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

        });
        // For post_id "42" this loads get_post_content.php?id=42.
        String requestURL = "https://www.testprep.example/android/api/du/get_post_content.php?id="+postId;

        webView.loadUrl(requestURL);

    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

}
