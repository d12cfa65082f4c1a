/*
 * Takes the front image of the expiry screen when it is first loaded or loaded again, wraps it in
 * a BitmapDrawable built with the activity's resources and shows it on the ExpiryFragment flip
 * view. Both callbacks do the same work.
 */
package com.payumoney.sdkui.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.payumoney.graphics.BitmapCallback;

final class ExpiryFrontBitmapCallback implements BitmapCallback {
    final ExpiryFragment fragment;

    ExpiryFrontBitmapCallback(ExpiryFragment expiryFragment) {
        fragment = expiryFragment;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // A bitmap that arrives after the fragment is detached or its activity is finishing is
        // dropped, so no drawable is built without an activity's resources.
        if (fragment.getActivity() != null && fragment.isAdded() && !fragment.getActivity().isFinishing()) {
            fragment.frontDrawable = new BitmapDrawable(fragment.getActivity().getResources(), bitmap);
            fragment.flipView.setDrawable(fragment.frontDrawable);
        }
    }

    @Override
    public final void onBitmapReloaded(Bitmap bitmap) {
        if (fragment.getActivity() != null && fragment.isAdded() && !fragment.getActivity().isFinishing()) {
            fragment.frontDrawable = new BitmapDrawable(fragment.getActivity().getResources(), bitmap);
            fragment.flipView.setDrawable(fragment.frontDrawable);
        }
    }
}
