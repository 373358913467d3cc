package pinch.telegraafreader;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import app.article.Issue;
import app.cache.IssueState;
import app.data.AppError;
import app.download.Downloader;
import app.core.BookmarkManager;
import app.history.HistoryManager;
import app.notify.Notifier;
import com.valtalia.enews.protocol.internal.IssueDownloadListener;
import com.valtalia.enews.protocol.internal.IssueManager;
import content.ContentServer;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The app in its host: Robolectric, with the stand-ins of stubs/. */
public final class Host {

    /**
     * Starts REPApp again with the external storage mounted, as on a device. Robolectric leaves it
     * unmounted, and keeps the engine's singletons from one test to the next.
     */
    public static void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        endDownloads();
        setStatic(IssueManager.class, "instance", null);
        setStatic(IssueState.class, "issueName", null);
        setStatic(HistoryManager.class, "instance", null);
        for (Field field : Notifier.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && List.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                ((List<?>) field.get(null)).clear();
            }
        }
        // The bookmarks as a new process holds them: none until REPApp loads bookmarks.json.
        BookmarkManager.INSTANCE.getCategories().clear();
        BookmarkManager.INSTANCE.clearSelection();
        field(BookmarkManager.class, "currentCategory").set(BookmarkManager.INSTANCE, null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Sets a static field of the app, as a new process would hold it. */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    /** A field of the app, made readable, for a state that no call shows. */
    public static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Stops the downloads that the last test left running, with their workers woken from a retry's
     * wait, and waits for them, as a new process has none: a worker that failed on the last test's
     * stopped server would mark the issue failed in the next test's engine, which stops its download.
     */
    private static void endDownloads() throws Exception {
        Object engine = field(IssueManager.class, "instance").get(null);
        if (engine == null) return;
        Map<?, ?> downloaders = (Map<?, ?>) field(IssueManager.class, "downloaders").get(engine);
        List<Object> running;
        synchronized (downloaders) {
            running = new ArrayList<>(downloaders.values());
        }
        for (Object downloader : running) {
            ((Downloader) downloader).stop();
            ExecutorService workers = (ExecutorService) field(Downloader.class, "executor").get(downloader);
            workers.shutdownNow();
            assertTrue(workers.awaitTermination(20, TimeUnit.SECONDS));
        }
    }

    /** A content server over a copy of the sample issues in dir; returns its base URL. */
    public static String serve(File dir) throws Exception {
        copyIssues(dir);
        return new ContentServer(dir).start();
    }

    /** The same on the given port; returns the server so that a test can stop it. */
    public static ContentServer serveOn(File dir, int port) throws Exception {
        ContentServer server = new ContentServer(dir);
        copyIssues(dir);
        server.start(port);
        return server;
    }

    /** Rewrites a served file, such as a copied issue's cciobjects.json, through change. */
    public static void rewrite(Path file, UnaryOperator<String> change) throws Exception {
        Files.write(file, change.apply(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
    }

    /** Copies the sample issues into dir, and the web pages into dir/pages. */
    private static void copyIssues(File dir) throws Exception {
        copy(Paths.get("stubs/content/issues"), dir.toPath());
        copy(Paths.get("stubs/content/pages"), dir.toPath().resolve("pages"));
    }

    private static void copy(Path from, Path into) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path to = into.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(to); else Files.copy(path, to);
            }
        }
    }

    /** Records what the engine reports about one download. */
    public static class Events implements IssueDownloadListener {
        public volatile Issue started, complete;
        public volatile AppError error;
        public volatile String failure;
        public void onIssueComplete(Issue issue) { complete = issue; }
        public void onProgress(String issueId, double progress) {}
        public void onIssueStart(Issue issue) { started = issue; }
        public void onError(AppError appError) { error = appError; }
        public void onFailure(String message) { failure = message; }
        public void onIssueReady(Issue issue) {}
        public void onDownloadRequested(String key) {}
        public void onIssueRequested(Issue issue) {}
        public void onDownloadFailed(String key, AppError appError) { error = appError; }
        public void onDownloadFailedLegacy(String key, String detail) { failure = detail; }
    }

    /** Downloads the issue of a cciobjects.json URL with the engine, as the app starts it. */
    public static Issue download(String url) throws Exception {
        Events events = new Events();
        IssueManager.getInstance().downloadPages(url, 0, Collections.singletonMap("X-Test", "1"), events);
        await(() -> events.complete != null || events.error != null);
        assertNull(events.error);
        return events.complete;
    }

    /**
     * Runs the main looper, with its clock moving so that delayed work and frames run too, until
     * done holds, for at most 20 seconds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
