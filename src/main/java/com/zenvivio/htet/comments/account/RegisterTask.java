/*
 * Registers an account by posting name, email, mobile and the SHA-512 hash of the password to the
 * register page off the main thread. A JSON user reply signs the new account in through
 * AccountApi.signIn. Any other non-null reply is shown as an already-registered email.
 */
package com.zenvivio.htet.comments.account;

import android.os.AsyncTask;

import com.zenvivio.htet.LoginActivity;
import com.zenvivio.htet.base.Utils;

public final class RegisterTask extends AsyncTask<Void, Void, String> {

    private final String name, email, mobile, password;
    private final LoginActivity activity;

    public RegisterTask(String name, String email, String mobile, String password, LoginActivity activity) {
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.password = password;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Arguments alternate name then value, the pairing post reads them in.
        return AccountApi.post("register.php", "name", name, "email", email, "mobile", mobile,
                "password", Utils.hashSha512(password));
    }

    @Override
    protected void onPostExecute(String response) {
        AccountApi.signIn(response, activity, "This email is already registered");
    }
}
