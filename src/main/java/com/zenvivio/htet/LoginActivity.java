/*
 * Builds the sign-in screen by filling the base class's button labels, icons and bottom-button
 * setting before setupViews() and setupListeners() run. It also wires Facebook login: a successful
 * login triggers a Graph "me" request, and the returned profile is handed to FacebookSignUpTask.
 * The signIn, signUp and resetPassword overrides each start one background task with the activity
 * as context. onActivityResult must forward to the CallbackManager created in onCreate, or the
 * Facebook callback never fires.
 */
package com.zenvivio.htet;

import android.content.Intent;
import android.os.Bundle;

import com.zenvivio.htet.comments.account.FacebookSignUpTask;
import com.zenvivio.htet.comments.account.LoginTask;
import com.zenvivio.htet.comments.account.RegisterTask;
import com.zenvivio.htet.comments.account.ResetPasswordTask;
import com.zenvivio.htet.robinhood.AppBaseActivity;
import com.zenvivio.htet.robinhood.ThemeValues;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppBaseActivity {

    CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppEventsLogger.activateApp(getApplication());

        // Labels and icons are assigned before setupViews() and setupListeners() are called.
        primaryLabel = "Sign in";
        primaryButton.label = primaryLabel;
        secondaryLabel = "Sign up";
        secondaryButton.label = secondaryLabel;
        tertiaryLabel = "Forgot Password";
        tertiaryButton.label = tertiaryLabel;
        appIcon = getResources().getDrawable(R.mipmap.ic_launcher);
        primaryButton.icon = appIcon;
        secondaryButton.icon = appIcon;
        tertiaryButton.icon = appIcon;
        showBottomButtons = ThemeValues.DEFAULT;
        setupViews();
        setupListeners();





        /* Facebook Login */

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // The login's access token authorises a request for the current user's profile as
                // JSON.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject jsonObject, GraphResponse response) {

                        try {

                            // getString throws JSONException when a field is absent, for example
                            // when email was not granted; the catch then prints the trace and no
                            // sign-up task starts.
                            String email = jsonObject.getString("email");
                            // First and last name are joined with a single space into one display
                            // name.
                            String name = jsonObject.getString("first_name") +
                                     " " + jsonObject.getString("last_name");
                            String id = jsonObject.getString("id");

                             new FacebookSignUpTask(id,name,email,LoginActivity.this).execute();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                Bundle parameters = new Bundle();
                // The fields parameter limits the response to these keys; the callback reads id,
                // email, first_name and last_name.
                parameters.putString("fields", "id,email,first_name,last_name,gender");
                request.setParameters(parameters);
                // Runs asynchronously; onCompleted is invoked once the response arrives.
                request.executeAsync();

            }


        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public final void signIn(String email, String password) {
        LoginTask task = new LoginTask(email, password, this);
        task.execute();
    }


    @Override
    public final void signUp(String mobile, String name, String email, String password) {

        // The task takes name, email, mobile and password, so the arguments are reordered from
        // this method's mobile-first signature.
        RegisterTask task = new RegisterTask(name, email, mobile, password, this);
        task.execute();
    }

    @Override
    public final void resetPassword(String email) {

        ResetPasswordTask task = new ResetPasswordTask(email, this);
        task.execute();
    }


}
