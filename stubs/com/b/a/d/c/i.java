// Stand-in for Glide's ModelLoader (com.b.a.d.c.i), written from this app's calls.
package com.b.a.d.c;

public final class i {
}
