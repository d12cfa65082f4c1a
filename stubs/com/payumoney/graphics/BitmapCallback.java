// Stand-in for the PayUmoney SDK's BitmapCallback (com.payumoney.graphics.BitmapCallback), written from the fragments' closures.
package com.payumoney.graphics;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapReloaded(Bitmap bitmap);
}
