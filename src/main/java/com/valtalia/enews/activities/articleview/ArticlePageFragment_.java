/*
 * Binds ArticlePagerFragment to its page layout. The content view is the superclass view or,
 * failing that, the inflated article page layout. onViewChanged then fills webView and viewPager
 * and wires the next and previous buttons to showNextArticle and showPreviousArticle. The binding
 * runs from onViewCreated, and onDestroyView drops the stored view so later lookups return null.
 */
package com.valtalia.enews.activities.articleview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.resource.IdResources;
import app.resource.Layouts;

public final class ArticlePageFragment_ extends ArticlePagerFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void initState(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        View view = this.contentView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swaps in this fragment's notifier so the listener registered in initState belongs to it,
        // then restores the previous notifier.
        OnViewChangedNotifier swap = OnViewChangedNotifier.replaceNotifier(this.injector);
        initState(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(swap);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.contentView = onCreateView;
        if (onCreateView == null) {
            // The fallback layout is used only when the superclass returns no view.
            this.contentView = layoutInflater.inflate(Layouts.articlepage, viewGroup, false);
        }
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        this.contentView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.webView = (WebView) viewFinder.internalFindViewById(IdResources.articleHeader);
        this.viewPager = (ViewPager) viewFinder.internalFindViewById(IdResources.pager);
        View findViewById = viewFinder.internalFindViewById(IdResources.buttonNextPage);
        // Both buttons are optional; if the layout lacks one, its listener is skipped.
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArticlePageFragment_.this.showNextArticle();
                }
            });
        }
        View findViewById2 = viewFinder.internalFindViewById(IdResources.buttonPreviousPage);
        if (findViewById2 != null) {
            findViewById2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArticlePageFragment_.this.showPreviousArticle();
                }
            });
        }
    }
}
