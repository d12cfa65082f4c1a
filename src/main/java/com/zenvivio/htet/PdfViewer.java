package com.zenvivio.htet;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvivio.htet.dialog.LoadingDialog;

public class PdfViewer extends AppCompatActivity {
WebView webView;
ProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        webView = (WebView) findViewById(R.id.webview);
      progressBar = (ProgressBar) findViewById(R.id.progressbar);

        webView.getSettings().setJavaScriptEnabled(true);
        Intent intent = getIntent();
        // There is no null check here; the value is passed unchanged to loadUrl at the end of
        // onCreate.
        String url = intent.getStringExtra("url");

        LoadingDialog.show(PdfViewer.this);
      webView.setWebViewClient(new WebViewClient(){
			  @Override
			  public void onPageStarted(WebView view, String url, Bitmap favicon) {
				  super.onPageStarted(view, url, favicon);

			  }
			  public void onPageFinished(WebView view, String url) {
				  super.onPageFinished(view, url);
				  LoadingDialog.dismiss();

			  }
			  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				  // The host must match exactly, so a link to testprep.example without the www
				  // prefix, or to a subdomain, opens in an external app.
				  if ("www.testprep.example".equals(Uri.parse(url).getHost())) {
					  // This is my web site, so do not override; let my WebView load the page
					  return false;
				  }

				  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				  try {
					  webView.getContext().startActivity(intent);
				  } catch (ActivityNotFoundException e) {
					  // no app opens this link
				  }
				  // Returning true in both outcomes stops the WebView from loading the link
				  // itself; when no app can open it, the tap does nothing.
				  return true;
			  }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // Cookies and the user agent are copied so the DownloadManager's separate request
                // carries the same session as the page that started it.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The name is guessed from the URL, the Content-Disposition header and the MIME
                // type, and the file lands in this app's external Downloads folder.
                request.setDestinationInExternalFilesDir(PdfViewer.this, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
                        Toast.LENGTH_LONG).show();

            }
        });
        webView.loadUrl(url);

        // loadUrl returns before the page loads, so the bar is hidden at once and only the loading
        // dialog shows progress.
        progressBar.setVisibility(View.GONE);


    }
}
