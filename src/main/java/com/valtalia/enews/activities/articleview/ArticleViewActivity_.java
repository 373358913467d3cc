/*
 * Launches the article screen that combines the article list, pager and menu fragments. onCreate
 * reads issueId and parentActivity from the intent extras, runs the superclass onCreate, then sets
 * the article view layout. Every setContentView variant notifies the view notifier. onViewChanged
 * then looks up the three fragments by id and calls refreshViews. Home in the action bar calls
 * launchArticleIntent. Builder writes the same extra keys into the launching intent.
 */
package com.valtalia.enews.activities.articleview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.resource.IdResources;
import app.resource.Layouts;

public final class ArticleViewActivity_ extends ArticleViewActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void initState(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the extras before super.onCreate runs, so ArticleBaseActivity.onCreate looks up
        // the issue with the id from the intent.
        syncSelectedArticle();
    }

    private void syncSelectedArticle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("issueId")) {
                this.issueId = extras.getString("issueId");
            }
            if (extras.containsKey("parentActivity")) {
                this.parentActivity = extras.getString("parentActivity");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Makes this activity's notifier current for listener registration during onCreate and
        // restores the earlier notifier afterwards.
        OnViewChangedNotifier swap = OnViewChangedNotifier.replaceNotifier(this.injector);
        initState(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(swap);
        // Comes after the superclass onCreate. Setting the layout creates the fragments that
        // onViewChanged then looks up.
        setContentView(Layouts.articleview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            launchArticleIntent();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras whenever the intent is replaced, so issueId and parentActivity
        // follow the newest intent.
        syncSelectedArticle();
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    private Fragment findFragment(int i) {
        return getFragmentManager().findFragmentById(i);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // All three fields are filled before refreshViews runs, so it sees the fragments of the
        // layout just set.
        this.navigationFragment = (ArticleListBaseFragment) findFragment(IdResources.articleListFragment);
        this.pagerFragment = (ArticlePagerFragment) findFragment(IdResources.articlePageFragment);
        this.articleFragment = (ArticleFragment) findFragment(IdResources.showPageViewMenuFragment);
        refreshViews();
    }

    public static class Builder extends ActivityIntentBuilder<Builder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public Builder(Context context) {
            super(context, ArticleViewActivity_.class);
        }

        public Builder withIssueId(String str) {
            // Uses the same key that syncSelectedArticle reads.
            return super.extra("issueId", str);
        }

        @Override
        public PostActivityStarter startForResult(int i) {
            androidx.fragment.app.Fragment fragment = this.supportFragment;
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, i);
                return new PostActivityStarter(context);
            }
            Fragment fragment2 = this.fragment;
            if (fragment2 != null) {
                fragment2.startActivityForResult(this.intent, i, this.lastOptions);
                return new PostActivityStarter(context);
            }
            Context context = this.context;
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, this.intent, i, this.lastOptions);
            } else {
                context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public Builder withParentActivity(String str) {
            return super.extra("parentActivity", str);
        }
    }
}
