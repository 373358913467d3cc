/*
 * Checks the issue feed of the main activity against sample issues served from a temporary folder
 * on the publishing API's port. Before each test, start() restarts the app through Host.start,
 * starts the server and picks the city edition; each test then calls openFeed to build the
 * activity and wait for both rows. Tests change the served files or stop the server to trigger a
 * refresh or an error. They also go around the UI through the app's component: posting receipts,
 * authorizing an issue, or starting a download. Helpers read what the rows show and find issues by
 * id, and Host.await pumps the main looper so that background results reach the views.
 */
package pinch.telegraafreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pinch.telegraafreader.Host.await;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.article.DownloadStatus;
import app.article.Issue;
import app.billing.REPAuthStatus;
import app.editions.Edition;
import app.issues.model.REPIssue;
import app.log.AppActions;
import com.valtalia.enews.activities.narticleview.NewArticleViewActivity_;
import app.ui.ids.ViewIds;
import com.trab.news.R;
import com.valtalia.enews.protocol.internal.IssueManager;
import content.ContentServer;
import io.reactivex.Flowable;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pinch.telegraafreader.core.REPApp;
import pinch.telegraafreader.core.di.AppComponent;
import pinch.telegraafreader.ui.auth.REPAuthorizationDialogFragment;
import pinch.telegraafreader.ui.main.REPMainActivity;

