/*
 * Sends a Facebook account's id, name and email to the sign-up page on a background thread. On the
 * main thread it hands the reply to AccountApi.signIn, which stores the user or shows the Facebook
 * failure message.
 */
package com.zenvivio.htet.comments.account;

import android.os.AsyncTask;

import com.zenvivio.htet.LoginActivity;

public final class FacebookSignUpTask extends AsyncTask<Void, Void, String> {

    private final String id, name, email;
    private final LoginActivity activity;

    public FacebookSignUpTask(String id, String name, String email, LoginActivity activity) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // post blocks on network I/O, which is why it runs here and not in onPostExecute.
        return AccountApi.post("facebook_signup.php", "facebook_id", id, "name", name, "email", email);
    }

    @Override
    protected void onPostExecute(String response) {
        AccountApi.signIn(response, activity, "Facebook sign-in failed");
    }
}
