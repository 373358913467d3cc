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

import app.resource.IdResources;
import app.resource.Layouts;

import com.valtalia.enews.activities.pageview.thirdparty.viewpagerindicator.UnderlinePageIndicator;
import com.valtalia.enews.uicomponent.SectionTabLayout;

/**
 * Landscape page view. It reads intent extras, binds views after each setContentView and handles
 * the action bar menu.
 */
public final class NewCCILandscapePageViewActivity_ extends LandscapeBaseActivity
    implements p.a.a.c.a, p.a.a.c.b
{

    private final static String PARENT_ACTIVITY_EXTRA = "parentActivity";
    /**
     * Must match the key written by IntentBuilder.setIssueId.
     */
    protected final static String ISSUE_ID_EXTRA = "issueId";
    private final p.a.a.c.c injector = new p.a.a.c.c();

    /**
     * Reads the parent action and issue id from the current intent, then loads the issue. A
     * missing key keeps the old value; without extras, nothing is loaded.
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
     * Runs before super.onCreate, so the issue is loaded before the base class has been created.
     */
    private void initInjection(Bundle bundle) {
        p.a.a.c.c.a(((p.a.a.c.b) this));
        LayoutInflater _layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        setupFloatingButtons();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The returned value is passed back after super.onCreate. Keep initInjection and
        // super.onCreate between these two calls.
        p.a.a.c.c previousInjection = p.a.a.c.c.a(injector);
        initInjection(bundle);
        super.onCreate(bundle);
        p.a.a.c.c.a(previousInjection);
        // Set last, so the view lookups in a(...) and initViews happen only after the base
        // onCreate.
        setContentView(Layouts.n_pageview);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key (code 4) on its first press only, ignoring repeats. super.onKeyDown still runs
        // afterwards.
        if ((p.a.a.a.a() <  5)&&(keyCode == 4)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent returns the launch intent. The setIntent override re-reads
        // extras and reloads the issue.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        super.setContentView(layoutResID);
        // Each setContentView overload passes this activity on once the layout exists. Repeated
        // calls redo the lookups and initViews.
        this.injector.a(((p.a.a.c.a) this));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads the extras and calls loadIssue again.
        setupFloatingButtons();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.a(((p.a.a.c.a) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.a(((p.a.a.c.a) this));
    }

    public static NewCCILandscapePageViewActivity_.IntentBuilder intentBuilder(Context context) {
        return new NewCCILandscapePageViewActivity_.IntentBuilder(context);
    }

    @Override
    public void a(p.a.a.c.a _finder) {
        this.viewPager = ((androidx.viewpager.widget.ViewPager) _finder.findViewById(IdResources.pager));
        this.pageIndicator = ((UnderlinePageIndicator) _finder.findViewById(IdResources.indicator));
        this.sectionTabs = ((SectionTabLayout) _finder.findViewById(IdResources.pageViewSectionTab));
        this.rootLayout = ((android.widget.FrameLayout) _finder.findViewById(IdResources.pageview_wrapper));
        this.pageContainer = _finder.findViewById(IdResources.actionbar_gesture_detector);
        // pageView and pageContainer refer to the same view.
        this.pageView = this.pageContainer;
        View sliderButton = _finder.findViewById(IdResources.slider_button_image);
        // Without a slider button in the layout, no click toggle is wired.
        if (sliderButton != null) {
            sliderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePanel();
                }
            });
        }
        // Needs every field above to be assigned first.
        initViews();
    }

    public static class IntentBuilder
        extends p.a.a.b.a<NewCCILandscapePageViewActivity_.IntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, NewCCILandscapePageViewActivity_.class);
        }

        public NewCCILandscapePageViewActivity_.IntentBuilder setParentActivity(String parentActivity) {
            // The key must stay equal to PARENT_ACTIVITY_EXTRA.
            super.a("parentActivity", parentActivity);
            return ((NewCCILandscapePageViewActivity_.IntentBuilder) this);
        }

        public NewCCILandscapePageViewActivity_.IntentBuilder setIssueId(String issueId) {
            // The key must stay equal to ISSUE_ID_EXTRA.
            super.a("issueId", issueId);
            return ((NewCCILandscapePageViewActivity_.IntentBuilder) this);
        }

        @Override
        public void b(int requestCode) {
            // Tries a support fragment first, then a framework fragment, then the context.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a_4 instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) a_4), b, requestCode, c);
                    } else {
                        // A non-Activity context cannot start for result, so the request code is
                        // lost.
                        a_4.startActivity(b, c);
                    }
                }
            }
        }

    }

}
