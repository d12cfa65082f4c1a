// Stand-in for Play Services' AdListener under its shortened name (com.google.android.gms.ads.a_2), written from this app's calls.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }
}
