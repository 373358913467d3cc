/*
 * Starts the article page screen: it reads the issue id from the launching intent, loads the issue
 * data, sets the n_articlepageview layout, then binds the ArticleFragment presenter and sets up
 * the toolbar. Order in onCreate matters: extras are read and the listener registered before the
 * superclass onCreate, and the content view is set afterwards, which fires onViewChanged. New
 * intents pass through setIntent, so extras are read and data loaded again. IntentBuilder_ writes
 * the launching intent under the same keys the reader uses.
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

public final class NewArticlePageActivity_
    extends BaseArticlePageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key string as NewArticleViewActivity_.ACTION_EXTRA.
     */
    public final static String PARENT_ACTIVITY_EXTRA = "parentActivity";
    public final static String issueId_EXTRA = "issueId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes into this activity's notifier, which keeps it after the
        // previous notifier is restored, so the later setContentView still reaches onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.n_articlepageview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so issueId is set and loadIssueData called before the base
        // class's onCreate.
        readIntentExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    private Fragment findFragment(int id) {
        FragmentManager fragmentManager_ = this.getFragmentManager();
        return fragmentManager_.findFragmentById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fragment comes from the framework FragmentManager, and presenter is assigned before
        // setupToolbar is called.
        presenter = ((ArticleFragment) findFragment(R.id.articlePageFragment));
        setupToolbar();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras nothing is read or loaded; with extras, loadIssueData runs even when the
        // issueId key is absent, keeping the earlier issueId.
        if (extras_!= null) {
            if (extras_.containsKey(PARENT_ACTIVITY_EXTRA)) {
                extras_.getString(PARENT_ACTIVITY_EXTRA);
            }
            if (extras_.containsKey(issueId_EXTRA)) {
                issueId = extras_.getString(issueId_EXTRA);
            }
            loadIssueData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater_ = this.getMenuInflater();
        inflater_.inflate(R.menu.n_article_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Going through the setIntent override re-reads the extras and reloads the issue data for
        // the new intent.
        setIntent(intent);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewArticlePageActivity_.IntentBuilder_ intentFor(Context context) {
        return new NewArticlePageActivity_.IntentBuilder_(context);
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
        // The explicit onBackPressed call applies only on platform versions below 5; the
        // superclass handles the key in every case.
        if ((Build.VERSION.SDK_INT <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewArticlePageActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, NewArticlePageActivity_.class);
        }

        public NewArticlePageActivity_.IntentBuilder_ withParentActivity(String parentActivity) {
            return super.extra(PARENT_ACTIVITY_EXTRA, parentActivity);
        }

        public NewArticlePageActivity_.IntentBuilder_ withIssueId(String issueId) {
            return super.extra(issueId_EXTRA, issueId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then framework fragment, then the context as an
            // Activity; a plain context falls back to startActivity, which carries no request
            // code, so no result comes back.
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
