/*
 * Shared base for the login screens. Callers pack LoginOptions and an xauth token into an Intent
 * with putOptions, and onCreate unpacks them into the options field and into a NativeLoginClient
 * built from that token. Subclasses call super.onCreate first and then rely on options, client and
 * accessToken being set. The client stays null when the token extra is missing or empty. When the
 * activity handles a configuration change itself, the root view of the screen's layout gets
 * wrap-content size with a fixed horizontal margin.
 */
package nl.lantabex.nativelogin.nativelogin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class BaseLoginActivity extends AppCompatActivity {
    protected NativeLoginClient client;
    protected ResultListener resultListener;
    protected String accessToken;
    protected LoginOptions options;
    /**
     * The extra keys written here must match the ones LoginOptions(Intent) reads back. The tone is
     * only written when set, and a missing tone is read back with default 0, which gives FORMAL.
     */
    static void putOptions(Intent intent, LoginOptions options, final String xauthToken) {

        intent.putExtra("xauth_token", xauthToken);
        intent.putExtra("hide_register", options.isHideRegister());
        intent.putExtra("hide_social", options.isHideSocial());
        intent.putExtra("social_bottom", options.isSocialBottom());
        intent.putExtra("NEWS_LETTER_VISIBLE", options.isNewsletterVisible());
        intent.putExtra("NEWS_LETTER_DEFAULT", options.isNewsletterDefault());
        intent.putExtra("NEWS_LETTER_TEXT", options.getNewsletterText());
        intent.putExtra("NEWS_LETTER_ID", options.getNewsletterId());
        intent.putExtra("BRANDING_ID", options.getBrandingId());
        intent.putExtra("REDIRECT_URL_ID", options.getRedirectUrlId());
        if (options.getToneOfVoice() != null)
            intent.putExtra("TONE_OF_VOICE", options.getToneOfVoice().getValue());
    }
    /**
     * Private, so onCreate always calls this version, even where a subclass declares its own
     * createClient. The token is stored even when empty. A missing token only shows a toast and
     * yields a null client, which subclasses must check before sending requests.
     */
    private NativeLoginClient createClient() {
       this.accessToken = getIntent().getStringExtra("xauth_token");
        if(accessToken == null || accessToken.isEmpty()){
            Toast.makeText(this, StringIds.developer_error_xauthtoken_missing, Toast.LENGTH_LONG).show();
            return null;
        }
        return new NativeLoginClient(this.accessToken);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The first child of android.R.id.content is the root view that the subclass passed to
        // setContentView.
        ViewGroup group = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin = getResources().getDimensionPixelSize(DimenIds.MijnMediaMargin);
        int marginLeftAndRight = margin;

        // The same dimension is used for left and right, and there is no top or bottom margin.
        params.setMargins(marginLeftAndRight,0,marginLeftAndRight,0);
        group.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Options are read before the client is built, and both are in place before the subclass's
        // onCreate continues after its super call.
        options = new LoginOptions(getIntent());
       this.client = createClient();
    }
}
