/*
 * Shows one article list per section of an issue in a ViewPager with tabs, and keeps those lists
 * in step with the shared SelectionState and with article download notifications. loadIssue must
 * run before onActivityCreated, because the pager adapter is built there from the issue field, and
 * pager and tabLayout must be non-null by then. Swiping to a page refreshes lists and selects an
 * article in that section, onResume moves the pager back to the selected section, and each
 * downloaded article redraws the list that holds it.
 */
package com.valtalia.enews.activities.narticleview;

import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.article.Article;
import app.article.Issue;
import app.reader.core.session.SelectionState;
import app.notify.ArticleDownloadListener;
import app.notify.Notifier;
import com.trab.news.R;

import com.valtalia.enews.protocol.internal.IssueManager;
import com.valtalia.enews.uicomponent.SectionTabLayout;

import java.lang.ref.WeakReference;

/**
 * A fragment that displays an article list. Tapping the contents of the list of articles will raise
 * the callback to focus on the selected article.
 */
public class ArticleListFragment
        extends Fragment
        implements ArticleDownloadListener

{
    private IssuePagerAdapter pagerAdapter;
    private Issue issue;

    protected SectionTabLayout tabLayout;

    protected ViewPager pager;


    public ArticleListFragment() {
    }

    public void onActivityCreated(Bundle savedInstances) {
        super.onActivityCreated(savedInstances);
        // Registered here and removed in onDestroyView, so download callbacks reach this fragment
        // only while its view exists.
        Notifier.addArticleDownloadListener(this);
        // The activity is held weakly; IssuePagerAdapter casts it to ArticleSelectionListener on
        // item clicks, so the host activity has to implement that interface.
        pagerAdapter = new IssuePagerAdapter(new WeakReference<>(getActivity()),issue );
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With false, only the selected section's list is scrolled and redrawn, after
                // which an article from the newly shown section becomes current.
                pagerAdapter.refreshPages(false,position );
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Notifier.removeArticleDownloadListener(this);
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArticleListFragment_);

        a.getBoolean(R.styleable.ArticleListFragment__smart, false);

        a.recycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSelection(true);
    }

    public void loadIssue(String basePath){
        issue = IssueManager.getInstance().getIssue(basePath);
    }

    public void refreshSelection(boolean doAnimate) {
        // A selected section missing from the issue gives -1, which becomes page 0 when there is
        // at least one section; with zero sections it stays -1.
        int selectedIndex = pagerAdapter.indexOfSection(SelectionState.INSTANCE.getSelectedSection());
        if(selectedIndex==-1&& pagerAdapter.getCount()>0)
        {
            selectedIndex = 0;
        }

        // The pager is moved only when it is not already on the wanted page.
        if( pager.getCurrentItem() != selectedIndex ){
            pager.setCurrentItem(selectedIndex);
        }

        pagerAdapter.refreshPages(doAnimate, selectedIndex);
    }


    @Override
    public void onArticleDownloaded(String issueId, final int articlePosition) {
        // Notifications arrive for any issue; only those whose id equals this issue's base path
        // are handled, and runOnUiThread moves the list redraw onto the UI thread.
        if (issue.getBasePath().equals( issueId )) {
            getActivity().runOnUiThread( new Runnable()
            {

                @Override
                public void run()
                {
                    // Checked again inside the Runnable because the activity may finish between
                    // posting and running.
                    if ( getActivity()!=null && !getActivity().isFinishing() ) {
                        // The position indexes the whole archive, not one section's list;
                        // refreshArticle then finds the section list that holds this article.
                        Article a = issue.getArchive().getArticleAt( articlePosition );
                        if ( a != null ) {
                            pagerAdapter.refreshArticle( a );
                        }
                    }

                }
            } );
        }
    }
}
