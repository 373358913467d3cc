/*
 * Contract for issue storage and downloads. Fetching the issue list and downloading pages report
 * through an IssueDownloadListener, and bookmark sync reports through an IssueStatusListener. It
 * also covers deletion by path, cancelling downloads, checking whether an issue is downloaded, and
 * lookups that return IssueInfo summaries or full Issue objects.
 */
package app.core;

import app.article.Issue;
import com.valtalia.enews.protocol.internal.IssueDownloadListener;
import com.valtalia.enews.protocol.internal.IssueStatusListener;

import java.util.List;
import java.util.Map;

public interface IssueRepository {

    void fetchIssueList(String issueId, IssueDownloadListener downloadListener);

    void downloadPages(String issueId, int count, Map<String, String> params, IssueDownloadListener downloadListener);

    void deleteIssue(String issuePath);

    void cancelDownload(String issueId);

    void syncBookmarks(Map<String, String> bookmarks, IssueStatusListener downloadFinishedListener);

    boolean isDownloaded(String issueId);

    IssueInfo findIssue(String issueId);

    Issue getIssue(String issueId);

    List<IssueInfo> listIssues();
}
