// Stand-in for Glide's RequestManager (com.b.a.h_2), written from this app's calls; only the context is used by the stand-in.
package com.b.a;

import android.content.Context;

public final class h_2 {
    public final Context a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    h_2(Context a) {
        this.a = a;
    }
}
