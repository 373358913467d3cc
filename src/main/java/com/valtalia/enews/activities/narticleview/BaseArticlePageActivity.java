/*
 * Base article-page activity that ties together article selection, full-screen overlays and
 * activity tracking. Selecting an article switches the issue's current article; views can be moved
 * into content_frame as full-screen overlays and taken out again, and back or home navigation goes
 * to FullScreenManager first while it reports full screen. issueId and presenter must be set
 * before loadIssueData and setupToolbar run, since both read them. Lifecycle callbacks forward to
 * ActivityTracker, and onDestroy resets FullScreenManager.
 */
package com.valtalia.enews.activities.narticleview;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.article.Article;
import app.article.Issue;
import app.core.lifecycle.tracking.ActivityTracker;
import app.reader.core.session.SelectionState;
import com.trab.news.R;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenCallback;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenManager;
import com.valtalia.enews.protocol.internal.IssueManager;

/**
 * Base activity for the article page, which also hosts views shown in full screen.
 */
public class BaseArticlePageActivity extends AppCompatActivity implements ArticleSelectionListener, FullScreenCallback {

    private static final String logTag = BaseArticlePageActivity.class.getName();

    /**
     * Key passed both to IssueManager.getIssue and to presenter.loadIssue.
     */
    protected String issueId;
    ArticleFragment presenter;
    /**
     * Set only by loadIssueData; onArticleSelected dereferences it, so that method must have run
     * first.
     */
    private Issue issue;

    @Override
    public void onArticleSelected(Article article, boolean doAnimate) {
        // The summary is looked up by article id, so the Article passed in need not be the same
        // instance the issue holds.
        issue.changeArticle(issue.findArticle(article.getArticleId()));
    }

    @Override
    public void addToFullScreen(View v) {
        FrameLayout frame = (FrameLayout) findViewById(R.id.content_frame);
        // A view can have only one parent, so it is detached before being added; removeAllViews
        // also removes any siblings it had in that old parent.
        ViewGroup parent =  (ViewGroup)v.getParent();
        if( parent != null )
        {
            parent.removeAllViews();
        }
        // A fresh LayoutTransition animates the view's arrival in the frame.
        frame.setLayoutTransition(new LayoutTransition());
        frame.addView(v);
    }

    @Override
    public void clearOverlay() {
        // Clearing the overlay reinitialises FullScreenManager with this activity and the
        // presenter's pager adapter instead of removing views here.
        FullScreenManager.INSTANCE.init(this, presenter.getPagerAdapter());
    }

    @Override
    public void onBackPressed() {
        // While full screen, back is consumed by FullScreenManager and the activity stays open.
        if(FullScreenManager.INSTANCE.isFullScreen()) {
            FullScreenManager.INSTANCE.notifyPageChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstances )
    {
        super.onCreate( savedInstances );
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.INSTANCE.onActivityDestroyed(this);
        // FullScreenManager is an enum singleton that outlives this activity, so it is reset
        // before the activity goes away.
        FullScreenManager.INSTANCE.reset();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ActivityTracker.INSTANCE.onActivityNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();
        switch ( id )
        {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like back, including leaving full screen
                // first.
                onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.INSTANCE.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.INSTANCE.onActivityStopped(this);
    }

    protected void loadIssueData() {
        issue = IssueManager.getInstance().getIssue(issueId);
        try {
            // The current section and index are reapplied to this issue only when it has article
            // JSON.
            if(issue.hasArticlesJson()) {
                SelectionState.INSTANCE.setSelection( issue, SelectionState.INSTANCE.getSelectedSection(), SelectionState.INSTANCE.getSelectedIndex() );
            }
        }catch (NullPointerException e){
            String message = (issueId==null?"IssueId":"Issue") +
                    (issue==null? ((issueId==null)?"":issueId): ( issue.getTitle()+" Date : "+issue.getIssueName()) ) +" is null in NewArticleViewActivity";
            Log.e( logTag, (issueId==null?"IssueId":"Issue")+" is null"  ,e);
            ActivityTracker.INSTANCE.trackError( "0", message, e );
            throw e;
        }
    }

    /**
     * Remove entire overlay.
     */
    @Override
    public void removeFromFullScreen(View v) {

        FrameLayout frame = (FrameLayout) findViewById(R.id.content_frame);

        // The dark overlay is found by tag and removed together with the view; the frame may also
        // lack it, which is allowed.
        View overlay = frame.findViewWithTag("darkOverLay");
        if( overlay != null )
        {
            frame.removeView(overlay);
        }

        frame.removeView(v);
    }


    protected void setupToolbar(){
        // presenter must already be set; the issue is loaded into it before the toolbar is
        // configured.
        presenter.loadIssue( issueId );

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

}
