// Stand-in for Glide's Glide (com.b.a.e_2), written from this app's calls.
package com.b.a;

import android.content.Context;

import com.b.a.d.c.i;

public final class e_2 {

    public static h_2 c(Context context) {
        return new h_2(context);
    }

    public static i a(Class<?> modelClass, Context context) {
        return new i();
    }

    public static i b(Class<?> modelClass, Context context) {
        return new i();
    }
}
