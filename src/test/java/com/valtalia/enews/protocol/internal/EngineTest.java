/*
 * Exercises IssueManager, the engine singleton, against a temporary folder served over HTTP. The
 * tests cover a full download and what it stores, resuming a half-written part file, cancel then
 * resume then delete, picking up a changed file on the server, and leaving no listeners or worker
 * threads behind. They also cover deleting expired issues on reload, the failure texts for a
 * missing issue, article HTML preparation and epub-scheme URLs. Storage is keyed by the hash of an
 * issue's cciobjects.json URL, and that key links downloads, part files and deletion.
 */
package com.valtalia.enews.protocol.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.article.Article;
import app.article.DownloadStatus;
import app.article.Issue;
import app.cache.PageImageCache;
import app.notify.Notifier;
import app.settings.AppSettings;
import app.storage.StorageManager;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pinch.telegraafreader.Host;

/** The reader engine as the app starts it, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    /**
     * The root is served fresh for each test, so edits to served files stay in one test.
     */
    @Rule public TemporaryFolder server = new TemporaryFolder();

    /**
     * Folder names of the two served issues; the second one has articles.json and article pages.
     */
    private static final String WITHOUT_ARTICLES = "daily-courier-20250303";
    private static final String WITH_ARTICLES = "daily-courier-20250304";
    private String base;

    @Before
    public void start() throws Exception {
        Host.start();
        base = Host.serve(server.getRoot());
    }

    /**
     * The singleton is cast to IssueManager to reach engine calls, and one test clears its
     * instance field so the next call here builds a new one.
     */
    private static IssueManager engine() {
        return (IssueManager) IssueManager.getInstance();
    }

    private String url(String issue) {
        return base + issue + "/OPS/cciobjects.json";
    }

    private Issue download(String issue) throws Exception {
        return Host.download(url(issue));
    }

    /**
     * An issue's files live under its base path plus OPS, mirroring the served layout.
     */
    private static File stored(Issue issue, String name) {
        return StorageManager.getInstance().getStorageFile(issue.getBasePath() + "/OPS/" + name);
    }

    @Test
    public void downloadsAnIssueWithItsPagesAndState() throws Exception {
        Issue issue = download(WITH_ARTICLES);
        // The base path is the hash of the JSON URL, so storage is found again from the URL alone.
        assertEquals(InternalUrlHandler.hashUrl(url(WITH_ARTICLES)), issue.getBasePath());
        assertEquals(DownloadStatus.DOWNLOADED, engine().findIssue(issue.getBasePath()).getType());
        assertTrue(engine().isDownloaded(issue.getBasePath()));
        for (String name : new String[] {"p1_bg.png", "p4_thumb.png", "page4.html", "a5.html", "articles.json"}) {
            assertTrue(name, stored(issue, name).exists());
        }
        // An eTag file is kept at the base path, beside OPS.
        assertTrue(StorageManager.getInstance().getStorageFile(issue.getBasePath() + "/eTag").exists());
        assertEquals(1, engine().listIssues().size());
        // The served issue has five articles.
        assertEquals(5, issue.getArchive().getArticles().size());
    }

    @Test
    public void resumesAPartFileWithARange() throws Exception {
        // Writes the first half of the served image to temp/<key>/OPS, where the downloader is
        // expected to resume; the stored file must then reach the full length.
        byte[] whole = Files.readAllBytes(new File(server.getRoot(), WITHOUT_ARTICLES + "/OPS/p2_bg.png").toPath());
        String key = InternalUrlHandler.hashUrl(url(WITHOUT_ARTICLES));
        File part = StorageManager.getInstance().getStorageFile("temp/" + key + "/OPS/p2_bg.png");
        part.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(part, "rw")) {
            out.write(whole, 0, whole.length / 2);
        }
        Issue issue = download(WITHOUT_ARTICLES);
        assertEquals(whole.length, stored(issue, "p2_bg.png").length());
    }

    @Test
    public void pauseResumeAndDelete() throws Exception {
        // The anonymous subclass cancels the download as soon as the issue starts and records the
        // issue in the started field that the await reads.
        Host.Events events = new Host.Events() {
            @Override public void onIssueStart(Issue issue) {
                engine().cancelDownload(issue.getBasePath());
                started = issue;
            }
        };
        engine().downloadPages(url(WITH_ARTICLES), 0, null, events);
        Host.await(() -> events.started != null);
        String key = events.started.getBasePath();
        // A cancelled download leaves the issue suspended, not removed.
        assertEquals(DownloadStatus.SUSPENDED, engine().findIssue(key).getType());

        // Downloading the same URL again completes the suspended issue, article pages included.
        Issue issue = download(WITH_ARTICLES);
        assertEquals(DownloadStatus.DOWNLOADED, engine().findIssue(key).getType());
        assertTrue(stored(issue, "a5.html").exists());

        // Deleting removes the issue from memory, its storage folder and its list entry.
        engine().deleteIssue(key);
        assertNull(engine().getIssue(key));
        assertFalse(StorageManager.getInstance().getStorageFile(key).exists());
        assertTrue(engine().listIssues().isEmpty());
    }

    @Test
    public void aChangeOnTheServerReachesAFinishedIssue() throws Exception {
        Issue issue = download(WITH_ARTICLES);
        File ops = new File(server.getRoot(), WITH_ARTICLES + "/OPS");
        File article = new File(ops, "a2.html");
        // Changes the article text and moves the modification time of both the article and the
        // JSON 5 seconds ahead of now, later than the finished download.
        String changed = new String(Files.readAllBytes(article.toPath()), StandardCharsets.UTF_8).replace("April", "March");
        Files.write(article.toPath(), changed.getBytes(StandardCharsets.UTF_8));
        long later = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5);
        article.setLastModified(later);
        new File(ops, "cciobjects.json").setLastModified(later);

        Host.Events events = new Host.Events();
        // Fetching again by the finished issue's base path must leave the stored article equal to
        // the changed text.
        engine().fetchIssueList(issue.getBasePath(), events);
        Host.await(() -> events.complete != null);
        assertEquals(changed, new String(Files.readAllBytes(stored(issue, "a2.html").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFinishedDownloadLeavesNoProgressListenerOrWorkerThreadBehind() throws Exception {
        // A snapshot of the live threads, so only threads the download starts are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        download(WITH_ARTICLES);
        // The downloader's pool is the one with the default thread names.
        Host.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("pool-") && !before.contains(t)));
        List<List<?>> lists = new ArrayList<>();
        for (String name : new String[] {"pageListeners", "pairListeners", "articleDownloadListeners"}) {
            // Reads three static listener lists on Notifier by reflection; once the download is
            // done none of them may still hold a DownloadProgressListener.
            lists.add((List<?>) Host.field(Notifier.class, name).get(null));
        }
        Host.await(() -> lists.stream().flatMap(list -> Arrays.stream(list.toArray()))
                .noneMatch(listener -> listener instanceof DownloadProgressListener));
    }

    @Test
    public void anExpiredIssueStaysAtLoadAndGoesOnceTheEngineExpiryIsOn() throws Exception {
        Issue issue = download(WITHOUT_ARTICLES);
        // Marks the issue as downloaded 31 days ago; restarting Host reloads it, and with
        // auto-delete off it stays.
        issue.getIssueStore().setTimeWhenDownloaded(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
        Host.start();
        assertNotNull(engine().getIssue(issue.getBasePath()));

        AppSettings.INSTANCE.getSettings().setIssueAutoDeleteEnabled(true);
        // Clearing the singleton field makes the next engine() build a new manager, which with
        // auto-delete on drops the expired issue and its folder.
        Host.setStatic(IssueManager.class, "instance", null);
        assertNull(engine().getIssue(issue.getBasePath()));
        assertFalse(StorageManager.getInstance().getStorageFile(issue.getBasePath()).exists());
    }

    @Test
    public void aMissingIssueEndsInTheFailureTexts() throws Exception {
        Host.Events events = new Host.Events();
        // No folder is served for this URL, so the test waits for the error and checks its
        // description, reason and failure text.
        engine().downloadPages(base + "no-such-issue/OPS/cciobjects.json", 0, null, events);
        Host.await(() -> events.error != null);
        assertEquals("This issue is not available.", events.error.getDescription());
        assertEquals("The server does not have this issue.", events.error.getReason());
        assertTrue(events.failure.contains("This issue is not available."));
    }

    /**
     * Downloads the issue with articles, loads and prepares the first article, and returns the
     * prepared body HTML read from storage.
     */
    private String firstArticleBody() throws Exception {
        Article article = download(WITH_ARTICLES).getArchive().getArticles().get(0);
        article.loadHtml();
        assertTrue(article.prepareHtml());
        return new String(Files.readAllBytes(StorageManager.getInstance().getStorageFile(article.getBodyHtmlPath()).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void preparesTheArticleHtml() throws Exception {
        String body = firstArticleBody();
        // The body keeps the article text but leaves out the heading and any images.
        assertTrue(body.contains("reopened to traffic"));
        assertFalse(body.contains("Harbour bridge reopens"));
        assertFalse(body.contains("<img"));
    }

    @Test
    public void aTopLevelHeadingIsLeftOutOfTheArticleBodyToo() throws Exception {
        File html = new File(server.getRoot(), WITH_ARTICLES + "/OPS/a1.html");
        // Changing the heading class from head1 to head checks that the top-level heading class is
        // stripped as well.
        Files.write(html.toPath(), new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8)
                .replace("head1 taggroup-head", "head taggroup-head").getBytes(StandardCharsets.UTF_8));
        assertFalse(firstArticleBody().contains("Harbour bridge reopens"));
    }

    @Test
    public void readsAnEpubUrlWhateverTheCaseOfItsFileName() throws Exception {
        Host.Events events = new Host.Events();
        // Swapping http for cci-epub and naming Content.EPUB in upper case still gives the same
        // issue hash as the plain JSON URL.
        engine().downloadPages(base.replace("http:", "cci-epub:") + WITHOUT_ARTICLES + "/Content.EPUB", 0, null, events);
        Host.await(() -> events.complete != null);
        assertEquals(InternalUrlHandler.hashUrl(url(WITHOUT_ARTICLES)), events.complete.getBasePath());
    }

    @Test
    public void readsEpubUrlsCallbacksAndScalesPagesForSharing() throws Exception {
        Host.Events events = new Host.Events();
        engine().downloadPages(base.replace("http:", "cci-epub:") + WITHOUT_ARTICLES + "/content.epub", 0, null, events);
        Host.await(() -> events.complete != null);
        assertEquals(InternalUrlHandler.hashUrl(url(WITHOUT_ARTICLES)), events.complete.getBasePath());
        // A gotopage callback is recognized as a page jump, and a loadingfinished callback is not
        // treated as external.
        assertTrue(InternalUrlHandler.isGotoPageCallback("cci-callback://gotopage.cci?pageId=p2"));
        assertFalse(InternalUrlHandler.isExternalUri(Uri.parse("cci-callback://loadingfinished.cci")));

        // Clearing the issue's image cache first makes getScaledImageUri produce the scaled image
        // again, and that file must not be empty.
        PageImageCache.INSTANCE.clearIssueCache(events.complete.getBasePath());
        Uri image = PageImageCache.INSTANCE.getScaledImageUri(events.complete, events.complete.getPages().get(0));
        assertTrue(new File(image.getPath()).length() > 0);
    }
}
