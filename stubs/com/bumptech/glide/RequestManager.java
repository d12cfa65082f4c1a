// Stand-in for Glide's RequestManager (com.bumptech.glide.RequestManager), written from this app's calls.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {

    RequestManager(Context context) {
    }

    public DrawableTypeRequest<String> load(String string) {
        return new DrawableTypeRequest<String>(string);
    }
}
