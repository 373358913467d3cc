/*
 * Opens DigitalPageViewActivity the way the app does, from a plain launcher activity through
 * launchPageView, on issues served from a temporary folder and downloaded through Host. The tests
 * cover swiping, a page file that arrives after the view opens, thumbnail navigation and
 * highlighting, sharing, bookmarking through two dialog fragments, page links and hotspots,
 * section tabs, a missing preview image and the thumbnail grid activity. Helpers walk the view
 * tree to find or count views. The main looper is idled after each action so posted work runs
 * before the asserts.
 */
package com.valtalia.enews.activities.pageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.valtalia.enews.activities.thumbnailview.ThumbnailAdapter;
import com.valtalia.enews.activities.thumbnailview.ThumbnailViewActivity_;
import app.storage.StorageManager;
import com.trab.news.R;
import com.valtalia.enews.uicomponent.SectionTabLayout;
import java.time.Duration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import app.article.Bookmark;
import app.core.BookmarkManager;

import androidx.appcompat.app.AppCompatActivity;

import app.article.Issue;
import app.notify.Notifier;
import java.io.File;
import com.valtalia.enews.activities.pageview.adapter.ThumbnailPager;
import com.valtalia.enews.activities.pageview.digital.DigitalPageViewActivity;
import com.valtalia.enews.activities.pageview.digital.span.WebAppInterface;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import pinch.telegraafreader.Host;

