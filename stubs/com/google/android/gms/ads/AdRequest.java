// Stand-in for Play Services' AdRequest (com.google.android.gms.ads.AdRequest), written from this app's calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
