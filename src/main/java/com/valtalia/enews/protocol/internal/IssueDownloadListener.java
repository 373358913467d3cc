/*
 * Adds issue start, progress and completion callbacks to the request and failure callbacks it
 * inherits.
 */
package com.valtalia.enews.protocol.internal;

import app.article.Issue;

public interface IssueDownloadListener extends ProtocolListener,BaseProtocolListener{

    void onIssueComplete(Issue issue);

    void onProgress(String issueId, double progress);

    void onIssueStart(Issue issue);
}
