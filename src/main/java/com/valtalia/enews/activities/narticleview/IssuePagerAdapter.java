/*
 * Creates one ListView per section of an issue, each backed by an ArticleIndexAdapter, and keeps
 * the live lists so they can be redrawn later. Section titles are copied from the archive once, in
 * the constructor, and serve both as page titles and as the keys that match a list to a section.
 * Item clicks write the chosen article id to SelectionState, redraw that list and notify the
 * hosting activity; refreshPages and refreshArticle redraw lists, and refreshPages also makes an
 * article in the shown section current.
 */
package com.valtalia.enews.activities.narticleview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import app.article.Article;
import app.article.ArticleSummary;
import app.article.Issue;
import app.reader.core.session.SelectionState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IssuePagerAdapter extends PagerAdapter {
    /**
     * A copy made at construction, so later changes to the archive's section names are not seen;
     * page i always shows section i.
     */
    private List<String> sectionTitles = new ArrayList<>();
    /**
     * Holds only the lists the ViewPager currently has instantiated: added in instantiateItem,
     * removed in destroyItem.
     */
    private List<ListView> listViews = new ArrayList<>();
    private Issue issue;

    /**
     * Weak so the adapter does not keep the activity alive; get() is called when building lists
     * and on clicks.
     */
    private WeakReference<Activity> activityRef;

    public IssuePagerAdapter(WeakReference<Activity> activityRef, Issue issue) {
        this.issue = issue;
        this.sectionTitles = new ArrayList<>(issue.getArchive().getSectionNames());

        this.activityRef = activityRef;
    }

    /**
     * Keeps the current article when it already belongs to this page's section, otherwise picks
     * the section's first article; for example, moving to section B while the current article is
     * in A selects B's first article.
     */
    private void selectArticleForPage(int position) {
        String section = sectionTitles.get(position);
        if(section!=null&&issue.getArchive().getArticlesInSection(section).size()>0)
        {
            // Don't select the first article if the currently selected article is in the section
            // we are navigating to already.
            Article selectedArticle;
            if(issue.getArchive().getSectionOfArticle(issue.getCurrentArticle().getArticleId())!=null&&
                    issue.getArchive().getSectionOfArticle(issue.getCurrentArticle().getArticleId()).equals( section ))
            {
                selectedArticle = issue.getArchive().findByArticleId(issue.getCurrentArticle().getArticleId());
            }
            else {
                selectedArticle = issue.getArchive().getArticlesInSection( section).get( 0 );
            }

            if(selectedArticle != null){
                final ArticleSummary summary = issue.findArticle( selectedArticle.getArticleId());
                issue.changeArticle( summary );
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its ListView, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sectionTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final String section = sectionTitles.get(position);

        final ArticleIndexAdapter adapter = new ArticleIndexAdapter(activityRef.get(), issue.getArchive().getArticlesInSection(section),section);

        final ListView listView = new ListView(activityRef.get());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.parseColor("#ffffff"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int clickPosition, long l) {
                // The clicked position is resolved against the archive's section list again, so it
                // must list articles in the same order the adapter was given.
                Article selectedArticle =  issue.getArchive().getArticlesInSection(section).get(clickPosition);
                SelectionState.INSTANCE.setSelectedArticleId(selectedArticle.getArticleId());

                ArticleIndexAdapter listAdapter = (ArticleIndexAdapter) listView.getAdapter();
                // This list is redrawn so its row highlight follows the new selection before the
                // activity is told.
                listAdapter.notifyDataSetChanged();

                ((ArticleSelectionListener)activityRef.get()).onArticleSelected(selectedArticle, false);

            }
        });
        container.addView(listView);
        // Tracked so refreshPages and refreshArticle can reach every live list.
        listViews.add(listView);

        return listView;
    }


    @Override
    public int getCount() {
        return sectionTitles.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removal uses equality on the page object, which is the same ListView added in
        // instantiateItem.
        listViews.remove(object);
    }

    public int indexOfSection(String section) {
        // Returns -1 when the section is absent, which refreshSelection turns into page 0 when
        // pages exist.
        return sectionTitles.indexOf(section);
    }

    public void refreshPages(boolean doAnimate, int position) {
        for(ListView listView:listViews)
        {
            ArticleIndexAdapter adapter = (ArticleIndexAdapter)listView.getAdapter();
            // Without animation, lists not belonging to the selected section are skipped; with
            // animation every live list scrolls to the selected index and redraws.
            if(!doAnimate)
            {
                if(SelectionState.INSTANCE.getSelectedArticleId().equals(SelectionState.INSTANCE.getSelectedSection()) ||
                        !adapter.getIssueId().equals(SelectionState.INSTANCE.getSelectedSection()) ){
                   continue;
                }

            }

            listView.smoothScrollToPosition(SelectionState.INSTANCE.getSelectedIndex());
            adapter.notifyDataSetChanged();
        }

        // Runs after the loop, so the current article changes even when no list was redrawn.
        selectArticleForPage(position);

    }

    public void refreshArticle(Article a) {
        // Maps the article to its section so only that section's list redraws; if that page is not
        // currently instantiated, nothing is redrawn.
        String sectionName = issue.getArchive().getSectionOfArticle(a.getArticleId());
        for(ListView listView:listViews)
        {
            ArticleIndexAdapter adapter = (ArticleIndexAdapter)listView.getAdapter();
            if(adapter.getIssueId().equals(sectionName))
            {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
