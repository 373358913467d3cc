/*
 * Looks up an issue by id through the IssueManager singleton, keeps the name of the calling
 * activity, and later opens the digital page view for that issue. loadArticle must run before
 * openArticleViewer, or the issue and parent are passed on as null.
 */
package com.valtalia.enews.activities.articleview;

import android.app.Fragment;
import android.content.Intent;

import app.article.Issue;

import com.valtalia.enews.activities.pageview.digital.DigitalPageViewActivity;
import com.valtalia.enews.protocol.internal.IssueManager;

public class ArticleFragment extends Fragment {
    private Issue issue;
    private String parentActivity;

    /**
     * Only stores the issue and the parent activity; nothing is shown until openArticleViewer.
     */
    public void loadArticle(String issueId, String parentActivity) {
        this.issue = IssueManager.getInstance().getIssue(issueId);
        this.parentActivity = parentActivity;
    }

    protected void openArticleViewer() {
        // With SINGLE_TOP plus CLEAR_TOP, a page view activity already on the back stack is
        // brought forward and everything above it is removed, so no second copy is started.
        DigitalPageViewActivity.launchPageViewWithFlags(issue, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, getActivity(), parentActivity);
    }
}
