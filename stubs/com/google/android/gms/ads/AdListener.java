// Stand-in for Play Services' AdListener (com.google.android.gms.ads.AdListener), written from this app's calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
