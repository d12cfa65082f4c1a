/*
 * Runnable that toggles the ExpiryFragment flip view, then calls ExpiryFragment.access$3000 and
 * access$2800 in that order.
 */
package com.payumoney.sdkui.ui.fragments;

final class ExpiryFlipRunnable implements Runnable {
    final ExpiryFragment fragment;

    ExpiryFlipRunnable(ExpiryFragment expiryFragment) {
        fragment = expiryFragment;
    }

    @Override
    public final void run() {
        fragment.flipView.toggleFlip();
        ExpiryFragment.access$3000(fragment);
        ExpiryFragment.access$2800(fragment);
    }
}
