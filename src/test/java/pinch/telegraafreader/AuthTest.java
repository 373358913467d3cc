/*
 * Checks, through Robolectric, how a tap on a cover, a purchase, sign-in, sign-out and a restart
 * of the main activity decide whether the issue of DATE is authorized and downloaded. Before each
 * test, start() restarts the app through Host.start and serves the sample issues on the publishing
 * API's port. It also runs a sign-in server with one account, then builds the main activity and
 * waits until the feed shows its cover. The helpers read state through the app's component:
 * issue(), downloaded() and hasReceipt() ask the repository and the publishing API, and
 * signInThrough lets a test sign in from the dialog or from the drawer header. Host.await pumps
 * the main looper until a condition holds, so work posted back from background threads completes
 * before the assertions.
 */
package pinch.telegraafreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pinch.telegraafreader.Host.await;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.article.DownloadStatus;
import app.billing.PurchaseKeys;
import app.editions.Edition;
import app.issues.model.REPIssue;
import app.notify.Notifier;
import app.ui.ids.ViewIds;
import com.android.billingclient.api.BillingClient;
import com.google.android.material.navigation.NavigationView;
import com.trab.news.R;
import com.valtalia.enews.protocol.internal.IssueManager;
import content.ContentServer;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import nl.lantabex.nativelogin.nativelogin.MijnMediaSignInActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import pinch.telegraafreader.core.REPApp;
import pinch.telegraafreader.ui.auth.REPAuthorizationDialogFragment;
import pinch.telegraafreader.ui.main.REPMainActivity;
import signin.SignInServer;

