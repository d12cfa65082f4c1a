// Stand-in for the Facebook SDK's AccessToken, written from this app's calls; it carries the profile the Graph /me request answers with.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    public final String token;
    public final JSONObject me;

    public AccessToken(String token, JSONObject me) {
        this.token = token;
        this.me = me;
    }
}
