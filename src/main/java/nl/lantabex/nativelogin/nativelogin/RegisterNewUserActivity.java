/*
 * Registration form. onCreate binds the views, turns on live password-rule feedback and makes the
 * send button run submitRegistration. That method validates the email, the password and the terms
 * switch in one pass. It then either shows a generic error banner, or disables the button and asks
 * the client from BaseLoginActivity to create the user, using a ResultCallback built on a
 * main-looper handler. Success, or error code 409, opens RegisterNewUserSuccessActivity for
 * result, and this activity hands that result back to its own caller before finishing.
 */
package nl.lantabex.nativelogin.nativelogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;

import nl.lantabex.nativelogin.nativelogin.model.AuthResponse;
import nl.lantabex.nativelogin.nativelogin.model.AuthResult;
import nl.lantabex.nativelogin.nativelogin.model.ResultCallback;
import nl.lantabex.nativelogin.nativelogin.widgets.MijnMediaErrorUI;

public class RegisterNewUserActivity extends BaseLoginActivity {

    private static final String TAG = RegisterNewUserActivity.class.getSimpleName();
    private EditText usernameField;
    private EditText passwordField;
    private Button sendButton;
    /**
     * Three slots in a fixed order: 0 is the minimum-length rule, 1 is digit plus letter, 2 is
     * mixed case. Every icon helper ignores indices outside 0..2.
     */
    private ImageView[] validationIcons;
    private TextView emailError;
    private ScrollView scrollView;
    private MijnMediaErrorUI errorsUi;
    private Button showHideButton;
    private ViewGroup subscribeContainer;
    private TextView subscribeText;
    private SwitchCompat subscribeSwitch;
    private SwitchCompat agreeSwitch;
    private TextView conditionsError;
    private ProgressBar progressBar;
    /**
     * Read from the HasBeenCalledByLogin extra and passed on to the success screen, so that screen
     * knows whether to finish or to open sign-in.
     */
    private boolean calledByLogin = false;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, where the
     * views can be touched.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private void showValidationError(int index) {
        if (index < 0 || index > 2) {
            return;
        }
        validationIcons[index].setImageResource(DrawableIds.ic_error);
    }

    /**
     * Runs before every submission, so errors from the previous attempt don't stay on screen. The
     * password rule icons are left as they are, because validatePassword redraws all three.
     */
    private void resetErrors() {
        usernameField.setCompoundDrawables(null, null, null, null);
        passwordField.setCompoundDrawables(null, null, null, null);
        errorsUi.clearErrors();
        emailError.setVisibility(View.GONE);
        hideConditionsError();
    }
        private void hideConditionsError () {
            conditionsError.setVisibility(View.GONE);

        }

        private void hideEmailError () {
            usernameField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            emailError.setVisibility(View.GONE);
        }