/** Authorization, purchase and the signed-in session from the app's start, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * Key of the issue that issue() picks and that hasReceipt() asks the server about; it must
     * match the sample issue shown in the feed's second row.
     */
    private static final String DATE = "2025-03-03";
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private ContentServer content;
    private SignInServer accounts;
    private REPMainActivity main;

    @Before
    public void start() throws Exception {
        Host.start();
        // Acquiring a client for this authority gets the provider created, so its setup runs
        // before the activity starts; the client is closed at once.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.trab.news.FacebookInitProvider").close();
        // The port is read from the publishing API URL in the resources, so the app's own client
        // reaches this server; the files go into the rule's temporary folder.
        content = Host.serveOn(dir.getRoot(), Uri.parse(string(R.string.publishing_api)).getPort());
        // The account added below is the one signInThrough types in, and its name is what the
        // header must show after sign-in.
        accounts = new SignInServer(string(R.string.xauth_token));
        accounts.start();
        accounts.addAccount("reader@example.org", "Reading42");
        // The edition is set before the activity is built, so the first feed load already asks for
        // this edition's issues.
        REPApp.component.getEditionManager().setEdition(Edition.CITY);
        main = Robolectric.buildActivity(REPMainActivity.class).setup().get();
        // Two items are the header row at 0 and the issue row at 1; cover() stays null until row 1
        // is laid out, so a test can click it at once.
        await(() -> feed().getAdapter().getItemCount() == 2 && cover() != null);
    }

    @After
    public void stop() {
        // Both checks cover a start() that failed before assigning the field; a test may also stop
        // content and replace it with a new server.
        if (content != null) content.stop();
        if (accounts != null) accounts.stop();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private RecyclerView feed() {
        return main.findViewById(R.id.issueRecyclerView);
    }

    private View cover() {
        // findViewByPosition returns null for a row that is not laid out, and cover() passes that
        // null on so that the awaits treat it as not ready.
        View row = feed().getLayoutManager().findViewByPosition(1);
        return row == null ? null : row.findViewById(ViewIds.previewImage);
    }

    private REPAuthorizationDialogFragment dialog() {
        // Null until the dialog is added and null again once it is dismissed; the tests rely on
        // this to detect dismissal.
        return (REPAuthorizationDialogFragment) main.getSupportFragmentManager().findFragmentByTag(REPAuthorizationDialogFragment.Companion.getTAG());
    }

    /** Taps the cover of 3 March and returns the dialog's view once its price shows. */
    private View tapCover() throws InterruptedException {
        cover().performClick();
        // The fragment can be found before its view is created, so both checks are needed before
        // requireView.
        await(() -> dialog() != null && dialog().getView() != null);
        View view = dialog().requireView();
        // Waiting for the purchase button to show ensures that its price text has been set before
        // a test reads or clicks it.
        await(() -> view.findViewById(R.id.purchaseButton).getVisibility() == View.VISIBLE);
        return view;
    }

    private View header() {
        return ((NavigationView) main.findViewById(R.id.navigationView)).getHeaderView(0);
    }

    private static REPIssue issue() {
        // blockingFirst takes the first list the repository emits; get() throws if no issue in it
        // has DATE.
        return REPApp.component.getIssueRepository().retrieveData(true).blockingFirst().stream()
                .filter(it -> it.getIssue().getIssue().equals(DATE)).findFirst().get();
    }

    private static boolean downloaded() {
        // The state is null until the state manager reports on the issue. Each call to issue()
        // reads the repository again.
        return issue().getState() != null && issue().getState().getType() == DownloadStatus.DOWNLOADED;
    }

    private static boolean hasReceipt() {
        // True only when the server answers the receipt check for DATE with a successful status.
        return REPApp.component.getPublishingApi().hasReceipt(DATE).blockingGet().isSuccessful();
    }

    /** Signs in on the sign-in screen that a click on the given view opens, and hands back its result. */
    private void signInThrough(View view) throws InterruptedException {
        view.performClick();
        // The click must have started the sign-in activity for a result; the request's intent is
        // used to build that screen.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(MijnMediaSignInActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.editText_username)).setText("reader@example.org");
        ((EditText) screen.findViewById(R.id.editText_password)).setText("Reading42");
        screen.findViewById(R.id.button_signin).performClick();
        // The sign-in screen finishes once the server accepts the account.
        await(screen::isFinishing);
        // Robolectric does not pass results between activities by itself, so the screen's result
        // code and intent are handed to main for the request they match.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void signedOutACoverTapShowsTheDialogWithItsPriceAndBuyingEndsUnpaid() throws Exception {
        View dialog = tapCover();
        Button buy = dialog.findViewById(R.id.purchaseButton);
        // For example, the resource label followed by " € 1,99": the amount uses a comma and
        // exactly two decimals.
        assertTrue(buy.getText().toString().matches(string(R.string.seperate_issue) + " € \\d+,\\d\\d"));
        assertEquals(string(R.string.direct_login), ((Button) dialog.findViewById(R.id.directLoginButton)).getText().toString());

        buy.performClick();
        // The sleep gives billing work on other threads time to run, and idleFor then runs what it
        // posted to the main looper. Without an approved purchase, the flow ends unpaid.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The same view means the dialog was neither dismissed nor recreated, and being the latest
        // dialog means that no error dialog opened over it.
        assertEquals(dialog, dialog().getView());
        assertEquals(dialog().getDialog(), ShadowDialog.getLatestDialog());
        assertFalse(hasReceipt());
        assertTrue(IssueManager.getInstance().listIssues().isEmpty());
    }

    @Test
    public void signingInFromTheDialogShowsTheUserButTheIssueStaysUnauthorized() throws Exception {
        // Signs in through the dialog's direct-login button, which is the second button checked in
        // the first test.
        signInThrough(tapCover().findViewById(R.id.directLoginButton));
        TextView name = header().findViewById(R.id.usernameText);
        // Waits for both the name in the header and the dialog's dismissal, since they may come in
        // either order.
        await(() -> name.getVisibility() == View.VISIBLE && dialog() == null);
        assertEquals("reader@example.org", name.getText().toString());
        assertEquals(View.GONE, header().findViewById(R.id.notLoggedInLayout).getVisibility());

        // A second tap reopens the dialog. With a signed-in user but neither a scope nor a
        // receipt, the issue stays unauthorized and the dialog's title turns to the signed-in
        // variant.
        TextView title = tapCover().findViewById(R.id.authDialogTitle);
        assertEquals(string(R.string.auth_logged_in_title), title.getText().toString());
        // In the signed-in dialog, this same button leads to the goodie bar instead of the sign-in
        // screen.
        dialog().requireView().findViewById(R.id.directLoginButton).performClick();
        await(() -> main.findViewById(R.id.goodie_bar_root).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSubscriptionScopeOfTheSignedInUserAuthorizesWithoutAReceipt() throws Exception {
        // With this scope on the account, the tap must download the issue with no dialog; the
        // receipt check at the end shows that the scope alone authorized it.
        accounts.grantScope("reader@example.org", "DAILYCOURIER");
        signInThrough(header().findViewById(R.id.loginText));
        await(() -> header().findViewById(R.id.usernameText).getVisibility() == View.VISIBLE);
        cover().performClick();
        await(AuthTest::downloaded);
        assertNull(dialog());
        assertFalse(hasReceipt());
    }

    @Test
    public void aPaidPurchasePostsTheReceiptConsumesItAndTheIssueDownloads() throws Exception {
        View dialog = tapCover();
        // Lets the next purchase flow end approved, so the purchase button's click completes a
        // paid purchase.
        BillingClient.approveNextPurchase();
        dialog.findViewById(R.id.purchaseButton).performClick();
        await(() -> dialog() == null && downloaded());
        assertTrue(hasReceipt());
        // Once the server has taken the receipt and the purchase is consumed, the pending purchase
        // entry is cleared from these preferences.
        assertNull(main.getSharedPreferences("purchase-history-data", 0).getString(PurchaseKeys.INSTANCE.getPurchaseKey(), null));
    }

    @Test
    public void aReceiptTheServerDidNotTakeIsSentAgainOnTheNextConnect() throws Exception {
        View dialog = tapCover();
        // With the content server stopped, posting the receipt after the approved purchase fails.
        content.stop();
        BillingClient.approveNextPurchase();
        dialog.findViewById(R.id.purchaseButton).performClick();
        // An error dialog opened over the authorization dialog becomes the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() != dialog().getDialog());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The failure message must end with this code in parentheses.
        assertTrue(message.getText().toString().endsWith("(103)"));

        // A fresh folder is used because the root already holds the copied issues, and copying
        // them again there would fail on the existing files. The new folder also means no receipt
        // is left from before.
        content = Host.serveOn(dir.newFolder(), Uri.parse(string(R.string.publishing_api)).getPort());
        // Connecting again sends the purchase left pending when the post failed.
        REPApp.component.getPurchaseManager().connect();
        // The pending entry disappears only after the server has accepted the receipt.
        await(() -> main.getSharedPreferences("purchase-history-data", 0).getString(PurchaseKeys.INSTANCE.getPurchaseKey(), null) == null);
        assertTrue(hasReceipt());
    }

    @Test
    public void aFailedReceiptCheckShowsTheDialogAndLeavesTheCoverAsItWas() throws Exception {
        content.stop();
        cover().performClick();
        await(() -> dialog() != null);
        // A null type shows that no download started, so the cover keeps its undownloaded state.
        assertNull(issue().getState().getType());
    }

    private static String token() {
        // Blocks until the auth manager yields its current token.
        return REPApp.component.getAuthManager().getToken().blockingGet();
    }

    @Test
    public void atTheStartASessionLeftUnderTheOldKeyIsRestoredElseTheSessionIsRefreshed() throws Exception {
        signInThrough(header().findViewById(R.id.loginText));
        await(() -> header().findViewById(R.id.usernameText).getVisibility() == View.VISIBLE);
        String first = token();
        // Puts the current token under the key the app reads at start, so the next activity start
        // finds a session to restore.
        main.getSharedPreferences("TelegraafPrefs", 0).edit().putString("session_token_key", first).commit();
        // Building a new main activity runs the start logic again; the token must change and the
        // old key must be removed.
        Robolectric.buildActivity(REPMainActivity.class).setup();
        await(() -> !token().equals(first));
        assertFalse(main.getSharedPreferences("TelegraafPrefs", 0).contains("session_token_key"));

        // With the old key gone, this second start has no session to restore and must refresh, so
        // the token changes again.
        String restored = token();
        Robolectric.buildActivity(REPMainActivity.class).setup();
        await(() -> !token().equals(restored));
    }

    @Test
    public void signingOutClearsTheHeaderAndTheDownloadedIssues() throws Exception {
        signInThrough(header().findViewById(R.id.loginText));
        await(() -> header().findViewById(R.id.usernameText).getVisibility() == View.VISIBLE);
        AtomicBoolean finished = new AtomicBoolean();
        // Host.start clears Notifier's static listener lists, so only this listener from the
        // current test sets the flag.
        Notifier.addDownloadFinishedListener(done -> finished.set(true));
        // Starts the download directly, without the authorization check, so the test needs no
        // receipt or scope.
        REPApp.component.getIssueStateManager().startDownload(issue().getIssue().getPlatformInfo().getCciObjects());
        await(finished::get);
        // The cover's state stream may still hold the download's last events; a request sent after
        // them shows when they are all handled, so that none lands after the sign-out.
        Notifier.notifyDownloadRequested("after-the-download");
        await(() -> REPApp.component.getIssueStateManager().getStateSubject().blockingFirst().containsKey("after-the-download"));
        assertTrue(downloaded());

        NavigationView drawer = main.findViewById(R.id.navigationView);
        assertTrue(drawer.getMenu().findItem(R.id.nav_logout).isVisible());
        // Runs the log-out menu item as a tap on it would; the item is only visible while signed
        // in.
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        await(() -> header().findViewById(R.id.notLoggedInLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, header().findViewById(R.id.usernameText).getVisibility());
        assertFalse(drawer.getMenu().findItem(R.id.nav_logout).isVisible());
        // Sign-out must delete the engine's downloaded issues and reset the cover's state, and
        // this may end after the header changes.
        await(() -> IssueManager.getInstance().listIssues().isEmpty() && !downloaded());
        assertFalse(REPApp.component.getAuthManager().isLoggedIn().blockingGet());
    }
}
