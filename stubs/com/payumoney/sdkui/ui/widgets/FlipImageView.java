// Stand-in for the PayUmoney SDK's card flip image view (the card and expiry fragments' flipView), written from the closures' calls.
package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class FlipImageView extends ImageView {
    private Drawable drawable;
    private Drawable flippedDrawable;
    private boolean flipped;

    public FlipImageView(Context context) {
        super(context);
    }

    public void setDrawable(Drawable newDrawable) {
        drawable = newDrawable;
        if (!flipped) {
            setImageDrawable(drawable);
        }
    }

    public void setFlippedDrawable(Drawable newDrawable) {
        flippedDrawable = newDrawable;
        if (flipped) {
            setImageDrawable(flippedDrawable);
        }
    }

    // Flips the card: shows the other side's drawable.
    public void toggleFlip() {
        flipped = !flipped;
        setImageDrawable(flipped ? flippedDrawable : drawable);
    }
}
