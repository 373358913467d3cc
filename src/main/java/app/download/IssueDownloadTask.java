/*
 * Fetches an issue's cciobjects.json in the background, sending the stored eTag, and prepares the
 * issue folder for the file download. On success the previous issue is removed, and articles.json
 * is fetched when the new issue uses it. A previously completed issue asks the events feed which
 * files changed and deletes them; any other issue has its progress reset. The new JSON then
 * replaces the old one, and the eTag and lastUpdated are stored unless the events request failed.
 * onPostExecute hands the issue or the error to the listener.
 */
package app.download;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.valtalia.enews.protocol.internal.InternalUrlHandler;
import com.valtalia.enews.protocol.internal.IssueManager;
import com.valtalia.enews.protocol.internal.ProtocolListener;

import app.article.AtomFeedParser;
import app.article.DownloadStatus;
import app.article.Issue;
import app.data.AppError;
import app.storage.FileIo;
import app.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class IssueDownloadTask extends AsyncTask<Void, Void, IssueDownloadTask.DownloadResult> {


    private final String issueId;
    final String baseUrl;
    private final ProtocolListener listener;
    /**
     * One transfer object serves the JSON, articles.json and events requests of this task.
     */
    DownloaderXhr network;
    private Map<String, String> headers;
    /**
     * Set only by processEvents for a failure other than 404; while set, doInBackground keeps the
     * old eTag and lastUpdated.
     */
    private DownloaderXhr.Failure eventsFailure;


    public IssueDownloadTask(String issueId, String baseUrl, Map<String, String> headers, ProtocolListener listener) {
        this.issueId = issueId;
        this.baseUrl = baseUrl;
        this.headers = headers;
        this.listener = listener;
        network = new DownloaderXhr();
    }

    /**
     * doInBackground writes the JSON into this folder but does not create it.
     */
    public static void createTempDir() {
        final File tempDir = StorageManager.getInstance().getStorageFile("temp/cciobjects/");
        tempDir.mkdirs();
    }

    private String readETag() {
        //eTag for json download
        File metadata = StorageManager.getInstance().getStorageFile(issueId + "/eTag");
        // null when no eTag was saved for this issue.
        return metadata.exists() ? FileIo.readText(metadata) : null;
    }

    @Override
    protected DownloadResult doInBackground(Void... params) {

        File tempFile = StorageManager.getInstance().getStorageFile("temp/cciobjects/" + issueId);

        listener.onDownloadRequested(baseUrl);
        final DownloaderXhr.Result result = network.downloadIfChanged(baseUrl, readETag(), headers, tempFile);

        // Nothing is written on Not Modified; the result carries the issue IssueManager already
        // holds and uses the message constructor, so its error is null.
        if (result instanceof DownloaderXhr.NotModified) return new DownloadResult(IssueManager.getInstance().getIssue(issueId), "Not Modified");
        if (result instanceof DownloaderXhr.Failure) {
            AppError error = ErrorMessages.buildError(ErrorMessages.ErrorCode.CCI_OBJECTS_JSON_DOWNLOAD_FAILED, ((DownloaderXhr.Failure) result).code, ((DownloaderXhr.Failure) result).detail);
            return new DownloadResult(null, error);
        }

        // Any result other than the two above is handled as a Success here.
        DownloaderXhr.Success resultSuccess = (DownloaderXhr.Success) result;
        try {
            // The removed issue supplies the old file sizes that deleteChangedFiles subtracts.
            Issue prevIssue = ((IssueManager) IssueManager.getInstance()).removeIssue(issueId);
            StorageManager.getInstance().getStorageFile(issueId + "/OPS/").mkdirs();
            // Parses the temp JSON; a JSONException from here on lands in the catch below.
            Issue issue = new Issue(issueId, tempFile);
            if (issue.hasArticlesJson()) {

                final String src = new Uri.Builder().path("articles.json").build()
                        .toString().replaceAll("%2B", "+");
                // articles.json comes from the same parent URL as the JSON; a failure ends the
                // task with the JSON download error code.
                DownloaderXhr.Result articleResult = network.download(
                        InternalUrlHandler.getParentUri(baseUrl) + "articles.json", headers, issue
                                .getFile("articles.json"));
                if (articleResult instanceof DownloaderXhr.Failure) {
                    AppError error = ErrorMessages.buildError(ErrorMessages.ErrorCode.CCI_OBJECTS_JSON_DOWNLOAD_FAILED, ((DownloaderXhr.Failure) articleResult).code, ((DownloaderXhr.Failure) articleResult).detail);
                    return new DownloadResult(null, error);
                }
                // Not Modified for articles.json neither counts it in the progress nor loads the
                // archive.
                if (articleResult instanceof DownloaderXhr.Success) {
                    //count articles.json
                    issue.getIssueStore().addDownloadedBytes(issue.getResourceSize("articles.json"));
                    issue.getIssueStore().addDownloadedFiles(1);
                    issue.loadArchive();
                }
            }

            // An issue already fully downloaded with a recorded lastUpdated is updated in place
            // through the events feed; any other starts over with zero bytes and files.
            if ((issue.getIssueStore().getType() == DownloadStatus.DOWNLOADED)
                    && !issue
                    .getIssueStore().getLastUpdated().trim().isEmpty()) {
                Log.d(this.getClass().getName(), "start requesting for change log event");
                //set downloading status for requesting the event

                issue.getIssueStore()
                        .setDownloadState(DownloadStatus.DOWNLOADING);

                processEvents(issue, prevIssue);
            } else {
                issue.getIssueStore().update(DownloadStatus.DOWNLOADING, baseUrl, 0, 0);
            }

            File file = StorageManager.getInstance().getStorageFile(issueId + "/OPS/cciobjects.json");
            if (file.exists()) file.delete();
            tempFile.renameTo(file);
            // The eTag is saved only after the new JSON is in place. A failure earlier, or a failed
            // events request, leaves the old eTag and lastUpdated, so the next run fetches again.
            if (eventsFailure == null) {
                issue.getIssueStore().setLastUpdated(resultSuccess.lastModified);
                saveETag(resultSuccess.etag);
            }
            return new DownloadResult(issue, "");

        } catch (JSONException e) {
            // The temp JSON is deleted; code -1 makes buildError use the generic message keys with
            // the text below as the reason fallback.
            Log.e(IssueDownloadTask.class.toString(), "Could not parse cciobjects.json", e);
            StorageManager.getInstance().deleteRecursively(tempFile);

            AppError error = ErrorMessages.buildError(ErrorMessages.ErrorCode.GENERIC_ERROR, -1, "Could not parse cciobjects.json: " + e.getMessage());
            return new DownloadResult(null, error);
        }
    }

    /**
     * Not Modified leaves every file as it is. A 404 wipes the issue folder, recreates OPS and
     * resets progress so the whole issue is fetched again. Any other failure is kept in
     * eventsFailure. Otherwise each Atom entry names a file to delete, and the feed file is
     * removed after parsing.
     */
    private void processEvents(Issue issue, Issue prevIssue) {
        String eventurl = buildEventsUrl(issue);
        File eventsFile = StorageManager.getInstance().getStorageFile("temp/events/" + issueId);

        DownloaderXhr.Result result = network.download(eventurl, headers, eventsFile);
        if (result instanceof DownloaderXhr.NotModified) {
            Log.d(IssueDownloadTask.class.getName(), "response for event is Not Modified");
            return;
        } else if (result instanceof DownloaderXhr.Failure) {
            Log.d(IssueDownloadTask.class.getName(), "response for event failed:" + ((DownloaderXhr.Failure) result).message);
            if (((DownloaderXhr.Failure) result).code == 404) {
                StorageManager.getInstance().deleteItem(issueId);
                StorageManager.getInstance().getStorageFile(issueId + "/OPS/").mkdirs();
                issue.getIssueStore().update(DownloadStatus.DOWNLOADING, baseUrl, 0, 0);
            } else {
                eventsFailure = (DownloaderXhr.Failure) result;
            }
            return;
        }

        Log.d(IssueDownloadTask.class.getName(), "got change event.");
        AtomFeedParser parser = new AtomFeedParser();
        parser.parseFile(eventsFile);
        StorageManager.getInstance().deleteRecursively(eventsFile);

        if (!parser.getEntries().isEmpty()) {
            deleteChangedFiles(parser, issue, prevIssue);
        } else {
            Log.d(IssueDownloadTask.class.getName(), "no event link for issue update");

        }
    }

    private void deleteChangedFiles(AtomFeedParser parser, Issue issue, Issue prevIssue) {
        Log.d(IssueDownloadTask.class.getName(), "deleting all links that needs to be updated");
        long deletedFileSize = 0;
        File opsDir = StorageManager.getInstance().getStorageFile(issueId + "/OPS/");
        for (Uri uri : parser.getEntries()) {
            // Keeps the path from its last /OPS/ on and prefixes the issue id, so an entry ending
            // in /OPS/img/a.png becomes <issueId>/OPS/img/a.png.
            String filepath = uri.getPath().substring(uri.getPath().lastIndexOf("/OPS/"));
            String path = issueId + filepath;
            // Canonical paths resolve '..' segments, so an entry leading out of this issue's OPS
            // folder is skipped instead of deleted.
            if (!isInsideDir(opsDir, StorageManager.getInstance().getStorageFile(path))) {
                Log.w(IssueDownloadTask.class.getName(), "skipping path outside issue folder:" + path);
                continue;
            }
            Log.d(IssueDownloadTask.class.getName(), "deleting file from path:" + path);
            // The previous issue's size for this file name is subtracted below, so progress counts
            // the file as missing again.
            deletedFileSize += prevIssue.getResourceSize(StorageManager.getInstance().getStorageFile(path).getName());
            StorageManager.getInstance().deleteItem(path);
        }
        Log.d(IssueDownloadTask.class.getName(), "total deleted file size:" + deletedFileSize);
        issue.getIssueStore().subtractDownloadedBytes(deletedFileSize);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator keeps a sibling such as OPS2 from matching; an IOException
            // counts as outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds <parent of the store name>/events?lastupdated=<stored value>, asking for changes
     * since the last stored update.
     */
    private String buildEventsUrl(Issue issue) {
        return InternalUrlHandler.getParentUri(issue.getIssueStore().getName())
                .buildUpon()
                .appendPath("events")
                .appendQueryParameter("lastupdated",
                        issue.getIssueStore().getLastUpdated())
                .build()
                .toString();
    }

    /**
     * Runs on the main thread; without an issue, onError and then onFailure are called.
     */
    @Override
    protected void onPostExecute(DownloadResult result) {
        Issue issue = result.issue;
        if (issue != null) listener.onIssueReady(issue);
        else {
            listener.onError(result.error);
            listener.onFailure(result.message);
        }
    }


    /**
     * A null eTag leaves the previously saved one in place.
     */
    private void saveETag(String eTag) {
        if (eTag != null)
            FileIo.writeTextToStorage(eTag, issueId + "/eTag");
    }

    /**
     * One of two shapes: the message constructor leaves error null, while the error constructor
     * joins description, reason and recovery suggestion with dots into message and needs a
     * non-null error.
     */
    protected class DownloadResult {
        public Issue issue;
        public AppError error;
        public String message;

        @Deprecated
        public DownloadResult(Issue i, String msg) {
            issue = i;
            message = msg;
        }

        public DownloadResult(Issue i, AppError err) {
            issue = i;
            error = err;
            message = err.getDescription() + "." + err.getReason() + "." + err.getRecoverySuggestion();
        }
    }
}
