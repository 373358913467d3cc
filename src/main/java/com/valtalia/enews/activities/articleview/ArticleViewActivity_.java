package com.valtalia.enews.activities.articleview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.resource.IdResources;
import app.resource.Layouts;

/**
 * Reads the intent extras into fields, shows the articleview layout, binds three fragments, and
 * sends the home item to launchArticleIntent.
 */
public final class ArticleViewActivity_ extends ArticleViewActivity implements p.a.a.c.a, p.a.a.c.b {

    private final p.a.a.c.c injector = new p.a.a.c.c();

    private void initState(Bundle bundle) {
        p.a.a.c.c.a((p.a.a.c.b) this);
        syncSelectedArticle();
    }

    /**
     * Only keys that are present are copied, so a later setIntent keeps earlier values for keys
     * the new intent lacks.
     */
    private void syncSelectedArticle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("issueId")) {
                this.issueId = extras.getString("issueId");
            }
            if (extras.containsKey("parentActivity")) {
                this.articleId = extras.getString("parentActivity");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        p.a.a.c.c swap = p.a.a.c.c.a(this.injector);
        // Extras are read first, so the fields are already set when super.onCreate runs.
        initState(bundle);
        super.onCreate(bundle);
        p.a.a.c.c.a(swap);
        // Runs after super.onCreate. Every setContentView overload passes this to injector.a.
        setContentView(Layouts.articleview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == IdResources.home) {
            launchArticleIntent();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injector.a((p.a.a.c.a) this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        syncSelectedArticle();
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.a((p.a.a.c.a) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.a((p.a.a.c.a) this);
    }

    private Fragment findFragment(int i) {
        return getFragmentManager().findFragmentById(i);
    }

    @Override
    public void a(p.a.a.c.a viewFinder) {
        // Each cast passes null when the layout lacks that id. refreshViews runs only after all
        // three fields are assigned.
        this.navigationFragment = (ArticleListBaseFragment) findFragment(IdResources.articleListFragment);
        this.pagerFragment = (ArticlePagerFragment) findFragment(IdResources.articlePageFragment);
        this.articleFragment = (ArticleFragment) findFragment(IdResources.showPageViewMenuFragment);
        refreshViews();
    }

    public static class Builder extends p.a.a.b.a<Builder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public Builder(Context context) {
            super(context, ArticleViewActivity_.class);
        }

        public Builder withIssueId(String str) {
            super.a("issueId", str);
            return this;
        }

        /**
         * Launch order is the support fragment, then the platform fragment, then the context. A
         * context that is not an Activity starts without request code i, so no result comes back.
         */
        @Override
        public void b(int i) {
            androidx.fragment.app.Fragment fragment = this.supportFragment;
            if (fragment != null) {
                fragment.a(this.b, i);
                return;
            }
            Fragment fragment2 = this.fragment;
            if (fragment2 != null) {
                fragment2.startActivityForResult(this.b, i, this.c);
                return;
            }
            Context context = this.a_4;
            if (context instanceof Activity) {
                androidx.core.app.a.a((Activity) context, this.b, i, this.c);
            } else {
                context.startActivity(this.b, this.c);
            }
        }

        public Builder withParentActivity(String str) {
            super.a("parentActivity", str);
            return this;
        }
    }
}
