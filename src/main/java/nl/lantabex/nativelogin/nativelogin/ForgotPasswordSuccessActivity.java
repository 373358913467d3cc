/*
 * Confirmation screen opened after a forgot-password request, showing informal texts when the
 * options ask for them. Its single button just finishes the activity, so the user returns to
 * whatever screen lies beneath it.
 */
package nl.lantabex.nativelogin.nativelogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The success page after resetting the password.
 * <p/>
 * This is shown for any email address entered, also when the server reports a failure code.
 */
public class ForgotPasswordSuccessActivity extends BaseLoginActivity{
    /**
     * Carries the same login options and token forward, so the base class can restore them in
     * onCreate.
     */
    public static Intent createIntent(Context ctx, LoginOptions options, String accessToken) {
        Intent i = new Intent(ctx, ForgotPasswordSuccessActivity.class);
        putOptions(i, options, accessToken);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_success);

        // Must run after setContentView, because createClient looks up views in this layout.
        if(options.getToneOfVoice() == LoginOptions.ToneOfVoice.INFORMAL){
            createClient();
        }

        Button button = (Button) findViewById(R.id.button_goto_login);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only swaps the title and body text for their informal versions; no client is built despite
     * the name.
     */
    private void createClient(){
        TextView title = (TextView) findViewById(R.id.textTitle);
        TextView body = (TextView) findViewById(R.id.textBody);

        title.setText(getText(R.string.forgot_password_sucess_title_informal));
        body.setText(getText(R.string.forgot_password_sucess_body_informal));
    }
}
