package com.zenvivio.htet;

import android.content.Intent;
import android.os.Bundle;

import com.zenvivio.htet.comments.account.FacebookSignUpTask;
import com.zenvivio.htet.comments.account.LoginTask;
import com.zenvivio.htet.comments.account.RegisterTask;
import com.zenvivio.htet.comments.account.ResetPasswordTask;
import com.zenvivio.htet.robinhood.AppBaseActivity;
import com.zenvivio.htet.robinhood.ThemeValues;
import com.facebook.a.g;
import com.facebook.f;
import com.facebook.i;
import com.facebook.internal.d;
import com.facebook.login.m;
import com.facebook.login.o;
import com.facebook.r;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppBaseActivity {

    f callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        g.a(getApplication());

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

        callbackManager = new d();
        m.a().a(callbackManager, new i<o>() {
            @Override
            public void a(o loginResult) {

                r request = r.a(loginResult.a, new r.c() {
                    @Override
                    public void a(final JSONObject jsonObject) {

                        try {

                            String email = jsonObject.getString("email");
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
                parameters.putString("fields", "id,email,first_name,last_name,gender");
                request.d = parameters;
                request.a();

            }


        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.a(requestCode, resultCode, data);
    }


    @Override
    public final void submitComment(String email, String password) {
        LoginTask form = new LoginTask(email, password, this);
        form.execute();
    }


    @Override
    public final void submitReply(String mobile, String name, String email, String password) {

        RegisterTask form = new RegisterTask(name, email, mobile, password, this);
        form.execute();
    }

    @Override
    public final void loadComments(String email) {

        ResetPasswordTask form = new ResetPasswordTask(email, this);
        form.execute();
    }


}
