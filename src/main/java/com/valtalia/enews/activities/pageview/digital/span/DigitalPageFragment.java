/*
 * Fragment that drives one vertical pager of a page-span layout and keeps it in step with the
 * PageSpans navigator and the hosting activity. attach supplies the pager index and the panel
 * controller. Once the pager view exists, setUpViewPager takes the navigator from the activity,
 * builds a PageSpanAdapter for this index, installs the page-change listener and positions the
 * pager. User swipes flow through onPageSelected into the navigator. Programmatic moves set
 * ignoreChange around setCurrentItem so the listener skips them. show and hide set visibility,
 * which gates both the listener and adapter activation.
 */
package com.valtalia.enews.activities.pageview.digital.span;

import android.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import app.article.Bookmark;
import app.article.PageInfo;
import app.settings.AppSettings;

import com.valtalia.enews.activities.pageview.SlidingPanelController;
import com.valtalia.enews.activities.pageview.digital.DigitalPageViewActivity;
import com.valtalia.enews.activities.pageview.digital.PageCoordinate;
import com.valtalia.enews.activities.pageview.digital.PageSpans;
import com.valtalia.enews.activities.pageview.digital.touch.WidgetTouchChecker;

public class DigitalPageFragment extends Fragment implements WidgetTouchChecker {
    private DigitalPageViewActivity activity;
    private PageSpanAdapter adapter = null;
    /**
     * True only during programmatic page changes, so onPageSelected does not treat them as user
     * selections.
     */
    private boolean ignoreChange = false;
    private PageSpans navigator;
    protected VerticalViewPagerWithWidgets pager;
    private int pagerIndex;
    /**
     * -1 means no page was requested before the pager existed; any other value is applied by
     * setUpViewPager through goToPage.
     */
    private int pendingPage = -1;
    private SlidingPanelController pageViewHelper;
    private boolean visible = false;

