/*
 * Receives download events for a bookmark's issue and drives the progress, opening and failure
 * dialogs that downloadIssue built. When the issue arrives, onIssueReady either opens it at once
 * or leaves an IssueDownloadWatcher to wait for it. Both paths reach openIssue, and failures reach
 * showFailure or showErrorDialog. The helper listeners and runnables reach the activity and the
 * dialogs through this object's fields.
 */
package com.valtalia.enews.activities.archive;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.valtalia.enews.protocol.internal.ProtocolListener;

import app.data.AppError;
import app.article.Issue;
import app.cache.IssueState;
import app.cache.nav.DefaultArticleNavigator;
import app.notify.Notifier;
import app.resource.Strings;

class BookmarkDownloadCallback implements ProtocolListener
{
    final BookmarkViewActivity activity;
    final BookmarkViewActivity.CategoryDeleteListener deleteListener;
    final ProgressDialog progressDialog;
    final AlertDialog openingDialog;
    /**
     * Page shown when the issue opens; downloadIssue passes the bookmark's own index here.
     */
    final int position;
    final AlertDialog failureDialog;

    BookmarkDownloadCallback(
            BookmarkViewActivity activity, BookmarkViewActivity.CategoryDeleteListener deleteListener, ProgressDialog progressDialog, AlertDialog openingDialog, int pendingSearchIndex,
            AlertDialog failureDialog)
    {
        this.activity = activity;
        this.deleteListener = deleteListener;
        this.progressDialog = progressDialog;
        this.openingDialog = openingDialog;
        this.position = pendingSearchIndex;
        this.failureDialog = failureDialog;
    }


    /**
     * The progress dialog is dismissed before the opening dialog appears, and showPage runs before
     * the navigator opens the issue, the same order openBookmark uses.
     */
    final void openIssue(Issue issue)
    {
        progressDialog.dismiss();
        openingDialog.show();

        issue.showPage(position);

        IssueState.setIssueName(issue.getBasePath());
        DefaultArticleNavigator.create().openArticle(issue
                , activity
                , "com.valtalia.enews.activities.bookmarkViewActivity.action.VIEW"
                , true);

        openingDialog.dismiss();
    }


    @Override
    public void onIssueReady(Issue issue) {
        // With a valid first page the issue opens now, and the completion listener afterwards only
        // unregisters on finish or shows an error on a legacy failure.
        if (issue.isPageValid(0)) {
            openIssue(issue);
            IssueCompletionListener listener = new IssueCompletionListener(this, issue);
            Notifier.addDownloadFinishedListener(listener);
            Notifier.addFailureListener(listener);
        } else {
            IssueDownloadWatcher watcher = new IssueDownloadWatcher(this, issue);
            Notifier.addFailureListener(watcher);
            Notifier.addDownloadReadyListener(watcher);
            Log.d(BookmarkViewActivity.TAG, "setting up downloading issue id:" + issue.getBasePath());
            // Storing the base path arms the cancel button, disabled since the dialog was shown,
            // so cancelling from now on deletes this issue.
            deleteListener.setCategory(issue.getBasePath());
            progressDialog.setTitle(Strings.downloading_title);
            progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
        }
    }


    final void showErrorDialog(Issue issue, String message)
    {
        String errorMsg = issue.getTitle() + " " + issue.getIssueName() + "\n\n" + message;

        failureDialog.setMessage(errorMsg);
        failureDialog.show();
    }


    void showFailure(String message)
    {
        String failedText = activity.getResources().getString(Strings.download_failed_message);
        // A non-empty localized failure text replaces the passed message, so the text built by
        // onError or passed to onFailure shows only when that resource is null or empty.
        message = ((failedText == null) || (failedText.length() == 0)) ? message : failedText;

        progressDialog.dismiss();
        failureDialog.setMessage(message);
        failureDialog.show();
    }


    @Override
    public void onDownloadRequested(String s) {

    }

    /**
     * The failure's text is passed on as the message.
     */
    @Override
    public void onFailure(String s) {
        showFailure(s);
    }

    @Override
    public void onIssueRequested(Issue issue) {

    }

    @Override
    public void onError(AppError error) {
        Log.e(BookmarkViewActivity.TAG, " Download started failed, Description : " + error.getDescription() + " . Reason : " + error.getReason() + " . Recovery suggestion : " + error.getRecoverySuggestion());
        showFailure(error.getDescription() + "\n" + error.getRecoverySuggestion());
    }

}
