package com.zenvivio.htet.comments.account;

import android.os.AsyncTask;

public class TokenRegisterTask extends AsyncTask<String, Void, String> {

    /**
     * params: the firebase token, the user id
     */
    @Override
    protected String doInBackground(String... params) {
        // Needs both params, or indexing throws ArrayIndexOutOfBoundsException.
        return AccountApi.post("register_token.php", "token", params[0], "user_id", params[1]);
    }
}
