// Stand-in for Glide's DrawableTypeRequest (com.b.a.b_2), written from this app's calls: puts the URL's image into the view.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.b.a.d.c.i;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class b_2<T> {
    private Object model;

    public b_2(Class<T> modelClass, i streamLoader, i fileDescriptorLoader, Context context,
               Object glide, Object requestTracker, Object lifecycle, Object optionsApplier) {
    }

    public b_2<T> a(Object model) {
        this.model = model;
        return this;
    }

    public b_2<T> a() {
        return this;
    }

    public b_2<T> b() {
        return this;
    }

    public void a(final ImageView view) {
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
