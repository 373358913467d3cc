/*
 * Email-and-password sign-in screen that checks the form locally, then calls client.authenticate
 * with a callback tied to a main-looper handler. On success it serialises the AuthResponse to JSON
 * and returns both the JSON and the object in a RESULT_OK intent before finishing. The social
 * login fragment reports back through onSocialLogin with the same result shape. Register and
 * forgot-password buttons open other screens on top without closing this one. The optional
 * resultListener hears about form failures, network failures and password sign-in success.
 */
package nl.lantabex.nativelogin.nativelogin;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import nl.lantabex.nativelogin.nativelogin.model.AuthResponse;
import nl.lantabex.nativelogin.nativelogin.model.ErrorDetails;
import nl.lantabex.nativelogin.nativelogin.model.ResultCallback;
import nl.lantabex.nativelogin.nativelogin.widgets.MijnMediaErrorUI;

public class MijnMediaSignInActivity extends BaseLoginActivity  implements SocialLoginFragment.OnSocialLoginListener {

    private static final String TAG = MijnMediaSignInActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private Button signInButton;
    private EditText usernameField;
    private EditText passwordField;
    private TextView titleView;
    private SocialLoginFragment socialFragment;
    private MijnMediaErrorUI errorsContainer;

    /**
     * Chooses which container holds the social fragment; TOP also hides the title.
     */
    private enum SocialPosition {TOP, BOTTOM}