    protected void setUpViewPager() {
        this.activity = (DigitalPageViewActivity) getActivity();
        this.navigator = this.activity.pageLayout;
        this.adapter = new PageSpanAdapter(this.navigator, this.pagerIndex, this.activity);
        this.pager.setAdapter(this.adapter);
        // Keeps one page on each side of the current one alive in the pager.
        this.pager.setOffscreenPageLimit(1);
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int j) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selections made while hidden, or during a programmatic move, are not passed to
                // the navigator.
                if (DigitalPageFragment.this.ignoreChange || !DigitalPageFragment.this.visible) {
                    return;
                }
                DigitalPageFragment.this.activity.beforePageChange();
                // The result's moved flag and position drive the panel update and page-loaded
                // notice further down.
                PageSpans.SpanResult result = DigitalPageFragment.this.navigator.selectPageDirected(DigitalPageFragment.this.pagerIndex, position, PageSpans.ScrollDirection.vertical, DigitalPageFragment.this.activity.isPortrait());
                // A frequency of -1 skips the interstitial handling entirely.
                if (DigitalPageFragment.this.navigator.getPublication().getInterstitialsFrequency() != -1) {
                    PageCoordinate pageCoordinate = DigitalPageFragment.this.navigator.getInterstitialPosition(DigitalPageFragment.this.pagerIndex, position);
                    PageInfo pageInfo = DigitalPageFragment.this.navigator.getPendingItem();
                    DigitalPageFragment.this.pageViewHelper.setPageLayout(pageInfo, pageCoordinate, true, DigitalPageFragment.this.activity.isPortrait());
                    DigitalPageFragment.this.activity.setOptionsVisible(true);
                    // Options are shown first and hidden again only when the navigator has a
                    // pending item, which is then reported as loaded.
                    if (pageInfo != null) {
                        DigitalPageFragment.this.activity.notifyPageLoaded(pageCoordinate.vertical);
                        DigitalPageFragment.this.activity.setOptionsVisible(false);
                    }
                }
                if (result.moved) {
                    DigitalPageFragment.this.activity.addContentToPanel();
                }
                if (result.position != null) {
                    DigitalPageFragment.this.activity.notifyPageLoaded(result.position.vertical);
                }
                DigitalPageFragment.this.notifyPageChanged();
            }
        });
        // With no pending page, the pager starts at the navigator's item for this pager index, and
        // ignoreChange keeps this first positioning out of the listener.
        if (this.pendingPage == -1) {
            this.ignoreChange = true;
            this.pager.setCurrentItem(this.navigator.getPageViews(this.pagerIndex));
            this.ignoreChange = false;
        } else {
            goToPage(this.pendingPage);
        }
        // If show ran before setup, the adapter was still null then, so activation happens here
        // instead.
        if (this.visible) {
            this.adapter.activate();
        }
    }

    public void show() {
        this.visible = true;
        if (this.adapter != null) {
            this.adapter.activate();
        }
    }

    @Override
    public void onDestroy() {
        this.adapter.destroyViews(this.pager);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Web views in the pages are paused and resumed along with the fragment.
        this.adapter.pauseWebViews();
        super.onPause();
    }

    @Override
    public void onResume() {
        this.adapter.resumeWebViews();
        super.onResume();
    }

    public void attach(PageSpans navigator2, int pagerIndex2, SlidingPanelController pageViewHelper2) {
        this.navigator = navigator2;
        this.pagerIndex = pagerIndex2;
        this.pageViewHelper = pageViewHelper2;
    }

    public Bookmark getCurrentPageView() {
        return this.adapter.buildPage();
    }

    public int getCurrentPage() {
        return this.pager.getCurrentItem();
    }

    /**
     * Before setup only the index is stored, and setUpViewPager hands it to the new adapter.
     */
    public void setPageIndex(int pagerIndex2) {
        this.pagerIndex = pagerIndex2;
        if (this.adapter != null) {
            this.adapter.setSpanIndex(pagerIndex2);
        }
    }

    public void notifyPageChanged() {
        this.adapter.refreshDisplay();
    }

    public void refresh() {
        if (this.adapter != null) {
            // Any page selection the pager makes while rebuilding from the adapter is ignored by
            // the listener.
            this.ignoreChange = true;
            this.adapter.notifyDataSetChanged();
            this.ignoreChange = false;
        }
    }

    /**
     * Before setUpViewPager there is no page to reload; the pager then loads its pages itself.
     */
    public void restorePage(int index) {
        if (this.adapter != null) {
            this.adapter.reloadPage(index);
        }
    }

    public void goToPage(int index) {
        // Without a pager yet, the index is saved in pendingPage and applied when setUpViewPager
        // runs.
        if (this.pager != null) {
            if (this.pageViewHelper != null) {
                this.pageViewHelper.setPageLayout(null, null, false, false);
            }
            PageSpans.SpanResult result = this.navigator.selectPage(this.pagerIndex, index, this.activity.isPortrait());
            if (result.moved) {
                this.activity.addContentToPanel();
            }
            if (result.position != null) {
                // When the navigator resolves a position, the target is recomputed with
                // hitTestPage from that position's page number, so the pager lands on the item
                // holding that page rather than on the raw index.
                index = this.navigator.hitTestPage(this.pagerIndex, this.navigator.getPublication().getPageGroup(result.position.horizontal).getPage(result.position.vertical).getPageNumber());
            }
            // The pager only moves when the target differs from the current item, and the
            // page-loaded notice is sent only after such a move.
            if (index != this.pager.getCurrentItem()) {
                this.ignoreChange = true;
                this.pager.setCurrentItem(index);
                this.ignoreChange = false;
                if (result.position != null) {
                    this.activity.notifyPageLoaded(result.position.vertical);
                    return;
                }
                return;
            }
            return;
        }
        this.pendingPage = index;
    }

    @Override
    public boolean isHandlingTouch() {
        return this.adapter.isHandlingTouch();
    }

    public void hide() {
        // The adapter must already exist, since deactivate is called on it without a null check.
        this.visible = false;
        this.adapter.deactivate();
    }
}
