/*
 * Keeps one process-wide registry of stored issues, keyed by base path, plus one Downloader per
 * issue being fetched. getInstance builds it on first use: it migrates old folders, then loads and
 * prunes stored issues. startDownload turns a URL into a hashed issue name, runs an
 * IssueDownloadTask, registers the ready issue, and starts or resumes its Downloader. Progress and
 * outcome then travel as Notifier events to IssueDownloadNotifier and the caller's listeners.
 * markDownloaded and markFailed end a download and broadcast its result, while cancelDownload only
 * pauses it so a later start can resume.
 */
package com.valtalia.enews.protocol.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.article.ArticleSummary;
import app.article.DownloadState;
import app.article.DownloadStatus;
import app.article.Issue;
import app.article.PageInfo;
import app.context.ContextHolder;
import app.cache.IssueState;
import app.core.IssueInfo;
import app.core.IssueRepository;
import app.data.AppError;
import app.download.Downloader;
import app.download.IssueDownloadTask;
import app.notify.DownloadFailureListener;
import app.notify.Notifier;
import app.notify.PageDownloadListener;
import app.storage.StorageManager;
import app.defaults.DefaultContentSource;
import app.settings.AppSettings;
import com.valtalia.enews.activities.pageview.PageHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IssueManager implements IssueRepository {

    private static final String TAG = "IssueManager";

    /**
     * Filled by loadIssues inside getInstance and null before that.
     */
    private Map<String, Issue> issues = null;
    private static IssueManager instance;
    /**
     * One Downloader per base path. The map is synchronized, and startDownload also locks on it so
     * that the check and the put for a path happen together.
     */
    private Map<String, Downloader> downloaders;
    private PageHistory pageCache;

    private IssueManager() {
        this.downloaders = Collections.synchronizedMap(new HashMap<String, Downloader>());
        this.pageCache = new PageHistory();
    }

    /**
     * Synchronized so concurrent first calls build a single instance. The folder migration runs
     * before loadIssues reads the storage directory.
     */
    public synchronized static IssueRepository getInstance() {
        if(instance == null) {
            instance = new IssueManager();
            instance.migrateIssueFolders();
            instance.loadIssues();
        }

        return instance;
    }

    /**
     * Rebuilds the map from storage. An entry is dropped and its folder deleted when auto delete
     * is on and it has expired, when page 0 is not valid, or when its JSON fails to parse.
     * Otherwise its archive is loaded if it has an articles JSON, and it is stored under its path.
     */
    private void loadIssues() {
        issues = Collections.synchronizedMap(new HashMap<String, Issue>());
        for (IssueInfo ivo : listIssues()) {
            try {
                if (AppSettings.INSTANCE.getSettings().isIssueAutoDeleteEnabled() && ExpiredIssueCleaner.isExpired(ivo)) {
                    StorageManager.getInstance().deleteItem(ivo.getPath());
                } else {
                    Issue issue = new Issue(ivo.getPath());
                    if (!issue.isPageValid(0)) {
                        Log.e(TAG, "Issue " + ivo.getPath() + " cannot be opened and is deleted");
                        StorageManager.getInstance().deleteItem(ivo.getPath());
                    } else {
                        if (issue.hasArticlesJson())
                            issue.loadArchive();
                        issues.put(ivo.getPath(), issue);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Could not parse '" + ivo.getPath() +
                        "/OPS/cciobjects.json' and issue " + ivo.getPath() + " is deleted", e);
                StorageManager.getInstance().deleteItem(ivo.getPath());
            }
        }

        if (AppSettings.INSTANCE.getSettings().isIssueAutoDeleteEnabled()) {
            scheduleAutoDelete();
        }
    }

    /**
     * For each listed entry with a blank path, builds the new location by appending
     * OPS/cciobjects.json to the entry's name URL and hashing the result. It then updates the
     * entry's identifier and original URL and renames the folder named by the URL's last segment.
     * A failed rename is only logged.
     */
    private void migrateIssueFolders() {
        for (IssueInfo ivo : listIssues()) {
            if (ivo.getPath().trim().isEmpty()) {
                Uri uri = Uri.parse(ivo.getName());
                File source = StorageManager.getInstance().getStorageFile(uri.getLastPathSegment());
                Uri destinationUri = uri.buildUpon().
                        appendPath("OPS").appendPath("cciobjects.json").build();
                String destinationPath = InternalUrlHandler.hashUrl(destinationUri.toString());
                DownloadState state = (DownloadState) ivo;
                state.setIssueIdentifier(destinationPath);
                state.setOriginalUrl(destinationUri.toString());
                File destination = StorageManager.getInstance().getStorageFile(destinationPath);
                Log.d(TAG, "moving issue from: " + source.getAbsolutePath() +
                        " to new path:" + destination.getAbsolutePath());
                if (!source.renameTo(destination)) {
                    Log.e(TAG, "failed to move " + source.getAbsolutePath() +
                            " to " + destination.getAbsolutePath());
                }
            }
        }
    }

    private boolean hasObjectsFile(String ioName) {
        return StorageManager.getInstance()
                .getStorageFile(ioName + "/OPS/cciobjects.json").exists();
    }

    /**
     * Removes the downloader and ends its threads, so the next startDownload for this path builds
     * a new one. pauseDownload keeps it instead.
     */
    private void stopDownload(String issueIdentifier) {
        Downloader d = this.downloaders.get(issueIdentifier);
        if(d != null) {
            Log.d(TAG, "stopping download...");
            d.stop();
            d.shutdown();
            downloaders.remove(issueIdentifier);
        }
    }

    /**
     * Stops the Downloader but keeps it in the map, so startDownload can resume a SUSPENDED issue
     * with the same instance.
     */
    private void pauseDownload(String issueIdentifier) {
        Downloader d = this.downloaders.get(issueIdentifier);
        if(d != null) {
            d.stop();
        }
    }

    /**
     * The identifier must be a loaded key, because get returns null for any other.
     */
    @Override
    public IssueInfo findIssue(String identifier) {
        return this.issues.get(identifier).getIssueStore();
    }

    /**
     * Each directory in the storage root that holds OPS/cciobjects.json becomes a DownloadState
     * with its resolved path. Plain files and directories without that file are skipped.
     */
    @Override
    public List<IssueInfo> listIssues() {
        List<IssueInfo> list = new ArrayList<>();
        for (File file: StorageManager.getInstance().getStorageFile("").listFiles()) {
            String name = file.getName();
            if(hasObjectsFile(name) && file.isDirectory())
                list.add(new DownloadState(StorageManager.getInstance().resolvePath(name)));
        }
        return list;
    }

    /**
     * The download is stopped before the folder is deleted and the issue is removed from the map.
     */
    @Override
    public void deleteIssue(String identifier) {
        stopDownload(identifier);
        StorageManager.getInstance().deleteItem(identifier);
        this.issues.remove(identifier);
    }

    /**
     * Fires the auto delete broadcast receiver on a repeating RTC_WAKEUP alarm whose first run is
     * now. Request code 0 with the same Intent gives the same PendingIntent, so the alarm manager
     * replaces an earlier alarm for it instead of adding one.
     */
    public void scheduleAutoDelete() {
        Intent intent = new Intent((Context) ContextHolder.getInstance().getContextRef().get(), IssueAutoDeleteBroadcastReciever.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast((Context) ContextHolder.getInstance().getContextRef().get(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) ((Context) ContextHolder.getInstance().getContextRef().get()).getSystemService(Context.ALARM_SERVICE);
        //check issue store every 10 mins
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 600000L, pendingIntent);
        Log.d(TAG, " Issue auto delete feature has been initiated.");
    }

    public PageHistory getPageCache() {
        return this.pageCache;
    }

    /**
     * Has an effect only for a registered identifier. The SUSPENDED state set here is what lets
     * startDownload restart the paused Downloader.
     */
    @Override
    public void cancelDownload(String identifier) {
        Issue issue = this.issues.get(identifier);
        if(null != issue) {
            pauseDownload(identifier);
            issue.getIssueStore().setDownloadState(DownloadStatus.SUSPENDED);
        }
    }

    @Override
    public Issue getIssue(String path) {
        return this.issues.get(path);
    }

    /**
     * Wraps the caller's listener in a DownloadCallbackAdapter, so Notifier page, article, pair,
     * ready, finish and failure events reach it.
     */
    @Override
    public void downloadPages(String urlString, final int startPage, final Map<String, String> headerMap, final IssueDownloadListener listener) {
        ProtocolListener protocolListener = new DownloadCallbackAdapter(this, listener, startPage);
        this.startDownload(urlString, startPage, headerMap, protocolListener);
    }

    /**
     * URLs that normalize to the same cciobjects.json URL hash to the same issueName, so they
     * share one issue entry and one Downloader.
     */
    public void startDownload(String urlString, final int startPage, final Map<String, String> headerMap, final ProtocolListener listener) {
        final String cciObjectsJsonUrl = InternalUrlHandler.toCciObjectsJsonUrl(InternalUrlHandler.normalizeEpubUrl(urlString));
        final String issueName = InternalUrlHandler.hashUrl(cciObjectsJsonUrl);
        new IssueDownloadTask(issueName, cciObjectsJsonUrl, headerMap, new ProtocolListener() {
            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }

            @Override
            public void onDownloadRequested(String path) {
                listener.onDownloadRequested(path);
                Notifier.notifyDownloadRequested(path);
            }

            @Override
            public void onIssueReady(Issue issue) {
                issue.setCurrentArticleIndex(startPage);

                // reopen the suspended page if this issue was suspended, else the requested start page
                int validCurrentPage;
                // When IssueState matches this issue name, its stored page number replaces
                // startPage for showPage. The article index set above still uses startPage.
                if (IssueState.matchesIssueName(issueName)) {
                    int suspendedIssuePage = IssueState.getPageNumber();
                    validCurrentPage = suspendedIssuePage;
                    issue.showPage(validCurrentPage);

                } else {
                    validCurrentPage = startPage;
                    issue.showPage(validCurrentPage);

                }

                // An issue already registered under this path stays in the map. The new Issue
                // object is still passed to the listener and to the Downloader.
                if(!issues.containsKey(issue.getBasePath())) {
                    issues.put(issue.getBasePath(), issue);
                }

                // Forwarded before d.start() below, so a DownloadCallbackAdapter has registered
                // its Notifier listeners before the Downloader sends events.
                listener.onIssueReady(issue);

                Log.d(TAG, "start progressive download");
                Downloader d = null;
                // A new path gets an IssueDownloadNotifier for startPage and a fresh Downloader,
                // and is set to DOWNLOADING. An existing SUSPENDED path is switched back to
                // DOWNLOADING and reuses its Downloader. Any other existing state, for example one
                // already DOWNLOADING, leaves d null, so no second start happens.
                synchronized (downloaders) {
                    if(!downloaders.containsKey(issue.getBasePath())) {
                        Log.d(TAG, "adding notifier for issue id: " + issue.getBasePath());
                        IssueDownloadNotifier n = new IssueDownloadNotifier(issue, startPage);
                        Notifier.addFailureListener(n);
                        Notifier.addPageListener(n);
                        d = new Downloader(issue, headerMap);
                        downloaders.put(issue.getBasePath(), d);
                        issue.getIssueStore().setDownloadState(DownloadStatus.DOWNLOADING);
                    } else if(issue.getIssueStore().getType() == DownloadStatus.SUSPENDED) {
                        issue.getIssueStore().setDownloadState(DownloadStatus.DOWNLOADING);
                        d = downloaders.get(issue.getBasePath());
                    }
                }

                // onIssueRequested and its broadcast fire only when a Downloader is started or
                // resumed.
                if(d != null) {
                    d.start();
                    listener.onIssueRequested(issue);
                    Notifier.notifyIssueRequested(issue);
                }
            }

            @Override
            public void onIssueRequested(Issue issue) {
                listener.onIssueRequested(issue);
            }

            @Override
            public void onError(AppError appError) {
                listener.onError(appError);
            }
        }).execute();
    }

    /**
     * Unlike deleteIssue, the folder stays on disk. Returns the removed Issue, or null if the path
     * was not registered.
     */
    public Issue removeIssue(String path) {
        stopDownload(path);
        return this.issues.remove(path);
    }

    /**
     * Restarts the issue registered under sektionName from page 0. Its stored name serves as the
     * URL, and the default content loader's parameters for that section serve as headers.
     */
    @Override
    public void fetchIssueList(String sektionName, IssueDownloadListener listener) {

        String path = getIssue(sektionName).getIssueStore().getName();
        IssueManager.getInstance().downloadPages(path, 0,
                DefaultContentSource.getInstance().getLoader().getParams(sektionName), listener);
    }

    /**
     * True for a registered issue whose current article index is a valid page and whose state is
     * not FAILED, so a DOWNLOADING issue whose current page is ready counts.
     */
    @Override
    public boolean isDownloaded(String path) {
        Issue issue = issues.get(path);
        return issue != null && issue.isPageValid(issue.getCurrentArticleIndex())
                && issue.getIssueStore().getType() != DownloadStatus.FAILED;
    }

    /**
     * Reports each issue that still has a Downloader through onIssueChanged, then restarts from
     * page 0 each issue left DOWNLOADING or FAILED. The restart's ready and requested callbacks
     * report onIssueError with a null error. An initialisation error reports the loop's issue with
     * that error.
     */
    @Override
    public void syncBookmarks(final Map<String, String> headerMap, final IssueStatusListener listener) {
        for(final Issue b : this.issues.values()) {
            Downloader d = this.downloaders.get(b.getBasePath());
            if(null != d && null != listener) {
                listener.onIssueChanged(b, b.getIssueStore());
            }
            // If a DOWNLOADING issue still has its Downloader, startDownload registers it but
            // starts nothing, since the SUSPENDED check there fails.
            if(b.getIssueStore().getType() == DownloadStatus.DOWNLOADING || b.getIssueStore().getType() == DownloadStatus.FAILED) {
                this.startDownload(b.getIssueStore().getName(), 0, headerMap, new ProtocolListener() {
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onDownloadRequested(String path) {
                        Log.d(TAG, "download requested for :" + path);
                    }

                    @Override
                    public void onIssueReady(Issue issue) {
                        if (null != listener) {
                            listener.onIssueError(issue, issue.getIssueStore(), null);
                        }
                    }

                    @Override
                    public void onIssueRequested(Issue issue) {
                        if (null != listener) {
                            listener.onIssueError(issue, issue.getIssueStore(), null);
                        }
                    }

                    @Override
                    public void onError(AppError appError) {
                        Log.d(TAG, "Download initialisation failed, Description : " + appError.getDescription() + " . Reason : " + appError.getReason() + " . Recovery suggestion : " + appError.getRecoverySuggestion());
                        if (null != listener) {
                            listener.onIssueError(b, b.getIssueStore(), appError);
                        }
                    }
                });
            }
        }
    }

    /**
     * Stops and removes the Downloader, sets DOWNLOADED and deletes the temp item. It then
     * broadcasts the finish, which DownloadProgressListener turns into onIssueComplete.
     */
    public void markDownloaded(Issue issue) {
        this.stopDownload(issue.getBasePath());
        issue.getIssueStore().setDownloadState(DownloadStatus.DOWNLOADED);
        StorageManager.getInstance().deleteTempItem(issue.getBasePath());
        Notifier.notifyDownloadFinished(issue);
    }

    @Deprecated
    public void markFailed(Issue issue, String text) {
        this.stopDownload(issue.getBasePath());
        issue.getIssueStore().setDownloadState(DownloadStatus.FAILED);
        Notifier.notifyDownloadFailedLegacy(issue.getBasePath(), text);
    }

    /**
     * Stops and removes the Downloader, sets FAILED, then broadcasts the failure.
     * IssueDownloadNotifier, while still registered, deletes the issue folder on it.
     */
    public void markFailed(Issue issue, AppError appError) {
        this.stopDownload(issue.getBasePath());
        issue.getIssueStore().setDownloadState(DownloadStatus.FAILED);
        Notifier.notifyDownloadFailed(issue.getBasePath(), appError);
    }

    /**
     * Hands the selected article summary to the issue's running Downloader, and does nothing when
     * none exists. forwardStatus does the same for a page via selectSection.
     */
    public void forwardProgress(Issue issue, ArticleSummary summary) {
        Downloader d = this.downloaders.get(issue.getBasePath());
        if(null != d) {
            d.selectArticle(summary);
        }
    }

    public void forwardStatus(Issue issue, PageInfo page) {
        Downloader d = this.downloaders.get(issue.getBasePath());
        if(null != d) {
            d.selectSection(page);
        }
    }

    /**
     * Registered once per new Downloader, it waits for the page at the start index. When that page
     * arrives it unregisters and sends download ready, which DownloadCompletionListener waits for.
     * A failure for the path before then unregisters it and deletes the issue's storage folder.
     */
    class IssueDownloadNotifier implements PageDownloadListener, DownloadFailureListener {
        private Issue issue;
        private int pageIndex;


        public IssueDownloadNotifier(Issue issue, int pageIndex) {
            this.issue = issue;
            this.pageIndex = pageIndex;
        }

        @Override
        public void onDownloadFailedLegacy(String path, String message) {
            if(path.equals(this.issue.getBasePath())) {
                Notifier.removeFailureListener(this);
                Notifier.removePageListener(this);
                StorageManager.getInstance().deleteItem(this.issue.getBasePath());
            }
        }

        @Override
        public void onPageDownloaded(String path, int pageIndex) {
            if(path.equals(this.issue.getBasePath())) {
                if(pageIndex == this.pageIndex) {
                    Notifier.removeFailureListener(this);
                    Notifier.removePageListener(this);
                    Notifier.notifyDownloadReady(path);
                }
            }
        }

        @Override
        public void onDownloadFailed(String path, AppError appError) {
            if(path.equals(this.issue.getBasePath())) {
                Notifier.removeFailureListener(this);
                Notifier.removePageListener(this);
                StorageManager.getInstance().deleteItem(this.issue.getBasePath());
            }
        }
    }
}