    /**
     * Shared by every authenticate callback, so results are handled through the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static Intent createIntent(Context ctx, LoginOptions options, String authToken) {
        Intent i = new Intent(ctx, MijnMediaSignInActivity.class);
        putOptions(i, options, authToken);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mijnmedia_login);

        // Runs before usernameField is assigned and looks up the same view itself. The view must
        // therefore be an AppCompatAutoCompleteTextView, or the cast fails.
        populateUsernameSuggestions();

        // titleView must be set before showSocialOptions, because the TOP position hides it.
        this.titleView = (TextView) findViewById(R.id.textTitle);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Starts with the spinner hidden; showProgress skips the call if the layout has no
        // progress bar.
        showProgress(false);

        if (options.isHideRegister()) {
            findViewById(R.id.register_container).setVisibility(View.GONE);
        }

        if (!options.isHideSocial()) {
            if (options.isSocialBottom()) {
                showSocialOptions(SocialPosition.BOTTOM);
            } else {
                showSocialOptions(SocialPosition.TOP);
            }
        }

        signInButton = (Button) findViewById(R.id.button_signin);
        usernameField = (EditText) findViewById(R.id.editText_username);
        passwordField = (EditText) findViewById(R.id.editText_password);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard's Done action acts like tapping sign in. Returning false
                // leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signInButton.performClick();
                }
                return false;
            }
        });

        errorsContainer = (MijnMediaErrorUI) findViewById(R.id.ErrorsContainer);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false return means local validation failed or no client exists, and onFailure
                // is sent straight away. A true return means a request is in flight, and the
                // callbacks report the outcome later.
                if (!attemptLogin(usernameField.getText().toString(), passwordField.getText().toString())) {
                    if (resultListener != null) resultListener.onFailure();
                }
            }
        });

        Button goToRegister = (Button) findViewById(R.id.go_to_register_button);
        goToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToRegister();
            }
        });

        Button forgotPwdButton = (Button) findViewById(R.id.button_forgot_pwd);
        forgotPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the forgot-password screen without finishing, so pressing back returns to
                // this form.
                createClient();
            }
        });
    }


    private void createClient(){
        startActivity(ForgotPasswordActivity.createIntent(this, options, accessToken));
    }

    /**
     * Returns an empty set when GET_ACCOUNTS is not granted. Otherwise only account names that
     * match the email pattern are kept, and the Set drops duplicates.
     */
    private Set<String> getAccountEmails() {
        Set<String> possibleEmails = new HashSet<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) ==
                PackageManager.PERMISSION_GRANTED) {

            AccountManager accManager = AccountManager.get(this);

            for (Account acct : accManager.getAccounts()) {
                if (Patterns.EMAIL_ADDRESS.matcher(acct.name).matches()) {
                    possibleEmails.add(acct.name);
                }
            }
        }

        return possibleEmails;
    }

    /**
     * The suggestion order follows HashSet iteration, so it is not sorted.
     */
    private void populateUsernameSuggestions() {
        AutoCompleteTextView usernameView = (AppCompatAutoCompleteTextView) findViewById(R.id.editText_username);

        Set<String> possibleEmails = getAccountEmails();

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(MijnMediaSignInActivity.this,
                        android.R.layout.simple_dropdown_item_1line, new ArrayList<>(possibleEmails));

        usernameView.setAdapter(adapter);
    }

    private void navigateToRegister() {
        // Opens registration with the flag set to true; this screen stays underneath.
        Intent i = RegisterNewUserActivity.createIntentWithFlag(this, options, accessToken, true);
        startActivity(i);
    }

    private void clearErrors() {
        this.usernameField.setCompoundDrawables(null, null, null, null);
        this.passwordField.setCompoundDrawables(null, null, null, null);
        errorsContainer.clearErrors();
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private boolean attemptLogin(String emailAddress, String password) {

        // Clears icons and messages from the last attempt so that only the current errors show.
        clearErrors();

        boolean cancel = false;

        // Example: a valid email with an empty password gives emailError false and
        // emptyPasswordError true. Only the password field gets the icon, and the shared message
        // is shown.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches() || password.length() == 0) {
            boolean emailError = !android.util.Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
            boolean emptyPasswordError = password.length() == 0;
            String message = getString(R.string.error_insert_email_or_pass);
            showFieldErrors(emailError, emptyPasswordError, message);


            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login.
            return false;
        } else if (client == null) {
            // Form input is valid but there is nothing to send it with, so a generic error is
            // shown and no request is made.
            showFieldErrors(false, false, getString(R.string.something_went_wrong));
            return false;
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true);
            signInButton.setEnabled(false);
            client.authenticate(new ResultCallback<AuthResponse>(handler) {
                @Override
                public void onSuccess(AuthResponse result) {
                    handleLoginSuccess(result);
                }

                @Override
                public void onError(Integer networkResult) {
                    handleLoginFailure(networkResult);
                }
            }, emailAddress, password);
            return true;
        }
    }

    /**
     * The response is returned twice, as a Gson JSON string under user_returnvalue and as the
     * object itself under user_parcelable_returnvalue.
     */
    private void handleLoginSuccess(AuthResponse authResponse) {
        signInButton.setEnabled(true);
        showProgress(false);

        if (resultListener != null) {
            resultListener.onSuccess();
        }

        Log.i(TAG, "handleSuccess: token received");

        Gson gson = new Gson();
        String json = gson.toJson(authResponse);

        Intent intent = new Intent();
        intent.putExtra("user_returnvalue", json);
        intent.putExtra("user_parcelable_returnvalue", authResponse);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Handle login failure. A network or actual login failure can occur.
     *
     * @param networkResult if this is null then it's a network failure.
     */
    private void handleLoginFailure(Integer networkResult) {
        signInButton.setEnabled(true);
        showProgress(false);

        if (networkResult == null) {
            showFieldErrors(false, false, getString(R.string.something_went_wrong));
            Log.e(TAG, "handleFailure: network error");
        } else {
            ErrorDetails details = ErrorDetails.create(networkResult);
            Log.e(TAG, "handleFailure: " + details.getErrorMessage());
            showFieldErrors(true, true, getString(R.string.email_or_passord_not_valid));
        }

        if (resultListener != null) {
            resultListener.onFailure();
        }
    }

    /**
     * The message is always shown, but icons appear only on the flagged fields. With both flags
     * false, only the message appears.
     */
    private void showFieldErrors(boolean emailError, boolean passwordError, String message) {
        if (emailError) {
            this.usernameField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_error), null);
        }

        if (passwordError) {
            this.passwordField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_error), null);
        }

        errorsContainer.showError(message);
    }

    /**
     * Shows or hides the progress bar.
     */
    private void showProgress(final boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showSocialOptions(SocialPosition socialPosition) {
        FragmentManager manager = getSupportFragmentManager();

        // If a fragment with this tag is already in the manager, for example one restored on
        // recreation, nothing is added. In that case socialFragment stays unset.
        if (manager.findFragmentByTag("socialOptions") != null) {
            // already added so nothing to do!
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        // The second argument is true only for the TOP position; the branding id comes from the
        // login options.
        socialFragment = SocialLoginFragment.newInstance(accessToken, socialPosition == SocialPosition.TOP, false, options.getBrandingId());

        if (socialPosition == SocialPosition.TOP) {
            transaction.add(R.id.socialcontainer_top, socialFragment, "socialOptions");
            titleView.setVisibility(View.GONE);
        } else {
            transaction.add(R.id.socialcontainer_bottom, socialFragment, "socialOptions");
        }
        transaction.commit();
    }

    @Override
    public void onSocialLogin(AuthResponse authResponse) {
        Gson gson = new Gson();
        String json = gson.toJson(authResponse);

        Intent intent = new Intent();
        intent.putExtra("user_returnvalue", json);
        intent.putExtra("user_parcelable_returnvalue", authResponse);
        setResult(RESULT_OK, intent);

        finish();
    }
}
