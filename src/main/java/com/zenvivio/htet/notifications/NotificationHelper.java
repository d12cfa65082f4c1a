/*
 * Downloads an image from a URL into a Bitmap. An instance only holds a Context.
 */
package com.zenvivio.htet.notifications;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NotificationHelper {

    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * This blocks on the network, so Android requires it to run off the main thread.
     */
    public static Bitmap getBitmapFromURL(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // decodeStream returns null for data it cannot decode, and any connection or read
            // error also yields null, so callers must check the result.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