        private void showPasswordError () {
            passwordField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, DrawableIds.ic_error), null);
        }

        private void showConditionsError () {
            conditionsError.setVisibility(View.VISIBLE);
        }

        /**
         * Only ever shows the conditions error. Hiding it again is left to resetErrors at the
         * start of the next submit.
         */
        private boolean validateAgreeChecked () {
            boolean checked = agreeSwitch.isChecked();
            if (!checked) {
                showConditionsError();
            }
            return checked;
        }

        /**
         * Compares the text with its lower- and upper-cased forms in the default locale. "abc1"
         * equals its lowercase form, so false. "1234" equals both forms, so false. "aB1" differs
         * from both, so true.
         */
        private boolean hasMixedCase (String text){
            boolean noLowerCase = text.equals(text.toLowerCase());
            boolean noUpperCase = text.equals(text.toUpperCase());
            return !noLowerCase && !noUpperCase;
        }

        private void showEmailError (String errorMessage){

            usernameField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, DrawableIds.ic_error), null);
            emailError.setText(errorMessage);
            emailError.setVisibility(View.VISIBLE);
        }

        /**
         * An empty or malformed address marks the field, shows its message and raises the generic
         * banner. A valid one clears the banner, but a later failed check in submitRegistration
         * raises it again.
         */
        private boolean validateEmail (String emailAddress){
            if (emailAddress.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(emailAddress)
                    .matches()) {
                final String emailNotValid = getString(StringIds.register_email_not_valid);
                showEmailError(emailNotValid);
                final String registrationGenericError = getString(StringIds.registration_generic_error);
                errorsUi.showError(registrationGenericError);
                return false;
            }
            errorsUi.clearErrors();
            hideEmailError();
            return true;
        }

        /**
         * Carries only the options and the token. Without HasBeenCalledByLogin, onCreate reads
         * calledByLogin as false.
         */
        public static Intent createIntent (Context context, LoginOptions options, String
        xauthToken){
            Intent intent = new Intent(context, RegisterNewUserActivity.class);
            putOptions(intent, options, xauthToken);
            return intent;
        }

        private void showValidationSuccess ( int index){
            if (index < 0 || index > 2) {
                return;
            }
            validationIcons[index].setImageResource(DrawableIds.checkbox_green);
        }



        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            // The layout must be set before createClient, because createClient looks up every view
            // by id.
            setContentView(LayoutIds.activity_register_new_user);
            this.calledByLogin = getIntent().getBooleanExtra("HasBeenCalledByLogin", false);
            // This binds views. The base class has already built the client field, since its own
            // private createClient ran in super.onCreate.
            createClient();

            // Show or hide password
            showHideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A toggle between input types 129 and 145 that also swaps the button label.
                    // Any type other than 129 switches to 129.
                    if (passwordField.getInputType() == 129) {
                        passwordField.setInputType(145);
                        showHideButton.setText(getText(StringIds.hide_password));
                    } else {
                        passwordField.setInputType(129);
                        showHideButton.setText(getText(StringIds.toon_wachtwoord));
                    }
                }
            });

            passwordField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String passwordToValidate = editable.toString();
                    validatePassword(passwordToValidate, false);
                }
            });

            // Starts the form with every error view hidden.
            resetErrors();

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // success only means the checks passed and a request was sent (or a null
                    // client was reported). The server outcome arrives later through handleError
                    // or handleResponse.
                    boolean success = submitRegistration(client, usernameField.getText().toString(),
                            passwordField.getText().toString());
                    if (!success) {
                        // Scrolls to the top, where the error banner sits.
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        if (null != resultListener) {
                            resultListener.onFailure();
                        }
                    }
                }
            });
        }

        /**
         * Binds all views, hides the progress bar and fills in the terms text and the newsletter
         * row. onCreate attaches listeners to these views, so it must run first.
         */
        void createClient () {
            errorsUi = findViewById(ViewIds.ErrorsContainer);
            usernameField = findViewById(ViewIds.editText_username);
            emailError = findViewById(ViewIds.useremailerror);
            passwordField = findViewById(ViewIds.editText_password);
            agreeSwitch = findViewById(ViewIds.switch_agree);
            conditionsError = findViewById(ViewIds.acceptconditionserror);
            // 5 - 2 gives 3 slots, one per password rule, matching the 0..2 bounds checks.
            validationIcons = new ImageView[5 - 2];

            // icons showing the state of each password requirement
            validationIcons[0] = findViewById(ViewIds.imageView_validation_lenght);
            validationIcons[1] = findViewById(ViewIds.imageView_validation_numbers);
            validationIcons[2] = findViewById(ViewIds.imageView_validation_Uppercase);

            showHideButton = findViewById(ViewIds.button_show_hide_pwd);
            sendButton = findViewById(ViewIds.button_send_registration_data);
            scrollView = findViewById(ViewIds.main_scroll_view);
            subscribeContainer = findViewById(ViewIds.switch_subscribe_container);
            subscribeText = findViewById(ViewIds.textView_subscribe);
            subscribeSwitch = findViewById(ViewIds.switch_subscribe);
            progressBar = findViewById(ViewIds.progressBar);

            setProgressVisible(false);

            TextView accept = findViewById(ViewIds.textView_accept);
            // The terms string is parsed as HTML, and LinkMovementMethod makes its links tappable.
            accept.setText(Html.fromHtml(getString(StringIds.terms_and_conditions)));
            accept.setMovementMethod(LinkMovementMethod.getInstance());

            updateSubscribeVisibility();
        }

        /**
         * Depends on options being set by the base onCreate. When visible, the switch starts in
         * the default state and shows the newsletter text from the options.
         */
        void updateSubscribeVisibility () {
            if (!options.isNewsletterVisible()) {
                subscribeContainer.setVisibility(View.GONE);

            } else {
                subscribeContainer.setVisibility(View.VISIBLE);
                subscribeSwitch.setChecked(options.isNewsletterDefault());
                subscribeText.setText(options.getNewsletterText());
            }
        }

        private void setProgressVisible ( final boolean progressVisible){
            // Null-guarded, so a layout without a progressBar id doesn't crash.
            if (progressBar != null) {
                progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Each rule is checked without short-circuiting, so all three icons are always refreshed.
         * Example: "abcdefg1" passes length and digit-plus-letter but fails mixed case, so it
         * returns false. With showErrors set, the field's error icon appears too.
         */
        private boolean validatePassword (String text,boolean showErrors){
            boolean success = true;

            if (text.length() < 8) {
                setRequirementIcon(0, showErrors);
                success = false;
            } else {
                showValidationSuccess(0);
            }

            if (!hasDigitAndLetter(text)) {
                setRequirementIcon(1, showErrors);
                success = false;
            } else {
                showValidationSuccess(1);
            }

            if (!hasMixedCase(text)) {
                setRequirementIcon(2, showErrors);
                success = false;
            } else {
                showValidationSuccess(2);
            }

            if (!success && showErrors) {
                showPasswordError();
            }
            return success;
        }

        /**
         * String.matches must match the whole string, hence the .* around each class. "password1"
         * passes and "12345678" fails. Only ASCII digits and letters count.
         */
        private boolean hasDigitAndLetter (String text){
            return text.matches(".*[0-9].*") && (text.matches(".*[a-z].*") ||
                    text.matches(".*[A-Z].*"));
        }

        /**
         * All three checks run even after one fails, so every problem is shown at once. Returns
         * true only when the createUser request has been sent.
         */
        private boolean submitRegistration (NativeLoginClient
        client, String username, String password){
            boolean ok = true;

            resetErrors();
            if (!validateEmail(username)) {
                ok = false;
            }

            if (!validatePassword(password, true)) {
                ok = false;
            }

            if (!validateAgreeChecked()) {
                ok = false;
            }

            // A null client comes from a missing or empty xauth token in the base activity.
            if (ok && client == null) {
                showFieldErrors(false, false, getString(StringIds.something_went_wrong));
                return false;
            }
            if (ok) {
                // The button stays disabled and the spinner shown until handleError or
                // handleResponse restores them, so one tap sends one request.
                sendButton.setEnabled(false);
                setProgressVisible(true);

                // Sends the credentials along with the branding, redirect and newsletter ids from
                // the options, plus whether the subscribe switch is on. The switch's state is sent
                // even when its row is hidden.
                client.createUser(new ResultCallback<AuthResult
                                >(uiHandler) {
                            @Override
                            public void onError (Integer errorCode){
                                handleError(errorCode);
                            }

                            @Override
                            public void onSuccess (AuthResult
                            authResponse) throws IOException {
                                handleResponse(authResponse);
                            }
                        }, username, password, options.getBrandingId(), options.getRedirectUrlId(),
                        options.getNewsletterId(), subscribeSwitch.isChecked());
            } else {
                final String registrationGenericError = getString(StringIds.registration_generic_error);
                errorsUi.showError(registrationGenericError);
            }

            return ok;
        }

        /**
         * Error code 409 is sent down the success path with an empty AuthResponse, so the success
         * screen still opens. A null code or any other code notifies the listener and shows a
         * generic message.
         */
        private void handleError (Integer errorCode){
            setProgressVisible(false);
            sendButton.setEnabled(true);
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            if (errorCode != null && errorCode.compareTo(409) == 0) {
                handleResponse(new AuthResponse());
                return;
            }
            if (null != resultListener) {
                resultListener.onFailure();
            }
            showFieldErrors(false, false, getString(StringIds.something_went_wrong));
        }

        /**
         * Every caller in this class passes false for both flags, so in practice only the banner
         * message appears.
         */
        private void showFieldErrors ( boolean emailError, boolean
        passwordError, String errorMessage){
            if (emailError) {
                usernameField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(this, DrawableIds.ic_error), null);
            }

            if (passwordError) {
                passwordField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(this, DrawableIds.ic_error), null);

            }
            errorsUi.showError(errorMessage);
        }

        /**
         * problem selects the red error icon. Otherwise the grey arrow marks the rule as not yet
         * met, without flagging an error.
         */
        private void setRequirementIcon ( int index, boolean problem){
            if (index < 0 || index > 2) {
                return;
            }

            if (problem) {
                showValidationError(index);
            } else {
                validationIcons[index].setImageResource(DrawableIds.arrow_grey);
            }
        }

        /**
         * The response itself is not read. Request code 1 is ignored in onActivityResult, which
         * forwards whatever the success screen returns.
         */
        private void handleResponse (AuthResult authResponse)  {
            sendButton.setEnabled(true);
            setProgressVisible(false);
            if (null != resultListener) {
                resultListener.onSuccess();
            }
            Log.i(TAG, "handleResponse: user created succesflully ");
            final Intent intent = RegisterNewUserSuccessActivity.createIntentWithFlag(this, options, accessToken, calledByLogin);
            startActivityForResult(intent, 1);
        }



      @Override
protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    setResult(resultCode, intent);
    finish();
}
        /**
         * Same as createIntent, plus the extra that onCreate reads into calledByLogin.
         */
        public static Intent createIntentWithFlag (Context context, LoginOptions options, String
        token, boolean calledByLogin){
            // 0. Call normal intent creation
            final Intent intent = createIntent(context, options, token);
            // 1. Check if this is called after the login, and needs to return back
            intent.putExtra("HasBeenCalledByLogin", calledByLogin);
            return intent;
        }
    }
