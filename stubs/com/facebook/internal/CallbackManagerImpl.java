// Stand-in for the Facebook SDK's CallbackManagerImpl (com.facebook.internal.CallbackManagerImpl), written from this app's calls: no result ever comes back.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public final class CallbackManagerImpl implements CallbackManager {

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
