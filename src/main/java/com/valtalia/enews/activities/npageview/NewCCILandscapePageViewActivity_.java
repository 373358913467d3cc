/*
 * Landscape page-view activity in the AndroidAnnotations style. It reads parent-activity and
 * issue-id extras into inherited fields, calls loadIssue, inflates the shared page layout and
 * binds inherited views by id. onCreate briefly installs the activity's own notifier so it
 * registers as listener; each setContentView overload then triggers onViewChanged, which binds
 * views and calls initViews. onNewIntent funnels through setIntent, which re-reads extras and
 * reloads the issue. The nested IntentBuilder puts the same keys into the launching intent.
 */
package com.valtalia.enews.activities.npageview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.resource.IdResources;
import app.resource.Layouts;

import com.valtalia.enews.activities.pageview.thirdparty.viewpagerindicator.UnderlinePageIndicator;
import com.valtalia.enews.uicomponent.SectionTabLayout;

public final class NewCCILandscapePageViewActivity_ extends LandscapeBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final static String PARENT_ACTIVITY_EXTRA = "parentActivity";
    /**
     * Read by setupFloatingButtons and written by IntentBuilder.setIssueId, so both sides must use
     * this exact key.
     */
    protected final static String ISSUE_ID_EXTRA = "issueId";
    /**
     * Becomes the current notifier only during onCreate, which is when initInjection registers
     * this activity with it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Absent keys keep the values already held, so a reused activity can pair a new issue id with
     * an older action. No extras bundle means loadIssue is skipped entirely.
     */
    private void setupFloatingButtons() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(PARENT_ACTIVITY_EXTRA)) {
                this.action = extras.getString(PARENT_ACTIVITY_EXTRA);
            }
            if (extras.containsKey(ISSUE_ID_EXTRA)) {
                this.issueId = extras.getString(ISSUE_ID_EXTRA);
            }
            this.loadIssue();
        }
    }

    /**
     * Called before super.onCreate, so the issue load starts before the parent's onCreate and
     * before any view field is bound.
     */
    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        LayoutInflater _layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        setupFloatingButtons();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The previous current notifier is saved here and put back once super.onCreate returns.
        OnViewChangedNotifier previousInjection = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjection);
        // Runs after the restore; it still reaches onViewChanged because the override calls
        // this.injector.notifyViewChanged directly.
        setContentView(Layouts.n_pageview);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, a first press of key code 4 triggers onBackPressed. The parent's onKeyDown
        // still runs afterwards regardless.
        if ((android.os.Build.VERSION.SDK_INT <  5)&&(keyCode == 4)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The parent reports the intent to ActivityTracker, then setIntent stores it and re-runs
        // setupFloatingButtons through the override below.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Known ids each run one inherited action and consume the event; unknown ids are passed to
        // the parent.
        int id = item.getItemId();
        if (id == IdResources.backButton) {
            this.restorePageState();
            return true;
        } else if (id == IdResources.contentShare) {
            this.shareContent();
            return true;
        } else if (id == IdResources.openArchive) {
            this.openArchive();
            return true;
        } else if (id == IdResources.addBookmark) {
            this.reloadContent();
            return true;
        } else if (id == IdResources.toggleThumbnails) {
            this.togglePanelCollapsed();
            return true;
        } else if (id == IdResources.showArticleView) {
            this.openArticle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        // After each overload inflates, notifyViewChanged re-binds view fields and re-runs
        // initViews.
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        setupFloatingButtons();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static NewCCILandscapePageViewActivity_.IntentBuilder intentBuilder(Context context) {
        return new NewCCILandscapePageViewActivity_.IntentBuilder(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews _finder) {
        this.viewPager = ((androidx.viewpager.widget.ViewPager) _finder.internalFindViewById(IdResources.pager));
        this.pageIndicator = ((UnderlinePageIndicator) _finder.internalFindViewById(IdResources.indicator));
        this.sectionTabs = ((SectionTabLayout) _finder.internalFindViewById(IdResources.pageViewSectionTab));
        this.rootLayout = ((android.widget.FrameLayout) _finder.internalFindViewById(IdResources.pageview_wrapper));
        this.pageContainer = _finder.internalFindViewById(IdResources.actionbar_gesture_detector);
        this.pageView = this.pageContainer;
        View sliderButton = _finder.internalFindViewById(IdResources.slider_button_image);
        if (sliderButton != null) {
            sliderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePanel();
                }
            });
        }
        initViews();
    }

    /**
     * The setters write the extras read back in setupFloatingButtons and return the builder for
     * chaining.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<NewCCILandscapePageViewActivity_.IntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, NewCCILandscapePageViewActivity_.class);
        }

        public NewCCILandscapePageViewActivity_.IntentBuilder setParentActivity(String parentActivity) {
            super.extra(PARENT_ACTIVITY_EXTRA, parentActivity);
            return ((NewCCILandscapePageViewActivity_.IntentBuilder) this);
        }

        public NewCCILandscapePageViewActivity_.IntentBuilder setIssueId(String issueId) {
            super.extra(ISSUE_ID_EXTRA, issueId);
            return ((NewCCILandscapePageViewActivity_.IntentBuilder) this);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