/** The issue feed from the app's start, against the content server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private ContentServer server;
    private REPMainActivity main;

    @Before
    public void start() throws Exception {
        Host.start();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.publishing_api)).getPort();
        // The issues are copied into the rule's root folder; tests edit or delete files there to
        // change what the server returns.
        server = Host.serveOn(dir.getRoot(), port);
        component().getEditionManager().setEdition(Edition.CITY);
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static AppComponent component() {
        return REPApp.component;
    }

    private RecyclerView feed() {
        return main.findViewById(R.id.issueRecyclerView);
    }

    private View row(int position) {
        return feed().getLayoutManager().findViewByPosition(position);
    }

    private REPMainActivity openFeed() throws Exception {
        main = Robolectric.buildActivity(REPMainActivity.class).setup().get();
        // The feed holds a header row at 0 and one issue row at 1. row(1) stays null until it is
        // laid out, so tests can use both rows at once.
        await(() -> feed().getAdapter().getItemCount() == 2 && row(1) != null);
        return main;
    }

    private void pullToRefresh() throws Exception {
        // The refresh is started by calling the layout's private listener directly, the same call
        // a pull gesture ends in. This relies on the field name mListener in the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returns null for a hidden view, so one assertion checks both the visibility and the
        // text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static REPIssue feedIssue(String issueId) {
        List<REPIssue> issues = component().getIssueRepository().retrieveData(true).blockingFirst();
        // get() throws when the repository has no issue with this id, which fails the test.
        return issues.stream().filter(it -> it.getIssue().getIssueId().equals(issueId)).findFirst().get();
    }

    @Test
    public void theFeedShowsTheEditionsIssuesNewestInTheHeader() throws Exception {
        openFeed();
        // Row 0 is the header with the newest issue's headlines. The sample issue has two, so the
        // third headline view is hidden and no second issue image shows.
        assertEquals("Harbour bridge reopens", text(row(0), ViewIds.headlineOneText));
        assertEquals("New bus line to the university", text(row(0), ViewIds.headlineTwoText));
        assertNull(text(row(0), ViewIds.headlineThreeText));
        assertEquals(View.GONE, row(0).findViewById(ViewIds.secondIssueImage).getVisibility());
        assertTrue(text(row(1), ViewIds.dateText).endsWith("3 March"));
        // The downloadable flag stays visible while the issue has not been downloaded.
        assertEquals(View.VISIBLE, row(1).findViewById(ViewIds.downloadableFlag).getVisibility());
    }

    @Test
    public void pullToRefreshShowsTheServersChangeAndDropsStaleHeadlines() throws Exception {
        openFeed();
        // Deleting the older issue's folder removes it from the server's catalog. The next lines
        // strip one headline from the newer issue.
        FileUtils.deleteDirectory(new File(dir.getRoot(), "daily-courier-20250303"));
        File objects = new File(dir.getRoot(), "daily-courier-20250304/OPS/cciobjects.json");
        String json = new String(Files.readAllBytes(objects.toPath()), StandardCharsets.UTF_8);
        // The replaced text includes the key and the trailing comma, so the JSON stays valid. If
        // the file's layout differs, nothing is replaced and the second await times out.
        Files.write(objects.toPath(), json.replace("\"Headline\": \"New bus line to the university\",", "")
                .getBytes(StandardCharsets.UTF_8));

        pullToRefresh();
        // Only the newer issue is left after the refresh, so the adapter holds one item.
        await(() -> feed().getAdapter().getItemCount() == 1);
        await(() -> text(row(0), ViewIds.headlineTwoText) == null);
        assertEquals("Harbour bridge reopens", text(row(0), ViewIds.headlineOneText));
    }

    @Test
    public void withTheServerStoppedARefreshShowsTheErrorText() throws Exception {
        openFeed();
        server.stop();
        // Clearing the field keeps stop() in @After from stopping the server a second time.
        server = null;
        pullToRefresh();
        TextView error = main.findViewById(R.id.errorTextView);
        await(() -> error.getVisibility() == View.VISIBLE);
        // The error text names the server's local address, which shows that it comes from the
        // failed request.
        assertTrue(error.getText().toString().contains("127.0.0.1"));
    }

    @Test
    public void aTapOnACoverWhenNotAuthorizedDownloadsNothing() throws Exception {
        openFeed();
        List<REPAuthStatus> statuses = new CopyOnWriteArrayList<>();
        // Subscribing before the tap captures the first status. A CopyOnWriteArrayList is used
        // because statuses may arrive on another thread while the test reads the list.
        component().getAuthorizationManager().getStatusSubject().subscribe(statuses::add);

        row(1).findViewById(ViewIds.previewImage).performClick();
        await(() -> !statuses.isEmpty());
        assertEquals(REPAuthStatus.UNAUTHORIZED, statuses.get(0));
        // The sleep and the idle give any download started after the status time to show before
        // the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IssueManager.getInstance().listIssues().isEmpty());
        assertNull(feedIssue("daily-courier-20250303").getState().getType());
        assertEquals(View.VISIBLE, row(1).findViewById(ViewIds.downloadableFlag).getVisibility());
    }

    @Test
    public void aReceiptForTheIssuesDateAuthorizesIt() throws Exception {
        openFeed();
        List<REPAuthStatus> statuses = new CopyOnWriteArrayList<>();
        component().getAuthorizationManager().getStatusSubject().subscribe(statuses::add);
        // Posts a receipt for the older issue's day with this device's id directly to the API, as
        // a finished purchase would.
        component().getPublishingApi().postReceipt(new pinch.telegraafreader.model.api.REPReceipt(
                component().getDeviceUuid().getValue(), "com.trab.news", "issue", "token", "2025-03-03")).blockingGet();

        // Authorizes through the manager without the UI, so only the receipt can decide the
        // status.
        component().getAuthorizationManager().authorizeIssue(feedIssue("daily-courier-20250303").getIssue());
        await(() -> !statuses.isEmpty());
        assertEquals(REPAuthStatus.AUTHORIZED, statuses.get(0));
    }

    @Test
    public void theLastTappedCoverOpensOnceDownloadedAfterATapThatNeededAuthorization() throws Exception {
        openFeed();
        component().getPublishingApi().postReceipt(new pinch.telegraafreader.model.api.REPReceipt(
                component().getDeviceUuid().getValue(), "com.trab.news", "issue", "token", "2025-03-03")).blockingGet();
        // The newer issue has no receipt, so this tap opens the authorization dialog.
        row(0).findViewById(R.id.mainIssueImage).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag(REPAuthorizationDialogFragment.Companion.getTAG()) != null);
        // The older issue has a receipt. Being the last tapped cover, it must open once it has
        // downloaded, even though the dialog opened for the earlier tap.
        row(1).findViewById(ViewIds.previewImage).performClick();
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        await(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(AppActions.mainAction, opened[0].getStringExtra("parentActivity"));
    }

    @Test
    public void anIssueDownloadedBehindTheCheckShowsAsDownloadedAndOpensFromTheEngine() throws Exception {
        openFeed();
        REPIssue issue = feedIssue("daily-courier-20250303");
        // Starts the engine's download directly, behind the authorization check, as a download
        // left from elsewhere.
        component().getIssueStateManager().startDownload(issue.getIssue().getPlatformInfo().getCciObjects());

        await(() -> row(1).findViewById(ViewIds.downloadableFlag).getVisibility() == View.GONE
                && feedIssue("daily-courier-20250303").getState().getType() == DownloadStatus.DOWNLOADED);
        // findIssue maps the feed issue to the engine's Issue, which must be the same object the
        // engine holds under its base path.
        Issue opened = component().getIssueStateManager().findIssue(feedIssue("daily-courier-20250303"));
        assertNotNull(opened);
        assertEquals(opened, IssueManager.getInstance().getIssue(opened.getBasePath()));
        // Only the started issue counts as downloaded; the newer one stays undownloaded.
        assertFalse(component().getIssueStateManager().isDownloaded(feedIssue("daily-courier-20250304").getState()));
    }

    @Test
    public void aTapOnADownloadedCoverOpensTheReaderThatSuitsTheIssue() throws Exception {
        openFeed();
        // Downloads the newer issue, which is the one the header row's main image shows.
        component().getIssueStateManager().startDownload(feedIssue("daily-courier-20250304").getIssue().getPlatformInfo().getCciObjects());
        await(() -> feedIssue("daily-courier-20250304").getState().getType() == DownloadStatus.DOWNLOADED);
        // The issue is already downloaded, so this tap opens the reader with no authorization
        // dialog.
        row(0).findViewById(R.id.mainIssueImage).performClick();
        // The issue has an article index and articles.json: DefaultArticleNavigator picks the new article view.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewArticleViewActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals(AppActions.mainAction, opened.getStringExtra("parentActivity"));
    }
}
