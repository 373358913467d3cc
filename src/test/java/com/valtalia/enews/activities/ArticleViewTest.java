/*
 * Drives the old and new article viewers in Robolectric on sample issues. Before each test a fresh
 * folder goes to Host.serve, whose returned base prefixes every download URL. A test downloads an
 * issue, builds the viewer with an intent carrying the issue's base path and a parent action, then
 * idles the main looper before reading views. Several assertions check state kept outside the
 * activity: the current article, font sizes and the reading history file.
 */
package com.valtalia.enews.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.article.Issue;
import app.storage.FileIo;
import app.storage.StorageManager;
import java.io.File;
import com.github.channguyen.rsv.RangeSliderView;
import com.google.android.material.tabs.TabLayout;
import com.trab.news.R;
import com.valtalia.enews.activities.articleview.ArticlePageActivity_;
import com.valtalia.enews.activities.articleview.ArticleViewActivity_;
import com.valtalia.enews.activities.articleview.FontSizeHandler;
import com.valtalia.enews.activities.narticleview.ArticleIndexAdapter;
import com.valtalia.enews.activities.narticleview.FontSizeManager;
import com.valtalia.enews.activities.narticleview.NewArticlePageActivity_;
import com.valtalia.enews.activities.narticleview.NewArticleViewActivity_;
import com.valtalia.enews.protocol.internal.IssueManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import pinch.telegraafreader.Host;

/** Both article viewers, opened as the app opens them on downloaded sample issues. */
@RunWith(RobolectricTestRunner.class)
public class ArticleViewTest {

    /**
     * A new folder for each test, deleted after it, so served files do not carry over between
     * tests.
     */
    @Rule public TemporaryFolder server = new TemporaryFolder();
    private String base;

    @Before
    public void start() throws Exception {
        Host.start();
        base = Host.serve(server.getRoot());
    }

    /**
     * Fetches the issue's object list, base + name + "/OPS/cciobjects.json"; the Issue's base path
     * is what the intents pass as issue id.
     */
    private Issue download(String name) throws Exception {
        return Host.download(base + name + "/OPS/cciobjects.json");
    }

