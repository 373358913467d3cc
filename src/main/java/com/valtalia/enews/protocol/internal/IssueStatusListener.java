/*
 * Callbacks through which IssueManager.syncBookmarks reports each issue's state or restart
 * outcome.
 */
package com.valtalia.enews.protocol.internal;

import app.article.Issue;
import app.core.IssueInfo;
import app.data.AppError;

public interface IssueStatusListener {
    void onIssueChanged(Issue issue, IssueInfo info);
    void onIssueError(Issue issue, IssueInfo info, AppError appError);
}
