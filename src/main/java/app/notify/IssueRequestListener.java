package app.notify;

import app.article.Issue;

/**
 * Called by Notifier.notifyIssueRequested and registered through
 * NotifierSingleton.addIssueRequestListener.
 */
public interface IssueRequestListener {

    public void onIssueRequested(Issue issue);
}
