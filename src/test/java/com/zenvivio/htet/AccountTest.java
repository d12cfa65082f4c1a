/*
 * End-to-end sign-in tests that drive LoginActivity against the live backend. Forms are submitted
 * through the activity's own fields and buttons. Backend refusals come back as an alert dialog,
 * while success finishes the screen and writes the user into the "UserData" preferences.
 * Screens.query reads the backend's users table to confirm what was stored, and the Facebook path
 * is driven by calling the LoginManager callback directly.
 */
package com.zenvivio.htet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static LoginActivity login() {
        return Screens.start(LoginActivity.class, new Intent());
    }

    private static SharedPreferences user() {
        // The preferences that hold the signed-in user's id, name and token.
        return Screens.context().getSharedPreferences("UserData", 0);
    }

    /** Submits the form and returns the message the backend's answer shows, closing it. */
    private static String refusal(LoginActivity login, String email, String password) throws Exception {
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        login.submitButton.performClick();
        // Once the previous dialog is closed its isShowing is false, so this waits for a new
        // dialog instead of passing on the old one.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Closing it here leaves no dialog showing for the next wait; the shadow still keeps the
        // message.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return shadowOf(dialog).getMessage().toString();
    }

    private static void submit(LoginActivity login, String email, String password) throws Exception {
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        login.submitButton.performClick();
        // Success shows as the screen finishing.
        Screens.waitFor(login::isFinishing);
    }

    @Test
    public void signInRefusesAnInvalidEmailAndAWrongPasswordThenStoresTheUserAndTheDrawerChanges() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Menu menu = ((NavigationView) home.get().findViewById(R.id.navigation_view)).getMenu();
        // Opens sign-in from the home drawer, so Screens.next can pick up the LoginActivity it
        // starts.
        menu.performIdentifierAction(R.id.sign_in, 0);
        LoginActivity login = (LoginActivity) Screens.next(home.get());

        // "student@htet" fails the local email check, so the field shows an error and no request
        // or dialog follows.
        login.emailInput.setText("student@htet");
        login.passwordInput.setText("secret123");
        login.submitButton.performClick();
        Screens.idle();
        assertNotNull(login.emailInput.getError());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One character short of the right password: the backend refuses it and no user is stored.
        assertEquals("Wrong email or password", refusal(login, "student@htet.example", "secret12"));
        assertFalse(user().contains("id"));

        submit(login, "student@htet.example", "secret123");
        assertEquals("1", user().getString("id", null));
        assertEquals("Test Student", user().getString("name", null));
        // Pausing and resuming the home screen lets it read the stored user again before the
        // drawer is checked.
        home.pause().resume();
        assertTrue(menu.findItem(R.id.sign_out).isVisible());
        assertFalse(menu.findItem(R.id.sign_in).isVisible());
    }

    @Test
    public void signUpRefusesATakenEmailThenSignsInTheNewUserAndSendsItsFirebaseTokenOnce() throws Exception {
        LoginActivity login = login();
        // Index 1 is SIGN_UP; name and mobile stay filled for both submissions below.
        login.formButtons[1].performClick();
        login.nameInput.setText("Neha Gupta");
        login.mobileInput.setText("9876501234");
        assertEquals("This email is already registered", refusal(login, "priya@htet.example", "neha123"));

        submit(login, "neha@htet.example", "neha123");
        String id = Screens.query("select id from users where email = 'neha@htet.example'");
        assertEquals(id, user().getString("id", null));
        // The device's Firebase token must end up both in the new user's backend row and in the
        // local preferences.
        String token = FirebaseInstanceId.getInstance().getToken();
        Screens.waitFor(() -> {
            try {
                return token.equals(Screens.query("select token from users where id = " + id));
            } catch (Exception e) {
                // The lambda cannot throw query's checked exception, so it is rethrown unchecked.
                throw new AssertionError(e);
            }
        });
        Screens.waitFor(() -> token.equals(user().getString("token", null)));
    }

    @Test
    public void forgotPasswordMailsAKnownEmailAndRefusesAnUnknownOne() throws Exception {
        LoginActivity login = login();
        // Index 2 is FORGOT_PASSWORD, where an empty password passes.
        login.formButtons[2].performClick();
        assertEquals("A mail to reset your password has been sent to rahul@htet.example", refusal(login, "rahul@htet.example", ""));
        assertEquals("This email is not registered", refusal(login, "nobody@htet.example", ""));
    }

    @Test
    public void facebookSignUpStoresTheNewUser() throws Exception {
        LoginActivity login = login();
        JSONObject me = new JSONObject("{\"id\":\"fb-5501\",\"email\":\"arjun@htet.example\",\"first_name\":\"Arjun\",\"last_name\":\"Singh\"}");
        // Fakes a finished Facebook login. The new user's name joins the first and last names, and
        // its id matches the row holding the Facebook id.
        LoginManager.getInstance().callback.onSuccess(new LoginResult(new AccessToken("tok", me)));
        Screens.waitFor(login::isFinishing);
        assertEquals("Arjun Singh", user().getString("name", null));
        assertEquals(Screens.query("select id from users where facebook_id = 'fb-5501'"), user().getString("id", null));
    }
}
