/*
 * Runnable that sets the given drawable as the flip view's flipped side before toggling, so the
 * flip shows that drawable. It then calls ExpiryFragment.access$3000 and access$2700.
 */
package com.payumoney.sdkui.ui.fragments;

import android.graphics.drawable.Drawable;

final class ExpiryFlipToDrawableRunnable implements Runnable {
    final ExpiryFragment fragment;
    final Drawable drawable;

    ExpiryFlipToDrawableRunnable(ExpiryFragment expiryFragment, Drawable drawable) {
        fragment = expiryFragment;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        fragment.flipView.setFlippedDrawable(drawable);
        fragment.flipView.toggleFlip();
        ExpiryFragment.access$3000(fragment);
        ExpiryFragment.access$2700(fragment);
    }
}
