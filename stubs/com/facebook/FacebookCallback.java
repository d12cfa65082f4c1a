// Stand-in for the Facebook SDK's FacebookCallback (com.facebook.FacebookCallback), written from this app's calls.
package com.facebook;

public interface FacebookCallback<RESULT> {
    /**
     * Only onSuccess here; the SDK interface also has onCancel and onError.
     */
    void onSuccess(RESULT result);
}
