// Stand-in for the Facebook SDK's CallbackManager (com.facebook.f), written from this app's calls.
package com.facebook;

import android.content.Intent;

public interface f {
    boolean a(int requestCode, int resultCode, Intent data);
}
