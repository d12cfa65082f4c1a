// Stand-in for the Facebook SDK's LoginResult (com.facebook.login.o), written from this app's calls.
package com.facebook.login;

import com.facebook.AccessToken;

public final class o {
    public final AccessToken a;

    public o(AccessToken a) {
        this.a = a;
    }
}
