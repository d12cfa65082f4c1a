/*
 * Posts an email and the SHA-512 hash of a password to the login page in the background. On the
 * main thread AccountApi.signIn then stores the returned user or reports a wrong login.
 */
package com.zenvivio.htet.comments.account;

import android.os.AsyncTask;

import com.zenvivio.htet.LoginActivity;
import com.zenvivio.htet.base.Utils;

public final class LoginTask extends AsyncTask<Void, Void, String> {

    private final String email, password;
    private final LoginActivity activity;

    public LoginTask(String email, String password, LoginActivity activity) {
        this.email = email;
        this.password = password;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Only the hash is sent, never the plain password.
        return AccountApi.post("login.php", "email", email, "password", Utils.hashSha512(password));
    }

    @Override
    protected void onPostExecute(String response) {
        AccountApi.signIn(response, activity, "Wrong email or password");
    }
}
