/*
 * Screen that asks for an email address and, once the address passes a local pattern check, sends
 * a forgot-password request through the shared client. The reply arrives through a ResultCallback
 * built on a main-looper handler. A successful reply, or an error that carries a result code,
 * leads to the success screen and closes this one. An error with a null code stays here and shows
 * a generic message instead. The optional result listener gets exactly one onFailure or onSuccess
 * for each click.
 */
package nl.lantabex.nativelogin.nativelogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.IOException;

import nl.lantabex.nativelogin.nativelogin.model.AuthResult;
import nl.lantabex.nativelogin.nativelogin.model.ResultCallback;

public class ForgotPasswordActivity extends BaseLoginActivity {

    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();

    private Button sendButton;
    private EditText emailField;
    private TextView errorView;
    /**
     * Bound to the main looper and handed to each ResultCallback, so it ties the callbacks to the
     * UI thread's queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Carries the login options and access token, so the next screen rebuilds the same options and
     * client state through putOptions.
     */
    public static Intent createIntent(Context ctx, LoginOptions options, String accessToken) {
        Intent i = new Intent(ctx, ForgotPasswordActivity.class);
        putOptions(i, options, accessToken);
        return i;
    }

    /**
     * The send button is re-enabled first, so the user can retry after a failure. A null code
     * means no server reply and stays on this screen. Any non-null code, even an error code, falls
     * through to the same path as a success.
     */
    private void handleResult(Integer networkResult) {
        sendButton.setEnabled(true);

        if (networkResult == null) {
            String message = getString(R.string.something_went_wrong);
            showError(message);
            Log.e(TAG, "handleFailure: network error");
            if (resultListener != null) {
                resultListener.onFailure();
            }
            return;
        }

        createClient();
    }

    /**
     * Reports success and then opens the success screen. Finishing here removes this screen, so
     * going back from the success page does not return to the email form.
     */
    private void createClient() {
        if (resultListener != null) {
            resultListener.onSuccess();
        }

        startActivity(ForgotPasswordSuccessActivity.createIntent(this, options, accessToken));
        finish();
    }

    /**
     * Replaces the title and body text with the informal variants; the layout's own texts remain
     * for other tones.
     */
    private void applyInformalText() {
        TextView title = (TextView) findViewById(R.id.textTitle);
        TextView copy = (TextView) findViewById(R.id.textViewCopy);

        title.setText(getText(R.string.forgot_password_title_informal));
        copy.setText(getText(R.string.forgot_password_copy_informal));
    }

    /**
     * Hide the email error.
     */
    private void hideEmailError() {
        emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Show the email error
     *
     * @param message the error message
     */
    private void showEmailError(String message) {
        emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_error), null);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        emailField        = (EditText) findViewById(R.id.editText_email);
        errorView         = (TextView) findViewById(R.id.useremailerror);
        // Runs before the button is looked up, so only emailField and errorView must already be
        // set here.
        hideEmailError();
        sendButton        = (Button) findViewById(R.id.button_send_email);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any error left from a previous attempt before checking again.
                hideEmailError();
                // An empty field fails this check, so no request is sent without an address.
                if (!isValidEmail(emailField.getText())) {
                    showEmailError(getString(R.string.register_email_not_valid));

                    if (resultListener != null) {
                        resultListener.onFailure();
                    }
                    return;
                }

                // Without a client the request cannot be sent, so the click ends as a failure.
                if (client == null) {
                    showError(getString(R.string.something_went_wrong));
                    if (resultListener != null) {
                        resultListener.onFailure();
                    }
                    return;
                }

                // Disabled until handleResult runs, which blocks a second request for the same
                // click. The success path does not re-enable it because the activity finishes.
                sendButton.setEnabled(false);
                client.forgotPassword(new ResultCallback<AuthResult>(handler) {
                    @Override
                    public void onSuccess(AuthResult result) throws IOException {
                        createClient();
                    }

                    @Override
                    public void onError(Integer networkResult) {
                        handleResult(networkResult);
                    }
                }, emailField.getText().toString(), options.getBrandingId());
            }
        });

        // Only the INFORMAL tone changes the text; any other tone keeps the layout's defaults.
        if(options.getToneOfVoice() == LoginOptions.ToneOfVoice.INFORMAL){
            applyInformalText();
        }
    }

    /**
     * Show an error if there is no network.
     *
     * @param message message to show
     */
    private void showError(String message) {
        // Uses the same errorView as showEmailError but adds no field icon, because the error is
        // not about the input.
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    private boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
