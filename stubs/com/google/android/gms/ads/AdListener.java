// Stand-in for Play Services' AdListener (com.google.android.gms.ads.AdListener), written from this app's calls; it is an a_2.
package com.google.android.gms.ads;

public abstract class AdListener extends a_2 {
}
