// Stand-in for the Facebook SDK's CallbackManagerImpl (com.facebook.internal.d), written from this app's calls: no result ever comes back.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.f;

public final class d implements f {

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
