// Stand-in for Glide's DrawableTypeRequest (com.bumptech.glide.DrawableTypeRequest), written from this app's calls: puts the URL's image into the view.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DrawableTypeRequest<ModelType> {
    private final ModelType model;

    DrawableTypeRequest(ModelType model) {
        this.model = model;
    }

    /**
     * Does nothing here, unlike Glide, which center-crops.
     */
    public DrawableTypeRequest<ModelType> centerCrop() {
        return this;
    }

    public DrawableTypeRequest<ModelType> crossFade() {
        return this;
    }

    /**
     * Each call fetches on a new thread, with no cache and no cancelling of earlier loads, unlike
     * Glide.
     */
    public void into(final ImageView view) {
        final String url = String.valueOf(model);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // no image: the view keeps what it shows
                }
            }
        }).start();
    }
}