    private static void idle() {
        // Runs every task queued on the main looper; without it, work posted during setup would
        // not yet show in the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup takes the activity through create, start and resume.
     */
    private ArticlePageActivity_ openOldViewer() throws Exception {
        Issue issue = download("daily-courier-20250303");
        Intent intent = ArticlePageActivity_.createBuilder(RuntimeEnvironment.getApplication())
                .withIssueId(issue.getBasePath()).withParentActivity("com.trab.news.action.MAIN").get();
        ArticlePageActivity_ activity = Robolectric.buildActivity(ArticlePageActivity_.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The new viewer uses the other sample, whose pager has five pages.
     */
    private NewArticlePageActivity_ openNewViewer() throws Exception {
        Issue issue = download("daily-courier-20250304");
        Intent intent = NewArticlePageActivity_.intentFor(RuntimeEnvironment.getApplication())
                .withIssueId(issue.getBasePath()).withParentActivity("com.trab.news.action.MAIN").get();
        NewArticlePageActivity_ activity = Robolectric.buildActivity(NewArticlePageActivity_.class, intent).setup().get();
        idle();
        return activity;
    }

    private static WebView pageWebView(ViewPager pager, int position) {
        // The pager holds only the pages it has created, in no fixed order, so a page is found by
        // its last loaded URL: position 0 ends in a1.html, position 1 in a2.html. Each child is
        // cast to WebView, and null comes back when no created page matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView view = (WebView) pager.getChildAt(i);
            if (shadowOf(view).getLastLoadedUrl() != null && shadowOf(view).getLastLoadedUrl().endsWith("a" + (position + 1) + ".html")) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void oldViewerShowsAnArticleUnderItsFilledHeaderAndPagesOn() throws Exception {
        ArticlePageActivity_ activity = openOldViewer();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The header is loaded as data with a base URL, so its HTML is read from that call.
        String header = shadowOf((WebView) activity.findViewById(R.id.articleHeader)).getLastLoadDataWithBaseURL().data;
        // The header text doubles as the failure message, so a failure shows the HTML.
        assertTrue(header, header.contains("4px solid #782828\">Front &middot; page 1 &middot; "));
        assertNotNull(pageWebView(pager, 0));

        activity.findViewById(R.id.buttonNextPage).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(pageWebView(pager, 1));
        // The click also moves the issue's current article, here to the second one.
        assertEquals("dc0303-a2", IssueManager.getInstance().getIssue(activity.getIntent().getStringExtra("issueId")).getCurrentArticle().getArticleId());
    }

    @Test
    public void oldViewerMakesTheTextBiggerAndGoesUpToItsParent() throws Exception {
        ArticlePageActivity_ activity = openOldViewer();
        WebView header = activity.findViewById(R.id.articleHeader);
        int size = FontSizeHandler.getFontSize();
        // The header's client consumes this callback URL, returning true, and raises the shared
        // font size, which the page WebView then uses as its text zoom.
        assertTrue(shadowOf(header).getWebViewClient().shouldOverrideUrlLoading(header, "cci-callback://fontsize-bigger"));
        assertTrue(FontSizeHandler.getFontSize() > size);
        WebView page = pageWebView(activity.findViewById(R.id.pager), 0);
        assertEquals(FontSizeHandler.getFontSize(), page.getSettings().getTextZoom());

        // The home item starts the parent action given in the intent with exactly these two flags;
        // any other flag fails the equality.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.trab.news.action.MAIN", up.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, up.getFlags());
    }

    @Test
    public void newViewerShowsTheArticlePagesAndKeepsTheSelectionWhenItReturns() throws Exception {
        NewArticlePageActivity_ activity = openNewViewer();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Index 3 is the fourth of five pages; the labels show its section and page text.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        idle();
        assertEquals("Sport", ((TextView) activity.findViewById(R.id.txt_group_label)).getText().toString());
        assertEquals("Page 3", ((TextView) activity.findViewById(R.id.txt_page_label)).getText().toString());

        Intent again = activity.getIntent();
        activity.finish();
        // The rebuilt activity gets the same intent and no saved state, so item 3 must come back
        // from the intent or from state kept outside the activity.
        NewArticlePageActivity_ back = Robolectric.buildActivity(NewArticlePageActivity_.class, again).setup().get();
        idle();
        assertEquals(3, ((ViewPager) back.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void newViewerSharesTheArticleAndSetsTheFontSize() throws Exception {
        NewArticlePageActivity_ activity = openNewViewer();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        activity.findViewById(R.id.img_share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT; its text holds the shown article's
        // headline and a share link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Council approves park budget") && text.contains("http://127.0.0.1:18766/share?epub="));

        activity.findViewById(R.id.img_font_size_btn).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RangeSliderView slider = popup.getContentView().findViewById(R.id.rangeSliderView);
        slideToTheEnd(slider);
        // Dragging to the last of the five sizes stores 130 as the read percent.
        assertEquals(130, FontSizeManager.INSTANCE.readFontPercent());
    }

    /** Drags the slider's knob from the middle of its five sizes to the last, the biggest. */
    private static void slideToTheEnd(RangeSliderView slider) {
        // The knob is pressed at half the width, the middle size, and released at 90% of the
        // width, by the last size; y stays at half the height.
        float y = slider.getHeight() / 2f, middle = slider.getWidth() / 2f, end = slider.getWidth() * 0.9f;
        long now = SystemClock.uptimeMillis();
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, y, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, end, y, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, end, y, 0));
    }

    @Test
    public void aReadOfFiveSecondsOrMoreGoesIntoTheHistory() throws Exception {
        // Item 1 is shown for 5.1 s, item 2 only briefly before item 3, so only item 1's read may
        // be recorded.
        NewArticlePageActivity_ activity = openNewViewer();
        ViewPager pager = activity.findViewById(R.id.pager);
        int before = history().length();
        pager.setCurrentItem(1);
        // This waits in real time, so the test lasts more than five seconds.
        Thread.sleep(5100);
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        JSONArray history = history();
        // Exactly one entry is appended, at index before; its 5.1 s shows in whole seconds as
        // 00:00:05.
        assertEquals(before + 1, history.length());
        JSONObject read = history.getJSONObject(before);
        assertEquals("dc0304-a2", read.getString("articleid"));
        assertEquals("00:00:05", read.getString("timespent"));
    }

    private static JSONArray history() throws Exception {
        File file = StorageManager.getInstance().getStorageFile("history.json");
        // A missing history file counts as empty, so before is 0 when nothing has been read yet.
        return file.exists() ? new JSONObject(FileIo.readText(file)).getJSONArray("elements") : new JSONArray();
    }

    @Test
    public void oldViewersIndexListsTheArticlesAndATapOpensOne() throws Exception {
        Issue issue = download("daily-courier-20250303");
        ArticleViewActivity_ host = Robolectric.buildActivity(ArticleViewActivity_.class, ArticleViewActivity_.createBuilder(
                RuntimeEnvironment.getApplication()).withIssueId(issue.getBasePath()).withParentActivity("com.trab.news.action.MAIN").get()).setup().get();
        idle();
        // The list is the root of its fragment, so it carries the fragment's id.
        ExpandableListView index = host.findViewById(R.id.articleListFragment);
        int listed = 0;
        // The children of all groups together must count as many rows as the issue has articles.
        for (int group = 0; group < index.getExpandableListAdapter().getGroupCount(); group++) {
            listed += index.getExpandableListAdapter().getChildrenCount(group);
        }
        assertEquals(issue.getArticles().size(), listed);
        // Packs group 0, child 1 into one long; the flat position counts group header rows and
        // expanded children, giving the row the click targets.
        long child = ExpandableListView.getPackedPositionForChild(0, 1);
        index.performItemClick(null, index.getFlatListPosition(child), 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticlePageActivity_.class.getName(), opened.getComponent().getClassName());
        // The tap opens the article page and makes the tapped child the issue's current article.
        assertEquals(index.getExpandableListAdapter().getChild(0, 1), issue.getCurrentArticle());
    }

    @Test
    public void newViewersIndexShowsASectionAndATapOnItsRowShowsThatArticleEverywhere() throws Exception {
        Issue issue = download("daily-courier-20250304");
        NewArticleViewActivity_ host = Robolectric.buildActivity(NewArticleViewActivity_.class, NewArticleViewActivity_.intentFor(
                RuntimeEnvironment.getApplication()).withIssueId(issue.getBasePath()).withParentActivity("com.trab.news.action.MAIN").get()).setup().get();
        idle();
        ViewPager sections = host.findViewById(R.id.articleListPagerView);
        ((TabLayout) host.findViewById(R.id.articleListSectionTab)).getTabAt(1).select();
        idle();
        ListView sport = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            ListView list = (ListView) sections.getChildAt(i);
            // Each created page is a ListView; the one whose adapter's getIssueId returns "Sport"
            // is taken.
            if (((ArticleIndexAdapter) list.getAdapter()).getIssueId().equals("Sport")) {
                sport = list;
            }
        }
        assertEquals(issue.getArchive().getArticlesInSection("Sport").size(), sport.getAdapter().getCount());

        // Clicks the second row of the Sport list with no view passed; the click alone must make
        // dc0304-a5 the current article.
        sport.performItemClick(null, 1, 0);
        idle();
        assertEquals("dc0304-a5", issue.getCurrentArticle().getArticleId());
        // The article pager jumps to that article's index in the archive while the section pager
        // stays on 1; the labels and the share text follow the same article.
        assertEquals(issue.getArchive().indexOfArticle("dc0304-a5"), ((ViewPager) host.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, sections.getCurrentItem());
        assertEquals("Sport", ((TextView) host.findViewById(R.id.txt_group_label)).getText().toString());
        assertEquals("Page 4", ((TextView) host.findViewById(R.id.txt_page_label)).getText().toString());
        host.findViewById(R.id.img_share_btn).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Youth league season starts"));
    }
}
