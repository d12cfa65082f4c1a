/*
 * Builds the sign-in screen entirely in code and routes its buttons. A subclass fills in the
 * labels, each FormButton's label and icon, appIcon and showBottomButtons. It then calls
 * setupViews, which creates every view and opens the sign-in form, and only after that
 * setupListeners. showForm switches between the three forms by showing or hiding fields and
 * relabelling, and submit validates the visible fields before handing them to the abstract signIn,
 * signUp or resetPassword.
 */
package com.zenvivio.htet.robinhood;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvivio.htet.base.Utils;
import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * The sign-in screen: sign-in, sign-up and forgot-password forms, built in code, and a Facebook button.
 */
public abstract class AppBaseActivity extends Activity implements View.OnClickListener {

    /**
     * These are also the indexes into formButtons, so a bottom button's position is the form it
     * opens.
     */
    public static final int SIGN_IN = 0, SIGN_UP = 1, FORGOT_PASSWORD = 2;

    /**
     * Titles and submit labels of the sign-in, sign-up and forgot-password forms, in that order.
     */
    public String primaryLabel, secondaryLabel, tertiaryLabel;
    public final FormButton primaryButton = new FormButton(), secondaryButton = new FormButton(),
            tertiaryButton = new FormButton();
    public Drawable appIcon;
    public boolean showBottomButtons;

    /**
     * The form shown now; submit reads it to pick both its checks and the method it calls.
     */
    public int form;
    public TextView titleText;
    public EditText nameInput, emailInput, mobileInput, passwordInput;
    public Button submitButton, facebookButton;
    public final Button[] formButtons = new Button[3];

    public static final class FormButton {
        public String label;
        public Drawable icon;
    }

    /** Signs in. */
    public abstract void signIn(String email, String password);

    /** Signs up. */
    public abstract void signUp(String mobile, String name, String email, String password);

    /** Sends the reset-password mail. */
    public abstract void resetPassword(String email);

    /**
     * Labels, icons and the bottom-row flag are read only once, here, so every one of them must be
     * set before this runs.
     */
    public void setupViews() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        ImageView icon = new ImageView(this);
        icon.setImageDrawable(appIcon);
        layout.addView(icon);
        titleText = new TextView(this);
        titleText.setTextSize(22);
        layout.addView(titleText);
        nameInput = addInput(layout, "Name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        emailInput = addInput(layout, "Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mobileInput = addInput(layout, "Mobile", InputType.TYPE_CLASS_PHONE);
        passwordInput = addInput(layout, "Password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        submitButton = new Button(this);
        layout.addView(submitButton);
        facebookButton = new Button(this);
        facebookButton.setText("Continue with Facebook");
        layout.addView(facebookButton);

        LinearLayout bottomButtons = new LinearLayout(this);
        FormButton[] buttons = {primaryButton, secondaryButton, tertiaryButton};
        for (int i = 0; i < buttons.length; i++) {
            formButtons[i] = new Button(this);
            formButtons[i].setText(buttons[i].label);
            formButtons[i].setCompoundDrawablesWithIntrinsicBounds(null, buttons[i].icon, null, null);
            // A width of 0 with weight 1 gives the three buttons equal shares of the row.
            bottomButtons.addView(formButtons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        bottomButtons.setVisibility(showBottomButtons ? View.VISIBLE : View.GONE);
        layout.addView(bottomButtons);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
        // The views exist only from this point on, so showForm and setupListeners must not run
        // earlier.
        showForm(SIGN_IN);
    }

    private EditText addInput(LinearLayout layout, String hint, int inputType) {
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setInputType(inputType);
        layout.addView(input);
        return input;
    }

    public void setupListeners() {
        for (Button button : formButtons) {
            button.setOnClickListener(this);
        }
        submitButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
    }

    /**
     * Example: SIGN_UP shows name, mobile and password, while FORGOT_PASSWORD hides all three and
     * leaves only the email.
     */
    public void showForm(int form) {
        this.form = form;
        String label = form == SIGN_IN ? primaryLabel : form == SIGN_UP ? secondaryLabel : tertiaryLabel;
        titleText.setText(label);
        submitButton.setText(label);
        nameInput.setVisibility(form == SIGN_UP ? View.VISIBLE : View.GONE);
        mobileInput.setVisibility(form == SIGN_UP ? View.VISIBLE : View.GONE);
        passwordInput.setVisibility(form == FORGOT_PASSWORD ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            submit();
        } else if (view == facebookButton) {
            // Asks Facebook for the public profile and email read permissions.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        } else {
            // Only the three bottom buttons, submit and Facebook get this listener, so indexOf
            // gives 0, 1 or 2 here.
            showForm(Arrays.asList(formButtons).indexOf(view));
        }
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        // Left untrimmed, unlike the other fields, so spaces stay part of the password.
        String password = passwordInput.getText().toString();
        // Checks run top to bottom, and the first failure marks its field and stops. For example,
        // a sign-in with an invalid email gets only the email error, and no method is called.
        if (form == SIGN_UP && name.isEmpty()) {
            nameInput.setError("Enter your name");
        } else if (!Utils.isValidEmail(email)) {
            emailInput.setError("Enter a valid email");
        } else if (form == SIGN_UP && !Utils.isValidPhone(mobile)) {
            mobileInput.setError("Enter a valid 10 digit mobile number");
        } else if (form != FORGOT_PASSWORD && password.isEmpty()) {
            passwordInput.setError("Enter your password");
        } else if (form == SIGN_IN) {
            signIn(email, password);
        } else if (form == SIGN_UP) {
            signUp(mobile, name, email, password);
        } else {
            resetPassword(email);
        }
    }
}
