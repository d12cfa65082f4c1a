// Stand-in for Play Services' AdRequest under its shortened name (com.google.android.gms.ads.c_2), written from this app's calls.
package com.google.android.gms.ads;

public class c_2 extends AdRequest {

    public static class a extends AdRequest.Builder {

        @Override
        public c_2 a() {
            return new c_2();
        }
    }
}
