/*
 * Logs issue download events at debug level for IssueDownloadListener, and subclasses inherit
 * these four callbacks. A null id or issue is logged as the text null through the string
 * templates.
 */
package app.billing

import app.article.Issue
import com.valtalia.enews.protocol.internal.IssueDownloadListener
import app.log.Logger

abstract class DownloadLogger : IssueDownloadListener {

    override fun onProgress(issueId: String?, downloadProgress: Double) {
        Logger.logDebug("Issue ($issueId), issueDownloadProgress")
    }

    override fun onIssueStart(issue: Issue?) {
        Logger.logDebug("Issue (${issue?.basePath}), openIssue")
    }

    override fun onIssueReady(issue: Issue?) {
        Logger.logDebug("Issue (${issue?.basePath}), downloadInitialized")
    }

    override fun onDownloadRequested(issueId: String?) {
        Logger.logDebug("Issue ($issueId), downloadRequested")
    }
}
