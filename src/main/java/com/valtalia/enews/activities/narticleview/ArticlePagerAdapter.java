/*
 * Supplies ArticlePageView pages to a ViewPager, one per ArticleImage in the list, and tracks the
 * live pages in a SparseArray keyed by adapter position. instantiateItem creates and registers a
 * page, destroyItem removes it from both the container and the map, and refreshAllPages reloads
 * every page still registered. Each page is also the key object handed back to the pager, so
 * isViewFromObject compares by identity.
 */
package com.valtalia.enews.activities.narticleview;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenListener;

import app.article.ArticleImage;

import java.lang.ref.WeakReference;
import java.util.List;

public class ArticlePagerAdapter extends PagerAdapter {

    //page holders keyed by adapter position
    private SparseArray<PageHolder> pageHolders;
    private WeakReference<Activity> activityRef;
    private String issueId;
    private FullScreenListener pageListener;
    private List<ArticleImage> articles;
    /**
     * Passed unchanged to every page this adapter creates, so all pages share one index for their
     * full-screen callbacks.
     */
    private int pageIndex;

    public ArticlePagerAdapter(WeakReference<Activity> activityRef, String issueId, FullScreenListener pageListener, List<ArticleImage> articles, int pageIndex) {
        pageHolders = new SparseArray<>();
        this.activityRef = activityRef;
        this.issueId = issueId;
        this.pageListener = pageListener;
        this.articles = articles;
        this.pageIndex = pageIndex;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each call builds a fresh page, taking the context from the weak activity reference at
        // that moment.
        ArticlePageView page = new ArticlePageView(activityRef.get(), issueId, pageIndex,  articles.get(position), pageListener);
        container.addView(page);

        PageHolder holder = new PageHolder();
        holder.setPage(page);
        pageHolders.put(position, holder);

        return page;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    public void refreshAllPages() {
        for (int i = 0; i < pageHolders.size(); i++) {
            pageHolders.valueAt(i).getPage().refreshContent();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        PageHolder holder = pageHolders.get(position);
        // Positions with no registered holder are left alone, so only pages this adapter recorded
        // are removed from the container.
        if (holder != null) {
            container.removeView((ArticlePageView)object);
            pageHolders.remove(position);
        }
    }

    private class PageHolder {
        private ArticlePageView page;

        public ArticlePageView getPage() {
            return page;
        }

        public void setPage(ArticlePageView page) {
            this.page = page;
        }
    }
}
