// Stand-in for Glide's Glide (com.bumptech.glide.Glide), written from this app's calls.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
