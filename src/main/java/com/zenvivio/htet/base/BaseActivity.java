/*
 * Gives activities shared helpers: a connectivity check, Material-style dialogs whose buttons call
 * the overridable hooks onRetry and onConfirmed, and a bottom banner ad that pushes the layout up
 * by its own height. setupBannerAd must run after setContentView, because it reads the content
 * view's first child and stores the content frame that later layout listeners use.
 * loadInterstitialAd expects a subclass to have assigned interstitialAd first.
 */
package com.zenvivio.htet.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvivio.htet.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    public List<Object> items = new ArrayList<>();
    public SharedPreferences userPrefs, appPrefs;

    /**
     * Set by setupBannerAd and read by both layout listeners; it is null until then.
     */
    private FrameLayout contentContainer;
    public InterstitialAd interstitialAd;
    public static int defaultLimit = 8;

    /**
     * Check for network
     *
     * @return boolean
     */
    public final boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that case counts
        // as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Show no network dialog
     */
    public final void showNoNetworkDialog(Context context, String msg) {
        // Yes calls onRetry, which does nothing here unless a subclass overrides it; No only
        // closes the dialog.
        new MaterialDialog.Builder(context)
                .title(R.string.no_network)
                .content(msg)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {
                        onRetry();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Show error dialog
     */
    public final void showErrorDialog(Context context, String msg) {
        // There is a single OK button, and it only closes the dialog.
        new MaterialDialog.Builder(context)
                .title(R.string.error)
                .content(msg)
                .negativeText(R.string.ok)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Do banner ad
     */
    @SuppressLint("NewApi")
    protected final void setupBannerAd() {
        // android.R.id.content is the frame that holds the layout from setContentView as its first
        // child; the banner is later added to it as a sibling drawn on top.
        contentContainer = ((FrameLayout) findViewById(android.R.id.content));
        // Setup ad banner
        final LinearLayout bannerView = (LinearLayout) getLayoutInflater().inflate(R.layout.banner_ad, null);
        // Setup layout params
        FrameLayout.LayoutParams bannerParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity pins the banner to the bottom edge of the frame, where it covers the
        // content until the margin below is applied.
        bannerParams.gravity = Gravity.BOTTOM;
        bannerView.setLayoutParams(bannerParams);
        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so this adjustment runs
                        // once; releases before Jelly Bean only have the
                        // removeGlobalOnLayoutListener name, and the version check is what lets
                        // the NewApi warning be suppressed.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            bannerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        int width = bannerView.getMeasuredWidth();
                        int height = bannerView.getMeasuredHeight();
                        // Adjust content view
                        View view = contentContainer.getChildAt(0);
                        // The cast holds because this view's parent is the FrameLayout; a bottom
                        // margin equal to the banner height, for example 150 pixels, shrinks the
                        // content so the banner no longer covers its bottom.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                        lp.bottomMargin = height;
                        view.setLayoutParams(lp);
                    }
                });

        // Adding the banner after the content keeps the content at index 0 of the frame, which
        // both listeners read.
        addBannerAd(bannerView);

    }

    /**
     * Adds the banner to the content frame and loads an ad into its AdView; this listener stays
     * registered, so every later layout with a nonzero ad height, such as when the ad arrives,
     * resets the content's bottom margin to that height.
     */
    private void addBannerAd(final View bannerView) {
        // Add ad banner
        contentContainer.addView(bannerView);

        // Get ad and load
        final AdView adView = (AdView) bannerView.findViewById(R.id.adView);
        AdRequest adRequest = (new AdRequest.Builder()).build();
        adView.loadAd(adRequest);

        // Adjust content view
        adView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = adView.getHeight();
                        // A zero height, before any ad has loaded, leaves the margin set by the
                        // first listener in place.
                        if (height > 0) {
                            View view = contentContainer.getChildAt(0);
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                            lp.bottomMargin = height;
                            view.setLayoutParams(lp);
                        }
                    }
                });

    }

    /**
     * interstitialAd is not assigned in this class, so a subclass must set it before calling this,
     * or loadAd fails with a NullPointerException.
     */
    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * This method shows a confirmation dialog.
     *
     * @param callback - true if the method onConfirmed should be called upond confirming.
     */
    public final void showConfirmDialog(Context context, String msg, String title, final boolean callback) {
        // With callback false, OK skips onConfirmed; Cancel always closes the dialog without
        // calling any hook.
        new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .positiveText("OK")
                .negativeText("Cancel")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {
                        if (callback) {
                            onConfirmed();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Called upond confirming a dialog.
     */
    public void onConfirmed() {
    }

    /**
     * Called when retry button clicked.
     */
    public void onRetry() {
    }
}
