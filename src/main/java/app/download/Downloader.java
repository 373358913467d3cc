package app.download;

import android.net.Uri;
import android.util.Log;

import com.valtalia.enews.protocol.internal.InternalUrlHandler;
import com.valtalia.enews.protocol.internal.IssueManager;

import app.article.ArticleSummary;
import app.article.DownloadStatus;
import app.article.Issue;
import app.article.PageInfo;
import app.data.AppError;
import app.notify.Notifier;
import app.settings.AppSettings;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fetches the remaining files of an issue with three workers on a pool of three threads. Each
 * worker takes a URL from the DownloadQueue and resubmits itself after every successful file.
 */
public class Downloader {
    private static final String TAG = Downloader.class.getName();
    private final Issue issue;
    private Map<String, String> headers;
    private final Uri baseUri;
    private final DownloadQueue queue;
    private volatile boolean stopped;
    // Set when a file fails after stop(). The queue does not hand it out again, so the resumed
    // download fails instead of being marked downloaded without it.
    private volatile boolean fileLost;
    private AtomicInteger running;
    private ExecutorService executor;

    public Downloader(Issue issue, Map<String, String> headers) {
        this.issue = issue;
        this.headers = headers;
        baseUri = InternalUrlHandler.getParentUri(issue.getIssueStore().getName());
        queue = new DownloadQueue(issue);
        stopped = false;
        running = new AtomicInteger(0);
        // The pool size matches the three workers started in start() and the count of 3 checked in
        // downloadNext().
        executor = Executors.newFixedThreadPool(3);
    }

    public void stop() {
        stopped = true;
    }

    // For a download that ends for good: the threads end once their current file is done.
    public void shutdown() {
        executor.shutdown();
    }

    private synchronized boolean markStopped() {
        if (stopped) {
            return false;
        }
        stopped = true;
        return true;
    }

    public void start() {
        stopped = false;
        for (int i = 0; i < 3; ++i) {
            running.incrementAndGet();
            // Each worker keeps its own DownloaderXhr for its whole chain of downloads.
            downloadNext(new DownloaderXhr());
        }
    }

    public void selectArticle(ArticleSummary summary) {
        queue.selectArticle(summary);
    }

    public void selectSection(PageInfo page) {
        queue.selectSection(page);
    }

    // Only a failure that is not reported ends its worker's count, so a reported failure is never
    // followed by markDownloaded().
    private void endLost() {
        fileLost = true;
        running.decrementAndGet();
    }

    private void downloadNext(final DownloaderXhr downloader) {
        final String url = queue.nextUrl();
        if (url == null) {
            // the issue is complete once every running downloader thread has run out of work
            if (running.decrementAndGet() == 0) {
                if (fileLost) {
                    ((IssueManager) IssueManager.getInstance()).markFailed(issue, "A file failed while the download was stopped");
                    return;
                }
                // The time is stored before the finish is announced, so listeners read a settled state.
                issue.getIssueStore().setTimeWhenDownloaded(System.currentTimeMillis());
                ((IssueManager) IssueManager.getInstance()).markDownloaded(issue);
            }
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uri.Builder percent-encodes the path, then "%2B" is turned back so plus
                    // signs are sent literally. For example, "a+b c.png" becomes "a+b%20c.png".
                    String src = new Uri.Builder().path(url).build().toString().replaceAll("%2B", "+");
                    DownloaderXhr.Result result = downloader.download(baseUri + src, headers, issue.getFile(url));
                    if (result instanceof DownloaderXhr.Success) {
                        issue.getIssueStore().addDownloadedBytes(issue.getResourceSize(url));
                        issue.getIssueStore().addDownloadedFiles(1);
                        // Progress reaching 100 marks the issue DOWNLOADED here as well, apart
                        // from the worker-count path.
                        if (issue.getIssueStore().getRatio() == 100) {
                            issue.getIssueStore().setDownloadState(DownloadStatus.DOWNLOADED);
                            issue.getIssueStore().setTimeWhenDownloaded(System.currentTimeMillis());
                        }
                        //send the pairs received notification when the storage mode is File mode.
                        if (AppSettings.INSTANCE.getSettings().getDownloadNotificationType().equals("Files")) {
                            Notifier.notifyPairReceived(issue.getBasePath(), url);
                        }
                        // After stop(), a worker ends once its current file is done without
                        // marking the issue, so a stopped download never reaches
                        // markDownloaded(). A start() before then keeps it going.
                        if (!stopped) {
                            downloadNext(downloader);
                        } else {
                            running.decrementAndGet();
                        }
                    } else if (result instanceof DownloaderXhr.NotModified) {
                        Log.e(this.getClass().toString(), "Got HTTP response 'Not Modified' (should not happen)");
                        if (markStopped()) {
                            // Setting the flag makes the other workers end after their current
                            // file. It is checked first, so a result that arrives after stop()
                            // reports nothing.
                            ((IssueManager) IssueManager.getInstance()).markFailed(issue, "Got HTTP response 'Not Modified' (should not happen)");
                        } else {
                            endLost();
                        }
                    } else if (result instanceof DownloaderXhr.Failure) {
                        DownloaderXhr.Failure failure = (DownloaderXhr.Failure) result;
                        if (markStopped()) {
                            AppError error = ErrorMessages.buildError(ErrorMessages.ErrorCode.ISSUE_FILES_DOWNLOAD_FAILED, failure.code, failure.detail);
                            ((IssueManager) IssueManager.getInstance()).markFailed(issue, error);
                            ((IssueManager) IssueManager.getInstance()).markFailed(issue, failure.message);
                        } else {
                            endLost();
                        }
                    }
                } catch (Exception ex) {
                    // The exception ends this worker's chain and stops the other workers. The
                    // issue is reported as failed unless the download was already stopped.
                    if (markStopped()) {
                        Log.e(TAG, "Download failed due to exception in downloader threads :", ex);
                        AppError error = ErrorMessages.buildError(ErrorMessages.ErrorCode.ISSUE_FILES_DOWNLOAD_FAILED, -1, "Download failed due to " + ex.toString());
                        ((IssueManager) IssueManager.getInstance()).markFailed(issue, "Download failed due to exception in downloader threads : " + ex.getMessage());
                        ((IssueManager) IssueManager.getInstance()).markFailed(issue, error);
                    } else {
                        endLost();
                        Log.w(TAG, "A Downloading thread got exception and terminated : ", ex);
                    }
                }
            }
        });
    }
}
