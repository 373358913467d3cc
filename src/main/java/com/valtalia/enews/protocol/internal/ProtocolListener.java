package com.valtalia.enews.protocol.internal;

import app.article.Issue;
import app.notify.DownloadRequestListener;
import app.notify.IssueRequestListener;
import app.data.AppError;

/**
 * Adds onError and onIssueReady to the request callbacks. onFailure is deprecated but implementers
 * must still provide it.
 */
public interface ProtocolListener extends DownloadRequestListener, IssueRequestListener {

    void onError(AppError error);

    @Deprecated
    void onFailure(String message);

    void onIssueReady(Issue issue);
}
