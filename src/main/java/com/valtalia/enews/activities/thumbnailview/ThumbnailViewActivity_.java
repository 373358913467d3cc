/*
 * Fills ThumbnailViewActivity's fields from outside. Extras are copied into issueId and
 * homeAction, and a private OnViewChangedNotifier turns each setContentView call into an
 * onViewChanged callback that finds the views. The extra keys are shared with IntentBuilder_, so
 * an intent built there matches what readExtras looks for.
 */
package com.valtalia.enews.activities.thumbnailview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valtalia.enews.uicomponent.SectionTabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.resource.IdResources;
import app.resource.Layouts;

/**
 * Reads issueId and the parent action from the intent, sets the thumbnail layout, binds its tabs
 * and grid, then loads the issue and builds the screen.
 */
public final class ThumbnailViewActivity_
    extends ThumbnailViewActivity
    implements HasViews, OnViewChangedListener
{
    public final static String ISSUE_ID_EXTRA = "issueId";
    public final static String ACTION_EXTRA = "parentActivity";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is installed only while the parent's onCreate runs, so any
        // view-changed listener registered there attaches to this activity; the previous notifier
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate so the parent already sees issueId and homeAction.
        readExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, so onViewChanged runs here, after
        // super.onCreate has returned.
        setContentView(Layouts.thumbnail_view);
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing key leaves the field as it was, so a later intent without it keeps the
            // earlier value; an intent with no extras at all changes nothing.
            if (extras_.containsKey(ISSUE_ID_EXTRA)) {
                issueId = extras_.getString(ISSUE_ID_EXTRA);
            }
            if (extras_.containsKey(ACTION_EXTRA)) {
                homeAction = extras_.getString(ACTION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sectionTabLayout = hasViews.internalFindViewById(IdResources.thumbnailViewSectionTab);
        recyclerView = hasViews.internalFindViewById(IdResources.thumbnailRecyclerView);
        // Runs after both views are assigned, and on every setContentView call, so setting content
        // again loads the issue again.
        loadIssue();
        setupContent();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view, or a ClassCastException
        // is thrown where the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ThumbnailViewActivity_.IntentBuilder_ intentFor(Context context) {
        return new ThumbnailViewActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ThumbnailViewActivity_.IntentBuilder_>
    {
        public IntentBuilder_(Context context) {
            super(context, ThumbnailViewActivity_.class);
        }

        public ThumbnailViewActivity_.IntentBuilder_ withIssueId(String issueId) {
            return super.extra(ISSUE_ID_EXTRA, issueId);
        }

        public ThumbnailViewActivity_.IntentBuilder_ withParentActivity(String action) {
            return super.extra(ACTION_EXTRA, action);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result; from any other context the intent is
            // started plainly and the request code is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
