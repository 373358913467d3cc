/*
 * Static event hub where each event kind has its own synchronized listener list, changed through
 * the add and remove methods. Each notify method logs where shown, then copies its list inside a
 * synchronized block. It then calls the listeners on that copy outside the lock, in registration
 * order, on the caller's thread. Because of the copy, a callback may add or remove listeners
 * without disturbing the loop in progress. No lock is held while listener code runs.
 */
package app.notify;

import android.util.Log;

import app.data.AppError;
import app.article.Issue;
import app.history.ArticleViewEvent;
import app.history.PageViewEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Notifier {

    /**
     * Each list is wrapped with Collections.synchronizedList, so a single add or remove call locks
     * the list while it changes it.
     */
    private static final List<ArticleChangeListener> articleChangeListeners = Collections.synchronizedList(new ArrayList<>());

    private static final List<ArticleDownloadListener> articleDownloadListeners = Collections.synchronizedList(new ArrayList<>());

    private static final List<DownloadFailureListener> failureListeners = Collections.synchronizedList(new ArrayList<>());

    private static final List<DownloadReadyListener> downloadReadyListeners = Collections.synchronizedList(new ArrayList<>());

    private static final List<IssueFinishListener> downloadFinishedListeners = Collections.synchronizedList(new ArrayList<>());

    private static final List<DownloadRequestListener> requestListeners = Collections.synchronizedList(new ArrayList<>());

    private static final List<IssueRequestListener> issueRequestListeners = Collections.synchronizedList(new ArrayList<>());

    private static final List<PairListener> pairListeners = Collections.synchronizedList(new ArrayList<>());

    private static final List<PageDownloadListener> pageListeners = Collections.synchronizedList(new ArrayList<>());

    private static final List<ObjectChangeListener> contentChangeListeners = Collections.synchronizedList(new ArrayList<>());

    private static final List<ContentUpdateListener> contentListeners = Collections.synchronizedList(new ArrayList<>());

    public static void addDownloadRequestListener(DownloadRequestListener l) {
        // ArrayList keeps duplicates, so a listener added twice receives each event twice.
        requestListeners.add(l);
    }

    public static void removeArticleDownloadListener(ArticleDownloadListener l) {
        // Removes only the first entry that matches by equals; a listener not in the list is
        // ignored.
        articleDownloadListeners.remove(l);
    }

    public static void notifyPageDownloaded(String key, int pageIndex) {
        Log.i("Notifier", "Page " + pageIndex + " of issue '" + key + "' fully downloaded");
        // Listeners added or removed by a callback during this loop only take part in later
        // notifications.
        ArrayList list;
        synchronized (pageListeners) {
            list = new ArrayList(pageListeners);
        }
        // An exception thrown by a listener propagates to the caller, and the listeners after it
        // in the list are not called.
        for (PageDownloadListener l : (ArrayList<PageDownloadListener>)list) {
            l.onPageDownloaded(key, pageIndex);
        }
    }

    public static void addIssueRequestListener(IssueRequestListener l) {
        issueRequestListeners.add(l);
    }

    public static void removeFailureListener(DownloadFailureListener l) {
        failureListeners.remove(l);
    }

    public static void addPageListener(PageDownloadListener l) {
        pageListeners.add(l);
    }

    public static void removeDownloadReadyListener(DownloadReadyListener l) {
        downloadReadyListeners.remove(l);
    }

    public static void addArticleDownloadListener(ArticleDownloadListener l) {
        articleDownloadListeners.add(l);
    }

    public static void removeDownloadFinishedListener(IssueFinishListener l) {
        downloadFinishedListeners.remove(l);
    }

    public static void addFailureListener(DownloadFailureListener l) {
        failureListeners.add(l);
    }

    public static void removePairListener(PairListener l) {
        pairListeners.remove(l);
    }

    public static void addDownloadReadyListener(DownloadReadyListener l) {
        downloadReadyListeners.add(l);
    }

    public static void notifyDownloadRequested(String key) {
        Log.i("Notifier", "Downloaded requested for issue with cciobjectsjsonUrl : " + key);
        ArrayList list;
        synchronized (pageListeners) {
            list = new ArrayList(requestListeners);
        }
        for (DownloadRequestListener l : (ArrayList<DownloadRequestListener>)list) {
            l.onDownloadRequested(key);
        }
    }

    public static void addDownloadFinishedListener(IssueFinishListener l) {
        downloadFinishedListeners.add(l);
    }

    public static void addPairListener(PairListener l) {
        pairListeners.add(l);
    }

    /**
     * Takes any Object; remove matches by equals, so an object that is not a registered listener
     * changes nothing.
     */
    public static void removePageListener(Object l) {
        pageListeners.remove(l);
    }

    /**
     * Passes the same PageViewEvent reference to every listener in contentChangeListeners.
     */
    public static void notifyObjectChanged(PageViewEvent pageViewEvent) {
        ArrayList list;
        synchronized (contentChangeListeners) {
            list = new ArrayList(contentChangeListeners);
        }
        for (ObjectChangeListener l : (ArrayList<ObjectChangeListener>)list) {
            l.onObjectChanged(pageViewEvent);
        }
    }


    public static void notifyIssueRequested(Issue issue) {
        Log.i("Notifier", "Downloaded requested for issue : " + issue);
        ArrayList list;
        synchronized (issueRequestListeners) {
            list = new ArrayList(issueRequestListeners);
        }
        for (IssueRequestListener l : (ArrayList<IssueRequestListener>)list) {
            l.onIssueRequested(issue);
        }
    }

    public static void notifyContentUpdate(ArticleViewEvent event) {
        ArrayList list;
        synchronized (contentListeners) {
            list = new ArrayList(contentListeners);
        }
        for (ContentUpdateListener l : (ArrayList<ContentUpdateListener>)list) {
            l.onContentUpdate(event);
        }
    }

    public static void notifyPairReceived(String key, String value) {
        ArrayList list;
        synchronized (pairListeners) {
            list = new ArrayList(pairListeners);
        }
        for (PairListener l : (ArrayList<PairListener>)list) {
            l.onPairReceived(key, value);
        }
    }

    public static void notifyArticleChanged(String key, int spanIndex) {
        Log.i("Notifier", "Article of issue '" + key + "' changed to spanIndex " + spanIndex);
        ArrayList list;
        synchronized (articleChangeListeners) {
            list = new ArrayList(articleChangeListeners);
        }
        for (ArticleChangeListener l : (ArrayList<ArticleChangeListener>)list) {
            l.onArticleChanged(key, spanIndex);
        }
    }

    public static void notifyArticleDownloaded(String key, int articleIndex) {
        Log.i("Notifier", "Article " + articleIndex + " of issue '" + key + "' fully downloaded");
        ArrayList list;
        synchronized (articleDownloadListeners) {
            list = new ArrayList(articleDownloadListeners);
        }
        for (ArticleDownloadListener l : (ArrayList<ArticleDownloadListener>)list) {
            l.onArticleDownloaded(key, articleIndex);
        }
    }

    /**
     * Uses the same failureListeners as notifyDownloadFailed but calls onDownloadFailedLegacy, so
     * listeners see a failure only through the method the caller chose.
     */
    @Deprecated
    public static void notifyDownloadFailedLegacy(String key, String detail) {
        Log.i("Notifier", "Download failed [old method] for issue '" + key + "'");
        ArrayList list;
        synchronized (failureListeners) {
            list = new ArrayList(failureListeners);
        }
        for (DownloadFailureListener l : (ArrayList<DownloadFailureListener>)list) {
            l.onDownloadFailedLegacy(key, detail);
        }
    }

    public static void notifyDownloadFailed(String key, AppError error) {
        Log.i("Notifier", "Download failed for issue '" + key + "'");
        ArrayList list;
        synchronized (failureListeners) {
            list = new ArrayList(failureListeners);
        }
        for (DownloadFailureListener l : (ArrayList<DownloadFailureListener>)list) {
            l.onDownloadFailed(key, error);
        }
    }

    public static void notifyDownloadReady(String key) {
        Log.i("Notifier", "Download ready for issue '" + key + "'");
        ArrayList list;
        synchronized (downloadReadyListeners) {
            list = new ArrayList(downloadReadyListeners);
        }
        for (DownloadReadyListener w : (ArrayList<DownloadReadyListener>)list) {
            w.onDownloadReady(key);
        }
    }

    /**
     * Every listener receives the same Issue reference; the log line uses its toString.
     */
    public static void notifyDownloadFinished(Issue issue) {
        Log.i("Notifier", "Download finished for issue '" + issue + "'");
        ArrayList list;
        synchronized (downloadFinishedListeners) {
            list = new ArrayList(downloadFinishedListeners);
        }
        for (IssueFinishListener l : (ArrayList<IssueFinishListener>)list) {
            l.onDownloadFinished(issue);
        }
    }

}
