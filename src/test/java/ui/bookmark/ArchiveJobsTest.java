/*
 * Exercises the save-bookmark dialogs, ShareAction, HistoryManager and the bookmark pager against
 * a plain AppCompatActivity host. The host holds a frame with the pageview_wrapper id, which the
 * bookmark dialogs need. Issues are downloaded through Host from a temporary folder it serves. The
 * bookmark and storage singletons, BookmarkManager.INSTANCE and StorageManager, are shared across
 * calls, and file writes are read back from the storage they manage.
 */
package ui.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import app.article.Bookmark;
import app.article.Issue;
import app.core.BookmarkManager;
import app.history.EventTiming;
import app.history.HistoryManager;
import app.history.PageViewEvent;
import app.history.PageViewEventJsonConverter;
import app.history.Publication;
import app.history.SessionInfo;
import app.resource.IdResources;
import app.share.ShareAction;
import app.storage.StorageManager;
import com.valtalia.enews.activities.archive.BookmarkViewActivity_;
import com.valtalia.enews.activities.narticleview.NewArticleViewActivity_;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import pinch.telegraafreader.Host;

/** Issue 10's jobs: the save-bookmark dialogs, sharing, history, and the bookmark pager's go-to-page. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

    /**
     * The folder's root is handed to Host.serve, which returns the base URL the issue path is
     * appended to.
     */
    @Rule public TemporaryFolder server = new TemporaryFolder();
    private AppCompatActivity host;

    @Before
    public void start() throws Exception {
        Host.start();
        // The page view's frame, which both bookmark dialogs look up in their host.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout wrapper = new FrameLayout(host);
        // Without this id on the content frame, the dialogs would not find the page view frame
        // they look up.
        wrapper.setId(IdResources.pageview_wrapper);
        host.setContentView(wrapper);
    }

    /**
     * Downloads the daily-courier issue's cciobjects.json from the served folder and returns the
     * parsed Issue.
     */
    private Issue download() throws Exception {
        return Host.download(Host.serve(server.getRoot()) + "daily-courier-20250304/OPS/cciobjects.json");
    }

    @Test
    public void savesABookmarkIntoANewCategory() throws Exception {
        Bookmark bookmark = new Bookmark();
        bookmark.setNote("");
        // A one-element array, so the save listener lambda can record that it ran.
        final boolean[] saved = {false};
        BookmarkPreviewDialog preview = new BookmarkPreviewDialog();
        preview.setBookmark(bookmark);
        preview.setDimensions(400, 300);
        preview.setOnSaveListener(() -> {
            saved[0] = true;
            BookmarkManager.INSTANCE.addBookmark(bookmark);
        });
        preview.show(host.getSupportFragmentManager(), "bookmark dialog");
        // show commits the fragment asynchronously, so its view is awaited before a button is
        // clicked.
        Host.await(() -> preview.getView() != null);
        preview.getView().findViewById(IdResources.saveBookmarkButton).performClick();
        // Saving in the preview opens the category dialog under the tag category dialog.
        BookmarkListDialog list = (BookmarkListDialog) awaitFragment("category dialog");
        list.getView().findViewById(IdResources.add_new_category_button).performClick();
        EditText name = list.getView().findViewById(IdResources.category_edit_field);
        name.setText("Sports");
        // The IME done action adds the typed name as a new category before OK is pressed.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        list.getView().findViewById(IdResources.bookmark_list_ok).performClick();

        assertTrue(saved[0]);
        assertEquals(1, BookmarkManager.INSTANCE.getCategory("Sports").getItems().size());
        // The bookmarks file is written asynchronously, so the test polls it until Sports appears.
        Host.await(() -> bookmarksFile().contains("Sports"));
    }

    /**
     * Waits until the fragment is both attached under tag and has created its view, then returns
     * it.
     */
    private androidx.fragment.app.Fragment awaitFragment(String tag) throws Exception {
        Host.await(() -> {
            androidx.fragment.app.Fragment f = host.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String bookmarksFile() {
        try {
            return new String(Files.readAllBytes(StorageManager.getInstance().getStorageFile("/bookmarks/bookmarks.json").toPath()),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any read failure, such as the file not existing yet, gives an empty string, so the
            // await above keeps polling.
            return "";
        }
    }

    @Test
    public void aShareLinkOpensTheEmailHandler() throws Exception {
        Issue issue = download();
        // Plus signs decode to spaces and {title} and {url} are filled in, so subject Read+{title}
        // with title Front becomes Read Front.
        new ShareAction("share?target=email&subject=Read+{title}&body=See+{url}&title=Front&contextPage=1&contextArticle=a1")
                .share(host, issue);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Read Front", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The shared URL points at the share server on port 18766, with the issue as epub and the
        // page and article from contextPage and contextArticle.
        assertTrue(text, text.startsWith("See http://127.0.0.1:18766/share?epub=") && text.contains("&page=1&article=a1"));
    }

    @Test
    public void aTitleWithADollarSignIsSharedAsItIs() throws Exception {
        // %24 decodes to a dollar sign, which must come out literally in both the subject and the
        // body.
        new ShareAction("share?target=email&subject=Read+{title}&body={title}&title=Save+%245&contextPage=1&contextArticle=a1")
                .share(host, download());
        Intent mail = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Read Save $5", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Save $5", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
    }

    @Test
    public void eachShareTargetGoesToItsHandler() throws Exception {
        Issue issue = download();
        // The twitter target opens a VIEW intent on the tweet URL, with the subject as its text
        // parameter.
        new ShareAction("share?target=twitter&subject=S&body=B&title=T&contextPage=2&contextArticle=x").share(host, issue);
        Intent tweet = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getDataString().contains("intent/tweet?url=") && tweet.getDataString().endsWith("&text=S"));
        // Email with a capital E does not match the email target and shows the unknown social
        // media toast.
        new ShareAction("share?target=Email&subject=S&body=B&title=T&contextPage=2&contextArticle=x").share(host, issue);
        assertEquals(host.getString(app.resource.Strings.unknown_social_media), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyFileHoldsThePageViews() throws Exception {
        HistoryManager history = HistoryManager.getInstance();
        // The file is read straight after record with no await, so record must have written
        // history.json by the time it returns.
        history.record(new PageViewEvent(history.getEventCode("pageview"), new EventTiming("", "portrait", "2025-03-04T08:00:00"),
                new Publication("Daily Courier", "2025-03-04", "http://127.0.0.1/", "dc", "dc"), new SessionInfo("", "")),
                new PageViewEventJsonConverter());
        String file = new String(Files.readAllBytes(StorageManager.getInstance().getStorageFile("history.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(file, file.contains("Daily Courier") && file.contains("portrait"));
    }

    @Test
    public void theBookmarkPagerEditsTheNoteAndGoesToThePageInTheReader() throws Exception {
        Issue issue = download();
        Bookmark bookmark = new Bookmark();
        // The title carries the issue's base path and the index the page to open, 2.
        bookmark.setTitle(issue.getBasePath());
        bookmark.setIndex(2);
        bookmark.setDate(new java.util.Date());
        BookmarkManager.INSTANCE.createCategory("Sports");
        BookmarkManager.INSTANCE.addBookmark(bookmark);
        BookmarkViewActivity_ pager = Robolectric.buildActivity(BookmarkViewActivity_.class,
                BookmarkViewActivity_.intent(host).bookmarkIndex(0).category("Sports").get()).setup().get();
        // The pager's views appear after setup, so the go-to button is awaited.
        Host.await(() -> pager.findViewById(IdResources.archive_goto_page_button) != null);
        // The edit menu item makes the title field visible.
        shadowOf(pager).clickMenuItem(IdResources.edit_category_title_archive);
        assertEquals(View.VISIBLE, pager.findViewById(IdResources.archive_title).getVisibility());
        pager.findViewById(IdResources.archive_goto_page_button).performClick();
        // The issue has an article index, so the navigator picks the new article view, at the bookmarked page.
        assertEquals(NewArticleViewActivity_.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        // The same Issue object is moved to the bookmarked page, 2.
        assertEquals(2, issue.getCurrentPage().getPageNumber());
    }
}
