/*
 * Drives the sign-in flows end to end under Robolectric. Each test opens the sign-in screen the
 * way the main screen does, then moves through the register, reset, Facebook and web-link screens
 * by taking the intent each activity started and building the next activity from it. It then
 * checks what comes back to the caller. A SignInServer is started before each test and stopped
 * after it. Tests seed it with addAccount and read the bodies it received with takeRequest.
 * Replies that arrive later are waited for with Host.await on a condition, and the last test calls
 * the account service directly, collecting callback outcomes in a queue.
 */
package pinch.telegraafreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pinch.telegraafreader.Host.await;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.trab.news.R;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import nl.lantabex.nativelogin.nativelogin.AccountService;
import nl.lantabex.nativelogin.nativelogin.ForgotPasswordActivity;
import nl.lantabex.nativelogin.nativelogin.ForgotPasswordSuccessActivity;
import nl.lantabex.nativelogin.nativelogin.MijnMediaSignInActivity;
import nl.lantabex.nativelogin.nativelogin.NativeLoginClient;
import nl.lantabex.nativelogin.nativelogin.RegisterNewUserActivity;
import nl.lantabex.nativelogin.nativelogin.RegisterNewUserSuccessActivity;
import nl.lantabex.nativelogin.nativelogin.WebActivity;
import nl.lantabex.nativelogin.nativelogin.model.AuthResponse;
import nl.lantabex.nativelogin.nativelogin.model.AuthResult;
import nl.lantabex.nativelogin.nativelogin.model.ResultCallback;
import nl.lantabex.nativelogin.nativelogin.model.Ticket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import pinch.telegraafreader.core.REPApp;
import pinch.telegraafreader.ui.main.REPMainActivity;
import signin.SignInServer;

