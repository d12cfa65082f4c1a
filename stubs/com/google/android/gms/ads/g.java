// Stand-in for Play Services' InterstitialAd under its shortened name (com.google.android.gms.ads.g), written from this app's calls.
package com.google.android.gms.ads;

import android.content.Context;

public class g extends InterstitialAd {

    public g(Context context) {
        super(context);
    }

    public void a(c_2 request) {
        loadAd(request);
    }
}