/** The page view from the app's start, on an issue downloaded from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTest {

    /**
     * Each test gets a freshly served folder, so the JSON rewrites in some tests do not leak into
     * others.
     */
    @Rule public TemporaryFolder server = new TemporaryFolder();
    private String base;

    /**
     * Host is started before serving, and the returned base URL is the prefix of every download in
     * this class.
     */
    @Before
    public void start() throws Exception {
        Host.start();
        base = Host.serve(server.getRoot());
    }

    /**
     * Takes an issue folder name and downloads that issue's OPS/cciobjects.json under the served
     * base.
     */
    private Issue download(String name) throws Exception {
        return Host.download(base + name + "/OPS/cciobjects.json");
    }

    /** Opens the page view as the app's navigator does, from the activity that shows the issue. */
    private DigitalPageViewActivity open(Issue issue) {
        // A bare activity is used only as the launcher, and its started intent is read back
        // afterward.
        Activity from = Robolectric.setupActivity(AppCompatActivity.class);
        DigitalPageViewActivity.launchPageView(issue, from, "com.trab.news.action.MAIN");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // The class is taken from the intent's component, so whichever activity launchPageView
        // picks is built with that same intent; the raw Class cast lets buildActivity accept a
        // Class<?>.
        return (DigitalPageViewActivity) Robolectric.buildActivity((Class) classOf(intent), intent).setup().get();
    }

    /**
     * Turns a missing class into a test failure instead of a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches depth-first from root, root included, and returns the first view of the given type,
     * or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the tasks on the main looper that are due now, such as page loads posted after a
     * setCurrentItem.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnFirstPageSwipesToTheNextSpanAndShowsAPageThatArrivesLater() throws Exception {
        Issue issue = download("daily-courier-20250303");
        // Moving the third page's file aside makes that page look not yet downloaded; it is
        // renamed back further down.
        File third = issue.getFile(issue.getPortraitPages().get(2)), held = new File(third.getPath() + ".held");
        assertTrue(third.renameTo(held));
        DigitalPageViewActivity view = open(issue);
        assertEquals(0, view.viewPager.getCurrentItem());
        assertNotNull(find(view.viewPager, WebView.class));
        view.viewPager.setCurrentItem(1);
        idle();
        // Item 1 maps to page index 1 here, and the issue's current page follows the swipe.
        assertEquals(1, view.pageLayout.toPageIndex(view.viewPager.getCurrentItem()));
        assertEquals(1, issue.getCurrentPage().getPageNumber());

        view.viewPager.setCurrentItem(2);
        idle();
        // Exactly one WebView has no loaded data, the page whose file is held back.
        assertEquals(1, blankPages(view.viewPager));
        assertTrue(held.renameTo(third));
        // Notifying page index 2 for this issue's base path makes the view load the restored file,
        // so no blank page is left after idling.
        Notifier.notifyPageDownloaded(issue.getBasePath(), 2);
        idle();
        assertEquals(0, blankPages(view.viewPager));
    }

    /**
     * Counts, over the whole tree, the WebViews whose shadow has no recorded loadDataWithBaseURL.
     */
    private static int blankPages(View root) {
        if (root instanceof WebView) return shadowOf((WebView) root).getLastLoadDataWithBaseURL() == null ? 1 : 0;
        int blank = 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) blank += blankPages(((ViewGroup) root).getChildAt(i));
        }
        return blank;
    }

    @Test
    public void thumbnailTapGoesToItsPageAndBackReturns() throws Exception {
        Issue issue = download("daily-courier-20250303");
        DigitalPageViewActivity view = open(issue);
        // Opening the thumbnail strip puts clickable thumbnail images under sliding_content.
        shadowOf(view).clickMenuItem(R.id.toggleThumbnails);
        ImageView last = null;
        // Keeps the last clickable ImageView in touchable order; the assertion below expects its
        // page to lie past item 0.
        for (View row : view.findViewById(R.id.sliding_content).getTouchables()) {
            if (row instanceof ImageView && row.hasOnClickListeners()) last = (ImageView) row;
        }
        last.performClick();
        // The scrubber hands the tap on after 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(view.viewPager.getCurrentItem() > 0);
        // The back menu item returns to the page stored before the jump, which is item 0.
        shadowOf(view).clickMenuItem(R.id.backButton);
        idle();
        assertEquals(0, view.viewPager.getCurrentItem());
    }

    @Test
    public void theCurrentPageKeepsItsHighlightWhenItsThumbnailScrollsAwayAndBack() throws Exception {
        // The regex adds a Span field of all after each single-digit Page entry, so "Page": "2"
        // becomes "Page": "2", "Span": "all".
        Host.rewrite(server.getRoot().toPath().resolve("daily-courier-20250304/OPS/cciobjects.json"),
                json -> json.replaceAll("\"Page\": \"(\\d)\"", "\"Page\": \"$1\", \"Span\": \"all\""));
        DigitalPageViewActivity view = open(download("daily-courier-20250304"));
        shadowOf(view).clickMenuItem(R.id.toggleThumbnails);
        idle();
        ThumbnailPager rows = find(view.findViewById(R.id.sliding_content), ThumbnailPager.class);
        // Only the current page's row carries the highlight border.
        assertEquals(1, highlightedRows(rows));
        // Paging the thumbnail pager to 3 and back to 0 must not drop the highlight from the row
        // that holds it.
        rows.setCurrentItem(3, false);
        rows.setCurrentItem(0, false);
        assertEquals(1, highlightedRows(rows));
        // With the last page current, the first page's row is rebuilt without the highlight.
        rows.setCurrentItem(3, false);
        // Reporting page 3 as loaded while its row is showing makes it current and highlights its
        // row; the row for page 0, rebuilt later, comes back without the border.
        view.notifyPageLoaded(3);
        idle();
        assertEquals(1, highlightedRows(rows));
        rows.setCurrentItem(0, false);
        assertEquals(0, highlightedRows(rows));
    }

    /**
     * Counts child rows whose image background was inflated from thumbnail_border; only attached
     * children are checked, so the count depends on which rows the pager holds at that moment.
     */
    private static int highlightedRows(ThumbnailPager rows) {
        int highlighted = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View image = rows.getChildAt(i).findViewById(R.id.imageView);
            if (shadowOf(image.getBackground()).getCreatedFromResId() == R.drawable.thumbnail_border) highlighted++;
        }
        return highlighted;
    }

    @Test
    public void shareOffersTheScaledPageImages() throws Exception {
        DigitalPageViewActivity view = open(download("daily-courier-20250303"));
        // The chooser may start after the menu click returns, so the test polls; the one-element
        // array holds the intent because the lambda can only capture effectively final variables.
        shadowOf(view).clickMenuItem(R.id.contentShare);
        Intent[] chooser = new Intent[1];
        Host.await(() -> (chooser[0] = shadowOf(view).getNextStartedActivity()) != null);
        // The real send intent sits inside the chooser's EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must name the publication and end with a newline and the served base URL, and
        // passing it as the message prints it on failure.
        assertTrue(text, text.contains("Daily Courier") && text.endsWith("\nhttp://127.0.0.1:18766/"));
    }

    @Test
    public void bookmarkFromTheMenuIsStoredWithItsImages() throws Exception {
        DigitalPageViewActivity view = open(download("daily-courier-20250303"));
        shadowOf(view).clickMenuItem(R.id.addBookmark);
        // Saving in the bookmark dialog opens the category dialog, where a new Sports category is
        // typed and confirmed with the IME done action before OK is pressed.
        dialog(view, "bookmark dialog").findViewById(R.id.saveBookmarkButton).performClick();
        View list = dialog(view, "category dialog");
        list.findViewById(R.id.add_new_category_button).performClick();
        EditText name = list.findViewById(R.id.category_edit_field);
        name.setText("Sports");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        list.findViewById(R.id.bookmark_list_ok).performClick();
        // The test waits until Sports holds exactly one bookmark.
        Host.await(() -> BookmarkManager.INSTANCE.getCategory("Sports").getItems().size() == 1);
        Bookmark saved = BookmarkManager.INSTANCE.getCategory("Sports").getItems().get(0);
        // The saved bookmark's url and author name files that must exist under /bookmarks in
        // storage.
        assertTrue(StorageManager.getInstance().getStorageFile("/bookmarks/" + saved.getUrl()).exists());
        assertTrue(StorageManager.getInstance().getStorageFile("/bookmarks/" + saved.getAuthor()).exists());
    }

    /**
     * Waits until the support fragment with this tag exists and has a view, then returns that
     * view, since the buttons are looked up inside it.
     */
    private static View dialog(AppCompatActivity host, String tag) throws Exception {
        Host.await(() -> {
            Fragment f = host.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return host.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void goToPageLinkAndHotspotClickJumpToTheirPage() throws Exception {
        Issue issue = download("daily-courier-20250303");
        DigitalPageViewActivity view = open(issue);
        WebView page = find(view.viewPager, WebView.class);
        String target = issue.getPages().get(2).getId();
        // Calling the WebView client directly with a gotopage callback URL for the third page's id
        // acts like a tap on a link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cci-callback://gotopage.cci?pageId=" + target);
        idle();
        // The current item must equal the horizontal position that pageLayout gives for page index
        // 2 in the current orientation.
        assertEquals(view.pageLayout.findPagePosition(2, view.isPortrait()).horizontal, view.viewPager.getCurrentItem());
        assertTrue(view.viewPager.getCurrentItem() > 0);

        // A hotspot on the page jumps back to the cover through the page's JS bridge.
        WebAppInterface app = (WebAppInterface) shadowOf(page).getJavascriptInterface("app");
        // The same left-half polygon in a 600 by 800 box as in the rules test, with the target
        // naming the first page's id.
        app.setSVGBoxes("[{\"target\":\"javascript:window.parent.jumpTo(1,'" + issue.getPages().get(0).getId()
                + "');\",\"viewBox\":\"0 0 600 800\",\"points\":\"0,0 300,0 300,400 0,400\"}]");
        // A click at (100,100) on a 600 by 800 page falls inside the polygon, so the view jumps to
        // the cover at item 0.
        app.clickEvent("{\"x\":100,\"y\":100,\"width\":600,\"height\":800}");
        idle();
        assertEquals(0, view.viewPager.getCurrentItem());
    }

    @Test
    public void issueWithArticlesShowsItsSectionTabs() throws Exception {
        Issue issue = download("daily-courier-20250304");
        DigitalPageViewActivity view = open(issue);
        SectionTabLayout tabs = view.findViewById(R.id.pageViewSectionTab);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // There is one tab for each section name in the issue's archive.
        assertEquals(issue.getArchive().getSectionNames().size(), tabs.getTabCount());
    }

    @Test
    public void aDigitalPageWhosePreviewImageIsMissingStillOpens() throws Exception {
        // Turns off Robolectric's acceptance of invalid image data, so decoding the deleted file
        // yields no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Issue issue = download("daily-courier-20250304");
        // The first page's preview image is deleted from storage before the view opens.
        assertTrue(issue.getFile(issue.getPageNames().get(0)).delete());
        assertNotNull(find(open(issue).viewPager, WebView.class));
    }

    @Test
    public void thumbnailViewShowsThePagesAndOpensTheTappedOne() throws Exception {
        Issue issue = download("daily-courier-20250304");
        DigitalPageViewActivity view = open(issue);
        // Tapping the floating thumbnail button starts the grid activity, which is built here from
        // that intent.
        view.findViewById(R.id.floating_thumbnail).performClick();
        ThumbnailViewActivity_ grid = Robolectric.buildActivity(ThumbnailViewActivity_.class, shadowOf(view).getNextStartedActivity()).setup().get();
        RecyclerView pages = grid.findViewById(R.id.thumbnailRecyclerView);
        // The grid is laid out in a 1000 by 10000 box so the last row exists and can be tapped.
        pages.measure(0, 0);
        pages.layout(0, 0, 1000, 10000);
        ThumbnailAdapter adapter = (ThumbnailAdapter) pages.getAdapter();
        int last = adapter.getItemCount() - 1;
        assertEquals(issue.getPages().size() - 1, adapter.getItem(last).getPageIndex());
        pages.getLayoutManager().findViewByPosition(last).findViewById(R.id.thumbnail_wrapper).performClick();
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(view.getClass().getName(), opened.getComponent().getClassName());
        // The opened intent carries page_view_action as parentActivity, and the issue's current
        // page becomes the tapped last page.
        assertEquals(grid.getString(R.string.page_view_action), opened.getStringExtra("parentActivity"));
        assertEquals(issue.getPages().size() - 1, issue.getCurrentPage().getPageNumber());
    }
}