/** The sign-in module from the app's start, against the sign-in service stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Created anew in startServer before every test and stopped in stopServer after it.
     */
    private SignInServer server;

    @Before
    public void startServer() throws Exception {
        Host.start();
        // A device starts the Facebook SDK through its provider at launch; Robolectric creates
        // providers only when first asked for.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.trab.news.FacebookInitProvider").close();
        // The server is given the same xauth_token string the app's resources hold, so both sides
        // work from one value.
        server = new SignInServer(RuntimeEnvironment.getApplication().getString(R.string.xauth_token));
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        // Stopping here lets the next test's startServer start a new server.
        server.stop();
    }

    /**
     * Takes the next activity that from started, fails unless it is the expected class, and builds
     * that class from the very same intent through setup, so any extras the caller put in reach
     * it. If nothing was started, intent is null and the test fails with a NullPointerException
     * rather than an assertion message.
     */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The sign-in screen as the main screen's startLogin opens it, for a result. */
    private static MijnMediaSignInActivity signInScreen() {
        // The request code must be REQUEST_LOGIN, so the sign-in screen's result is routed back to
        // the main screen's login handling.
        REPMainActivity main = Robolectric.buildActivity(REPMainActivity.class).setup().get();
        main.startLogin();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(REPMainActivity.REQUEST_LOGIN, started.requestCode);
        return open(main, MijnMediaSignInActivity.class);
    }

    /**
     * setText fires the field's TextWatchers, and the registration rule icons checked later rely
     * on that.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null while the ErrorsContainer banner is hidden, so tests can assert both that no
     * error is shown and which message is shown.
     */
    private static String error(Activity activity) {
        View banner = activity.findViewById(R.id.ErrorsContainer);
        return banner.getVisibility() == View.VISIBLE ? ((TextView) activity.findViewById(R.id.textViewError)).getText().toString() : null;
    }

    /**
     * Waits until the screen finishes, then requires RESULT_OK. The AuthResponse parcel and the
     * string extra must agree, because the string has to contain the parcel's session token. The
     * scopes must be empty. The parsed response is returned so callers can check the user.
     */
    private static AuthResponse signedIn(Activity signIn) throws InterruptedException {
        await(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        Intent result = shadowOf(signIn).getResultIntent();
        AuthResponse auth = result.getParcelableExtra("user_parcelable_returnvalue");
        assertTrue(result.getStringExtra("user_returnvalue").contains(auth.getSession().getToken()));
        assertTrue(auth.getScopes().isEmpty());
        return auth;
    }

    @Test
    public void registeringThenSigningInReturnsTheAccountToTheMainScreen() throws Exception {
        MijnMediaSignInActivity signIn = signInScreen();
        // The register button opens RegisterNewUserActivity from the sign-in screen.
        signIn.findViewById(R.id.go_to_register_button).performClick();
        RegisterNewUserActivity register = open(signIn, RegisterNewUserActivity.class);
        type(register, R.id.editText_username, "reader@example.org");
        type(register, R.id.editText_password, "Reading42");
        ((SwitchCompat) register.findViewById(R.id.switch_agree)).setChecked(true);
        register.findViewById(R.id.button_send_registration_data).performClick();
        // A started-for-result activity means the server has answered and the success screen was
        // requested.
        await(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        // The newsletter switch (off here), not the terms switch, is the marketing opt-in.
        assertTrue(server.takeRequest().contains("marketing_opt_in=false"));

        ShadowActivity.IntentForResult done = shadowOf(register).getNextStartedActivityForResult();
        // The success screen is built from the intent register passed it, and its login button
        // must finish it.
        Activity success = Robolectric.buildActivity(RegisterNewUserSuccessActivity.class, done.intent).setup().get();
        success.findViewById(R.id.button_goto_login).performClick();
        assertTrue(success.isFinishing());
        // Feeding RESULT_CANCELED back into register's result handling makes register finish too,
        // leaving the sign-in screen on top.
        shadowOf(register).receiveResult(done.intent, Activity.RESULT_CANCELED, null);
        assertTrue(register.isFinishing());

        // No addAccount in this test, so signing in only succeeds if the registration above stored
        // the account on the server.
        type(signIn, R.id.editText_username, "reader@example.org");
        type(signIn, R.id.editText_password, "Reading42");
        signIn.findViewById(R.id.button_signin).performClick();
        assertEquals("reader@example.org", signedIn(signIn).getUser().getEmail());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordShowsItsError() throws Exception {
        // The password Reading42 is seeded, so Reading43 below is the wrong one.
        server.addAccount("reader@example.org", "Reading42");
        MijnMediaSignInActivity signIn = signInScreen();
        type(signIn, R.id.editText_username, "reader@example.org");
        // With the password field still empty, the error shows at once, with no server round trip
        // and no await.
        signIn.findViewById(R.id.button_signin).performClick();
        assertEquals(signIn.getString(R.string.error_insert_email_or_pass), error(signIn));

        type(signIn, R.id.editText_password, "Reading43");
        signIn.findViewById(R.id.button_signin).performClick();
        // The banner is cleared on the second click before the server replies; the wrong-password
        // message then arrives asynchronously.
        assertNull(error(signIn));
        await(() -> signIn.getString(R.string.email_or_passord_not_valid).equals(error(signIn)));
        // A failed sign-in keeps the screen open for another try.
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void registrationChecksItsRulesAndTakesAKnownEmailAsDone() throws Exception {
        server.addAccount("reader@example.org", "Reading42");
        MijnMediaSignInActivity signIn = signInScreen();
        signIn.findViewById(R.id.go_to_register_button).performClick();
        RegisterNewUserActivity register = open(signIn, RegisterNewUserActivity.class);
        ImageView length = register.findViewById(R.id.imageView_validation_lenght);
        ImageView digit = register.findViewById(R.id.imageView_validation_numbers);
        ImageView mixed = register.findViewById(R.id.imageView_validation_Uppercase);
        // reading42 is nine characters and has a digit but no capital, so the length and digit
        // icons turn green and the mixed-case one stays grey. reader@ is not a full address.
        type(register, R.id.editText_username, "reader@");
        type(register, R.id.editText_password, "reading42");
        assertEquals(R.drawable.checkbox_green, shadowOf(length.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.checkbox_green, shadowOf(digit.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.arrow_grey, shadowOf(mixed.getDrawable()).getCreatedFromResId());
        // Submitting with a bad email, a missing capital and the terms switch off marks all three
        // problems, shows the generic banner and starts nothing.
        register.findViewById(R.id.button_send_registration_data).performClick();
        assertEquals(R.drawable.ic_error, shadowOf(mixed.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, register.findViewById(R.id.useremailerror).getVisibility());
        assertEquals(View.VISIBLE, register.findViewById(R.id.acceptconditionserror).getVisibility());
        assertEquals(register.getString(R.string.registration_generic_error), error(register));
        assertNull(shadowOf(register).peekNextStartedActivity());

        // The account already exists (seeded above), yet the valid submission still leads to the
        // success screen.
        type(register, R.id.editText_username, "reader@example.org");
        type(register, R.id.editText_password, "Reading42");
        ((SwitchCompat) register.findViewById(R.id.switch_agree)).setChecked(true);
        register.findViewById(R.id.button_send_registration_data).performClick();
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        open(register, RegisterNewUserSuccessActivity.class);
    }

    @Test
    public void aResetRequestReachesItsSuccessScreen() throws Exception {
        MijnMediaSignInActivity signIn = signInScreen();
        signIn.findViewById(R.id.button_forgot_pwd).performClick();
        ForgotPasswordActivity forgot = open(signIn, ForgotPasswordActivity.class);
        // reader has no @, so the local check shows the email error without sending anything.
        type(forgot, R.id.editText_email, "reader");
        forgot.findViewById(R.id.button_send_email).performClick();
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.useremailerror).getVisibility());

        type(forgot, R.id.editText_email, "reader@example.org");
        forgot.findViewById(R.id.button_send_email).performClick();
        // A valid address is sent, and the reset screen finishes before it starts the success
        // screen.
        await(forgot::isFinishing);
        Activity success = open(forgot, ForgotPasswordSuccessActivity.class);
        success.findViewById(R.id.button_goto_login).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void aFacebookTokenSignsIn() throws Exception {
        MijnMediaSignInActivity signIn = signInScreen();
        // Runs work posted to the main thread during setup before the Facebook button is looked up
        // and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        View facebook = signIn.findViewById(R.id.socialcontainer_top).findViewById(R.id.fb_login_button);
        facebook.performClick();
        // The click starts the Facebook SDK's own login activity for a result.
        ShadowActivity.IntentForResult login = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());

        // What the Facebook login screen hands back: a token for the request it was given.
        Object request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token string fb-token-1 is what the server turns into the user's email below; the
        // other fields only need to build a valid token.
        AccessToken token = new AccessToken("fb-token-1", "0", "fb-user-1", Collections.singleton("email"), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The SDK's result factory is found by reflection and made accessible, using the runtime
        // class of the request the SDK itself sent as its parameter type.
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (android.os.Parcelable) result.invoke(null, request, token));
        // Delivers the built result to the sign-in screen as if the Facebook activity had returned
        // it.
        shadowOf(signIn).receiveResult(login.intent, Activity.RESULT_OK, data);

        // The server answers a Facebook token t with the email facebook:t, so this proves the
        // token reached it.
        assertEquals("facebook:fb-token-1", signedIn(signIn).getUser().getEmail());
        // No Facebook access token stays current after the sign-in has completed.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void theSignInLinkOpensItsPageInTheWebScreen() {
        // The custom scheme wraps a full http URL after its prefix.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nl.lantabex.nativelogin://http://127.0.0.1:18765/terms"));
        // The manifest must route this scheme to WebActivity.
        assertEquals(WebActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity web = Robolectric.buildActivity(WebActivity.class, link).setup().get();
        // WebActivity strips the scheme prefix and loads the inner http URL.
        assertEquals("http://127.0.0.1:18765/terms", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // setData changes link itself; an inner ftp URL makes the screen finish with
        // RESULT_CANCELED.
        Activity bad = Robolectric.buildActivity(WebActivity.class, link.setData(Uri.parse("nl.lantabex.nativelogin://ftp://x"))).setup().get();
        assertTrue(bad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());
    }

    /** Collects one callback outcome: the result, or the error code (0 for no response). */
    private static <T extends AuthResult> ResultCallback<T> into(BlockingQueue<Object> results) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void onError(Integer errorCode) {
                // LinkedBlockingQueue refuses null elements, so a null code is stored as 0.
                results.add(errorCode == null ? 0 : errorCode);
            }
        };
    }

    @Test
    public void theAccountServiceRefreshesASessionAndTurnsItIntoATransferUrl() throws Exception {
        server.addAccount("reader@example.org", "Reading42");
        // The service comes from the app's component, the one the screens use.
        AccountService accounts = REPApp.component.getAccountService();
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        ((NativeLoginClient) accounts).authenticate(into(results), "reader@example.org", "Reading42");
        // poll waits at most five seconds; on a timeout it returns null and the next call fails.
        String session = ((AuthResponse) results.poll(5, TimeUnit.SECONDS)).getSession().getToken();

        // Fetching the account with a live session returns a new session token, different from the
        // old one.
        accounts.fetchAccount(into(results), session);
        String refreshed = ((AuthResponse) results.poll(5, TimeUnit.SECONDS)).getSession().getToken();
        assertNotEquals(session, refreshed);
        // The refreshed token buys a ticket, which the static builder puts into the transfer URL
        // together with the unencoded redirect.
        accounts.createAccount(into(results), refreshed);
        String ticket = ((Ticket) results.poll(5, TimeUnit.SECONDS)).getTicket();
        assertEquals("https://accounts.media-group.example/tl/transfer_session/?t3ticket=" + ticket + "&redirect_url=https://news.example/x",
                NativeLoginClient.buildTransferSessionUrl(ticket, "https://news.example/x"));

        // A token the server never issued comes back through onError as 401, boxed as an Integer
        // so it equals the queued value.
        accounts.fetchAccount(into(results), "not-issued");
        assertEquals(401, results.poll(5, TimeUnit.SECONDS));
    }
}
