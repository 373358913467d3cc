/*
 * Starts the article view screen that pairs an article list with an article page. It reads the
 * issue id and home action from the intent and calls loadData, sets the n_articleview layout, then
 * binds the ArticleListFragment navigator and the ArticleFragment before setupView. Extras are
 * read and the listener registered before the superclass onCreate, and onNewIntent repeats the
 * reading through setIntent. IntentBuilder_ writes the extras under the keys read here.
 */
package com.valtalia.enews.activities.narticleview;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import android.os.Build;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.trab.news.R;

public final class NewArticleViewActivity_
    extends NewArticleViewActivity
    implements HasViews, OnViewChangedListener
{

    public final static String ISSUE_ID_EXTRA = "issueId";
    /**
     * The action travels under the key "parentActivity", so withParentActivity is what fills
     * homeAction.
     */
    public final static String ACTION_EXTRA = "parentActivity";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ lands in this activity's notifier, which keeps it after the
        // previous notifier is restored, so setContentView below still triggers onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.n_articleview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so issueId, homeAction and the loadData call all come before
        // the base class's onCreate.
        setupFloatingButtons();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        setupFloatingButtons();
    }

    private Fragment findFragment(int id) {
        FragmentManager fragmentManager_ = this.getFragmentManager();
        return fragmentManager_.findFragmentById(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the drawer item is handled here; it toggles the drawer and consumes the event.
        if (item.getItemId() == (R.id.drawer_menu)) {
            toggleDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fragments come from the framework FragmentManager and are assigned before setupView
        // is called.
        navigator = ((ArticleListFragment) findFragment(R.id.articleListFragment));
        articleFragment = ((ArticleFragment) findFragment(R.id.articlePageFragment));
        setupView();
    }

    private void setupFloatingButtons() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras nothing changes; with extras loadData runs even if neither key is
        // present, keeping the earlier issueId and homeAction.
        if (extras_!= null) {
            if (extras_.containsKey(ISSUE_ID_EXTRA)) {
                issueId = extras_.getString(ISSUE_ID_EXTRA);
            }
            if (extras_.containsKey(ACTION_EXTRA)) {
                homeAction = extras_.getString(ACTION_EXTRA);
            }
            loadData();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The setIntent override re-reads the extras and reloads data for the new intent.
        setIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater_ = this.getMenuInflater();
        inflater_.inflate(R.menu.n_article_menu_port, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the superclass call, so onViewChanged looks
        // up fragments only once the layout is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewArticleViewActivity_.IntentBuilder_ intentFor(Context context) {
        return new NewArticleViewActivity_.IntentBuilder_(context);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is called here only on platform versions below 5; the superclass handles
        // the key in every case.
        if ((Build.VERSION.SDK_INT <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewArticleViewActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, NewArticleViewActivity_.class);
        }

        public NewArticleViewActivity_.IntentBuilder_ withIssueId(String issueId) {
            return super.extra(ISSUE_ID_EXTRA, issueId);
        }

        public NewArticleViewActivity_.IntentBuilder_ withParentActivity(String action) {
            return super.extra(ACTION_EXTRA, action);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then framework fragment, then the context as an
            // Activity; otherwise startActivity is used, which takes no request code, so no result
            // is delivered.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
