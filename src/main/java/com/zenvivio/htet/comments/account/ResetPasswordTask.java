/*
 * Asks the reset-password page to mail a reset link for one email address, then shows one of three
 * messages on the main thread.
 */
package com.zenvivio.htet.comments.account;

import android.os.AsyncTask;

import com.zenvivio.htet.LoginActivity;
import com.zenvivio.htet.base.Utils;

public final class ResetPasswordTask extends AsyncTask<Void, Void, String> {

    private final String email;
    private final LoginActivity activity;

    public ResetPasswordTask(String email, LoginActivity activity) {
        this.email = email;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return AccountApi.post("reset_password.php", "email", email);
    }

    @Override
    protected void onPostExecute(String response) {
        // Only the exact reply "1" counts as sent, and post has already trimmed it. null means no
        // connection, and any other text is reported as an unregistered email.
        String message = response == null ? "No internet connection. Try again."
                : "1".equals(response) ? "A mail to reset your password has been sent to " + email
                : "This email is not registered";
        Utils.showMessageDialog(message, activity);
    }
}
