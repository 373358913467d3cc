/*
 * Portrait page-view activity wired in the AndroidAnnotations style. It pulls issue-id and
 * parent-activity extras into inherited fields, triggers loadIssue, inflates the shared page
 * layout and binds inherited view fields by id. onCreate makes the activity's own notifier current
 * just long enough to register this activity. After that, every setContentView overload fires
 * onViewChanged, which binds views and calls initViews. onNewIntent routes through setIntent to
 * re-read extras and reload. The nested IntentBuilder writes the same extra keys.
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

public final class NewCCIPortraitPageViewActivity_ extends PortraitBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final static String PARENT_ACTIVITY_EXTRA = "parentActivity";
    /**
     * Key used both by setupFloatingButtons when reading and by IntentBuilder.setIssueId when
     * writing.
     */
    protected final static String ISSUE_ID_EXTRA = "issueId";
    /**
     * Registered as this activity's notifier inside onCreate, while it is temporarily the current
     * one.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Each value is replaced only when its key is present, so a later intent without a
     * parent-activity extra leaves action unchanged. A null extras bundle skips loadIssue.
     */
    private void setupFloatingButtons() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(ISSUE_ID_EXTRA)) {
                this.issueId = extras.getString(ISSUE_ID_EXTRA);
            }

            if (extras.containsKey(PARENT_ACTIVITY_EXTRA)) {
                this.action = extras.getString(PARENT_ACTIVITY_EXTRA);
            }

            this.loadIssue();
        }
    }

    /**
     * Runs ahead of super.onCreate, so loadIssue is called before the parent's onCreate and before
     * onViewChanged assigns any view field.
     */
    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        LayoutInflater _layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        setupFloatingButtons();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Saves the current notifier so it can be restored right after super.onCreate.
        OnViewChangedNotifier previousInjection = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjection);
        // Inflates after the restore; the overridden setContentView notifies this.injector itself,
        // so onViewChanged still runs.
        setContentView(Layouts.n_pageview);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 does a non-repeated key code 4 call onBackPressed. The event always
        // continues to the parent's onKeyDown.
        if ((android.os.Build.VERSION.SDK_INT <  5)&&(keyCode == 4)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The parent first reports the intent to ActivityTracker. setIntent then stores it and,
        // via its override, re-reads extras and calls loadIssue.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each matched id runs one inherited action and returns true; unmatched ids go to the
        // parent.
        int id = item.getItemId();
        if (id == IdResources.showArticleView) {
            this.openArticle();
            return true;
        } else if (id == IdResources.openArchive) {
            this.openArchive();
            return true;
        } else if (id == IdResources.toggleThumbnails) {
            this.togglePanelCollapsed();
            return true;
        } else if (id == IdResources.backButton) {
            this.restorePageState();
            return true;
        } else if (id == IdResources.contentShare) {
            this.shareContent();
            return true;
        } else if (id == IdResources.addBookmark) {
            this.reloadContent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies the injector after inflating, so replacing the content re-runs
        // onViewChanged and initViews.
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

    public static com.valtalia.enews.activities.npageview.NewCCIPortraitPageViewActivity_.IntentBuilder intentBuilder(Context context) {
        return new com.valtalia.enews.activities.npageview.NewCCIPortraitPageViewActivity_.IntentBuilder(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews _finder) {
        this.viewPager = ((androidx.viewpager.widget.ViewPager) _finder.internalFindViewById(IdResources.pager));
        this.sectionTabs = ((SectionTabLayout) _finder.internalFindViewById(IdResources.pageViewSectionTab));
        this.pageView = _finder.internalFindViewById(IdResources.actionbar_gesture_detector);
        this.pageContainer = this.pageView;
        this.rootLayout = ((android.widget.FrameLayout) _finder.internalFindViewById(IdResources.pageview_wrapper));
        this.pageIndicator = ((UnderlinePageIndicator) _finder.internalFindViewById(IdResources.indicator));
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
     * The setters write the extras later read by setupFloatingButtons and return the builder for
     * chaining.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<com.valtalia.enews.activities.npageview.NewCCIPortraitPageViewActivity_.IntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, NewCCIPortraitPageViewActivity_.class);
        }

        public NewCCIPortraitPageViewActivity_.IntentBuilder setIssueId(String issueId) {
            super.extra(ISSUE_ID_EXTRA, issueId);
            return ((NewCCIPortraitPageViewActivity_.IntentBuilder) this);
        }

        public NewCCIPortraitPageViewActivity_.IntentBuilder setParentActivity(String parentActivity) {
            super.extra(PARENT_ACTIVITY_EXTRA, parentActivity);
            return ((NewCCIPortraitPageViewActivity_.IntentBuilder) this);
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
