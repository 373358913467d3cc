/*
 * Confirmation screen after registration. The base onCreate supplies options and accessToken. An
 * informal tone replaces the title, subtitle and body with informal strings, while a formal one
 * keeps the layout's own texts. The login button finishes this screen when it was reached from the
 * login flow; otherwise it opens MijnMediaSignInActivity for result. Any result coming back is
 * forwarded to this screen's caller before it finishes.
 */
package nl.lantabex.nativelogin.nativelogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RegisterNewUserSuccessActivity extends BaseLoginActivity {

    private Button loginButton;
    private boolean calledByLogin = false;
    /**
     * Only sets the informal texts. Being private, it is separate from the base class's
     * createClient, which has already run.
     */
    private void createClient() {

        TextView textTitle = findViewById(ViewIds.register_success_textTitle);
        TextView subtitle = findViewById(ViewIds.register_success_subtitle);
        TextView body = findViewById(ViewIds.register_success_body);

        textTitle.setText(getText(StringIds.register_success_title_informal));
        subtitle.setText(getText(StringIds.register_success_subtitle_informal));
        body.setText(getText(StringIds.register_success_body_informal));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_register_user_success);
        // Must run after setContentView, because the text views are looked up from that layout.
        if (options.getToneOfVoice() == LoginOptions.ToneOfVoice.INFORMAL) {
            createClient();
        }
        this.calledByLogin = getIntent().getBooleanExtra("HasBeenCalledByLogin", false);

        loginButton = findViewById(ViewIds.button_goto_login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the login flow, finishing returns to the screen that is already waiting.
                // Otherwise a fresh sign-in screen is opened with the same options and token.
                if(calledByLogin) {
                    finish();
                } else {
                    final Intent intent = MijnMediaSignInActivity.createIntent(RegisterNewUserSuccessActivity.this, options, accessToken);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    public static Intent createIntent(Context context, LoginOptions options, String xauthToken) {
        Intent intent = new Intent(context, RegisterNewUserSuccessActivity.class);
        putOptions(intent, options, xauthToken);
        return intent;
    }
    public static Intent createIntentWithFlag(Context context, LoginOptions options, String token, boolean calledByLogin) {
        // 0. Call normal intent creation
        final Intent intent = createIntent(context, options, token);
        // 1. Check if this is called after the login, and needs to return back
        intent.putExtra("HasBeenCalledByLogin", calledByLogin);
        return intent;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        setResult(resultCode, intent);
        finish();
    }
}
