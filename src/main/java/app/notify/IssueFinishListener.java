/*
 * Callback fired by Notifier.notifyDownloadFinished with the finished Issue.
 */
package app.notify;

import app.article.Issue;

public interface IssueFinishListener {

    public void onDownloadFinished(Issue issue);
}
