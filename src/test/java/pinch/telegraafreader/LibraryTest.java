/*
 * Drives the screens reached from the main activity's drawer: the library of downloaded issues
 * with its date filter and multi-select delete, the auto-delete setting, the edition chooser,
 * onboarding and the web page. start() restarts the app through Host.start and sets the default
 * time zone to UTC; stop() restores it. start() also resets the shared filter state, serves the
 * sample issues on the publishing API's port, picks the city edition and waits for the feed's two
 * items. Downloads are started directly through the issue state manager, behind the authorization
 * check. open() runs a drawer item and then idles the main looper, so the new screen's views exist
 * before a test reads them.
 */
package pinch.telegraafreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pinch.telegraafreader.Host.await;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.article.DownloadStatus;
import app.editions.Edition;
import app.issues.model.REPIssue;
import app.ui.ids.ViewIds;
import com.google.android.material.navigation.NavigationView;
import com.trab.news.R;
import com.valtalia.enews.protocol.internal.IssueManager;
import content.ContentServer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import pinch.telegraafreader.core.REPApp;
import pinch.telegraafreader.storage.room.entity.REPIssueEntity;
import pinch.telegraafreader.ui.issues3.FilterState;
import pinch.telegraafreader.ui.main.REPMainActivity;

/** The library, the auto-delete and edition settings, onboarding and the web page, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private ContentServer server;
    private REPMainActivity main;
    /**
     * The zone in place before the test, which stop() puts back because TimeZone.setDefault
     * changes it for the whole process.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void start() throws Exception {
        Host.start();
        // With UTC as the default, the picked dates and the issue dates fall on the same days
        // whatever zone the machine runs in.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // FilterState is a single object that lives from one test to the next, so a date range set
        // by an earlier test would otherwise narrow this library.
        FilterState.INSTANCE.reset();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.publishing_api)).getPort();
        server = Host.serveOn(dir.getRoot(), port);
        REPApp.component.getEditionManager().setEdition(Edition.CITY);
        main = Robolectric.buildActivity(REPMainActivity.class).setup().get();
        // The feed shows a header row and one issue row, so two items means the catalog has
        // loaded.
        await(() -> list().getAdapter().getItemCount() == 2);
    }

    @After
    public void stop() {
        // The server is not checked for null here, so a start() that failed before serving ends in
        // an exception here as well.
        TimeZone.setDefault(zone);
        server.stop();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.issueRecyclerView);
    }

    private void open(int navItem) {
        NavigationView drawer = main.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(navItem, 0);
        // Idling runs the fragment transaction the menu action queued, so the screen's views can
        // be found afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static REPIssue issue(String issueId) {
        return REPApp.component.getIssueRepository().retrieveData(false).blockingFirst().stream()
                .filter(it -> it.getIssue().getIssueId().equals(issueId)).findFirst().get();
    }

    /** Downloads behind the authorization check, by the test's own call, again while another one ends. */
    private static String download(String issueId) throws Exception {
        String cciObjects = issue(issueId).getIssue().getPlatformInfo().getCciObjects();
        // A download that ends SUSPENDED is started again, which can happen while another download
        // ends. The loop stops only at DOWNLOADED, and each wait is bounded by Host.await's 20
        // seconds.
        do {
            REPApp.component.getIssueStateManager().startDownload(cciObjects);
            await(() -> issue(issueId).getState().getType() == DownloadStatus.DOWNLOADED
                    || issue(issueId).getState().getType() == DownloadStatus.SUSPENDED);
        } while (issue(issueId).getState().getType() != DownloadStatus.DOWNLOADED);
        return cciObjects;
    }

    private View cover(int position) {
        // Throws if the row is not laid out, so callers first wait for the list's child count.
        return list().getLayoutManager().findViewByPosition(position).findViewById(ViewIds.previewImage);
    }

    private void pickDate(int button, int year, int month, int day) {
        main.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in Calendar, so 2 is the third month.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View actionItem(View root, int itemId) {
        // Action items are not found by their menu id with findViewById, so the view tree is
        // searched for the item view whose menu item has that id.
        if (root instanceof ActionMenuItemView && ((ActionMenuItemView) root).getItemData().getItemId() == itemId) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = actionItem(((ViewGroup) root).getChildAt(i), itemId);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theLibraryListsTheDownloadedIssuesAndTheDateFilterNarrowsAndClears() throws Exception {
        download("daily-courier-20250303");
        download("daily-courier-20250304");
        open(R.id.nav_library);
        await(() -> list().getAdapter().getItemCount() == 2 && list().getChildCount() == 2);

        // Setting an end date narrows the library to one of the two issues and brings up the clear
        // button.
        pickDate(R.id.endDateText, 2025, 2, 4);
        await(() -> list().getAdapter().getItemCount() == 1);
        View clear = main.findViewById(R.id.clearFilterButton);
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        await(() -> list().getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void selectingTwoIssuesAndDeletingRemovesThemFromStorage() throws Exception {
        download("daily-courier-20250303");
        download("daily-courier-20250304");
        open(R.id.nav_library);
        await(() -> list().getChildCount() == 2);

        // A long click starts selection with the first cover; a plain click then adds the second
        // cover to the selection.
        cover(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        cover(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete action sits in the action bar, so it is found from the window's decor view.
        actionItem(main.getWindow().getDecorView(), R.id.delete).performClick();

        await(() -> IssueManager.getInstance().listIssues().isEmpty());
        TextView error = main.findViewById(R.id.errorTextView);
        // Once the library is empty, the screen shows its error text in place of the list.
        await(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void choosingTwoDaysRemovesAnIssueDownloadedThreeDaysEarlier() throws Exception {
        chooseTwoDaysAfterADownloadThreeDaysAgo();
    }

    @Test
    public void anIssueDownloadedAgainAfterAnAutoDeleteStaysWhenTheCatalogChanges() throws Exception {
        chooseTwoDaysAfterADownloadThreeDaysAgo();
        download("daily-courier-20250303");
        // Runs the catalog refresh on an io thread and blocks until it completes, so the check
        // below sees its outcome.
        REPApp.component.getIssueRepository().refreshIssues().subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The issue downloaded again after the auto-delete must survive the refresh, leaving
        // exactly one issue in the engine.
        assertEquals(1, IssueManager.getInstance().listIssues().size());
    }

    private void chooseTwoDaysAfterADownloadThreeDaysAgo() throws Exception {
        String cciObjects = download("daily-courier-20250303");
        android.content.SharedPreferences prefs = main.getSharedPreferences("auto-delete", Context.MODE_PRIVATE);
        // The app records the download as JSON that holds the cciobjects URL. Waiting for this
        // record keeps the app's own write from replacing the test's record below.
        await(() -> prefs.getString("auto-delete-issue-key", "").contains(cciObjects));
        // Seconds, not milliseconds. For example, a clock at 1,000,000 s gives 1,000,000 − 259,200
        // = 740,800.
        long threeDaysAgo = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)) / 1000;
        prefs.edit().putString("auto-delete-issue-key",
                "[{\"issue_id\":\"" + cciObjects + "\",\"download_date\":" + threeDaysAgo + "}]").commit();
        open(R.id.nav_auto_delete);
        RadioGroup options = main.findViewById(R.id.autoDeleteGroup);
        // The medium option is preselected, and the issue is kept under it although it is recorded
        // as three days old.
        assertEquals(R.id.auto_delete_option_medium, options.getCheckedRadioButtonId());
        assertFalse(IssueManager.getInstance().listIssues().isEmpty());

        // Choosing the short option deletes issues older than two days, which removes the
        // three-day-old issue.
        main.findViewById(R.id.auto_delete_option_short).performClick();
        await(() -> IssueManager.getInstance().listIssues().isEmpty());
    }

    @Test
    public void theSettingsChooserSwitchesTheFeedToTheOtherEdition() throws Exception {
        open(R.id.nav_edition);
        RadioGroup editions = main.findViewById(R.id.editionRadioGroup);
        // Clicks the child at the country edition's ordinal, which requires the radio buttons to
        // be in the order of Edition's constants.
        editions.getChildAt(Edition.COUNTRY.ordinal()).performClick();
        assertEquals(Edition.COUNTRY, REPApp.component.getEditionManager().getEdition());

        open(R.id.nav_news);
        // Waits until the feed has reloaded and every stored issue row belongs to the country
        // edition.
        await(() -> list() != null && list().getAdapter().getItemCount() == 2
                && REPApp.component.getDatabase().issueDao().getAll().blockingFirst().stream()
                        .allMatch((REPIssueEntity it) -> it.getFeedType().equals(Edition.COUNTRY.getId())));
    }

    @Test
    public void theOnboardingPagesAndRatesThisApp() throws Exception {
        open(R.id.nav_onboarding);
        // Takes the first DialogFragment, which the onboarding menu action opened.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(it -> it instanceof DialogFragment).findFirst().get();
        ViewPager pager = dialog.requireView().findViewById(R.id.onboarding_view_pager);
        dialog.requireView().findViewById(R.id.onboarding_button_continue).performClick();
        // The text button moves the pager from page 0 to 1, and the image button then moves it to
        // 2.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        dialog.requireView().findViewById(R.id.onboarding_button_continue_image).performClick();
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();

        dialog.requireView().findViewById(R.id.onboarding_news_app_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The rate button opens the store page for the app and dismisses the onboarding dialog.
        assertEquals("market://details?id=com.trab.news", store.getDataString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theWebPageLoadsAPageFromThisMachine() throws Exception {
        open(R.id.nav_faq);
        WebView page = main.findViewById(R.id.webview);
        // The load may be posted, so the test waits until the view has loaded a URL.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(main.getString(R.string.faq_url), shadowOf(page).getLastLoadedUrl());
        // A request to the loaded URL must be answered with status 200, so the page is reachable
        // from the machine running the test.
        assertEquals(200, ((HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection()).getResponseCode());
    }
}
