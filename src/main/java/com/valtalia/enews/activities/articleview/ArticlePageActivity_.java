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
 * Reads the issueId and parentActivity extras into fields, shows the articlepageview layout, and
 * has a builder that writes the same extra keys.
 */
public final class ArticlePageActivity_ extends ArticleBaseActivity implements p.a.a.c.a, p.a.a.c.b {

    private final p.a.a.c.c injector = new p.a.a.c.c();

    private void initState(Bundle bundle) {
        p.a.a.c.c.a((p.a.a.c.b) this);
        readIntentExtras();
    }

    /**
     * Only keys that are present are copied. A missing key leaves the field as it was, which is
     * null on first creation, so setIntent never clears a value the new intent omits.
     */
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
        p.a.a.c.c swap = p.a.a.c.c.a(this.injector);
        // Extras are read before super.onCreate because ArticleBaseActivity.onCreate looks up the
        // issue by issueId.
        initState(bundle);
        super.onCreate(bundle);
        p.a.a.c.c.a(swap);
        // Runs after super.onCreate. Every setContentView overload passes this to injector.a.
        setContentView(Layouts.articlepageview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item goes back through returnToParent instead of the default handling.
        if (menuItem.getItemId() == IdResources.home) {
            returnToParent();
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
        readIntentExtras();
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
        // Null when the layout has no fragment with this id, and initPageFragment then fails on
        // it.
        this.pageFragment = (ArticlePagerFragment) findFragment(IdResources.articlePageFragment);
        initPageFragment();
    }

    public static class Builder extends p.a.a.b.a<Builder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public Builder(Context context) {
            super(context, ArticlePageActivity_.class);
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
