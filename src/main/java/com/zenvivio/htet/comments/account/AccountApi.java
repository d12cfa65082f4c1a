/*
 * Sends form-encoded POST requests to account pages under one base URL, and turns a backend reply
 * into a signed-in user. post builds the request body, writes it, and reads the whole reply as
 * trimmed text, or returns null on any failure. signIn parses that text as a JSON user, saves it
 * to the "UserData" preferences, syncs the Firebase token and finishes the sign-in activity. A
 * null reply is how signIn tells a lost connection apart from a refusal.
 */
package com.zenvivio.htet.comments.account;

import android.content.Context;

import com.zenvivio.htet.LoginActivity;
import com.zenvivio.htet.base.Utils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

final class AccountApi {

    static final String BASE_URL = "https://www.studyhub.example/android/api/account/";

    /**
     * Posts the form params (name, value, name, value, ...) to the page; null when it can't be reached.
     */
    static String post(String page, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            // Params are read in name/value pairs, and only the values are URL-encoded. For
            // example, ("email", "a b") gives "email=a+b". An odd count throws
            // ArrayIndexOutOfBoundsException, which is caught below and turned into null.
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + page).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // The "\\A" delimiter matches only the start of input, so next() returns the whole
            // body as one token, and an empty body gives "".
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.hasNext() ? in.next().trim() : "";
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status that makes getInputStream throw, comes
            // back as null.
            return null;
        }
    }

    /**
     * Stores the user the backend answered with and closes the sign-in screen, or shows the refusal.
     */
    static void signIn(String response, LoginActivity activity, String refusal) {
        try {
            JSONObject user = new JSONObject(response);
            // commit() writes synchronously, so the user is saved before the token sync runs and
            // the activity closes.
            activity.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                    .putString("id", user.getString("id"))
                    .putString("name", user.getString("name"))
                    .putString("email", user.getString("email"))
                    .commit();
            Utils.syncFirebaseToken(activity);
            activity.finish();
        } catch (Exception e) {
            // A null response means post could not reach the server. Any other reply that is not
            // JSON, or lacks id, name or email, shows the caller's refusal text.
            Utils.showMessageDialog(response == null ? "No internet connection. Try again." : refusal, activity);
        }
    }
}
