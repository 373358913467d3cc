/*
 * Launches the single-pane article pager screen. onCreate reads issueId and parentActivity from
 * the intent extras, runs the base onCreate, then sets the page layout. Each setContentView
 * variant notifies the view notifier, whose onViewChanged finds the pager fragment and calls
 * initPageFragment. Home in the action bar calls returnToParent. Builder puts the same extra keys
 * into the launching intent.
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

public final class ArticlePageActivity_ extends ArticleBaseActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void initState(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so ArticleBaseActivity.onCreate already sees issueId when it
        // looks up the issue.
        readIntentExtras();
    }

    private void readIntentExtras() {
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
        // This activity's notifier is current only while its listener registers and the base
        // onCreate runs; the earlier notifier is put back afterwards.
        OnViewChangedNotifier swap = OnViewChangedNotifier.replaceNotifier(this.injector);
        initState(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(swap);
        // Called last. Setting the layout creates its fragments and triggers onViewChanged, which
        // needs them to be present.
        setContentView(Layouts.articlepageview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            returnToParent();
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
        readIntentExtras();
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
        this.pageFragment = (ArticlePagerFragment) findFragment(IdResources.articlePageFragment);
        // pageFragment must be found first, because initPageFragment calls loadIssue on it.
        initPageFragment();
    }

    public static class Builder extends ActivityIntentBuilder<Builder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public Builder(Context context) {
            super(context, ArticlePageActivity_.class);
        }

        /**
         * The keys match those read by readIntentExtras, so values given here reach issueId and
         * parentActivity.
         */
        public Builder withIssueId(String str) {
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
