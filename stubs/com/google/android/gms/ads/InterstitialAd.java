// Stand-in for Play Services' InterstitialAd (com.google.android.gms.ads.InterstitialAd), written from this app's calls: an ad never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public final State a = new State();

    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(a_2 listener) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return a.a();
    }

    public void show() {
        a.b();
    }

    public static final class State {

        public boolean a() {
            return false;
        }

        public void b() {
        }
    }
}
