package com.valtalia.enews.activities.articleview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import app.resource.IdResources;
import app.resource.Layouts;

/**
 * Wraps ArticlePagerFragment, inflating the articlepage layout when the base supplies no view, and
 * binds the header web view, the pager and the navigation buttons in a.
 */
public final class ArticlePageFragment_ extends ArticlePagerFragment implements p.a.a.c.a, p.a.a.c.b {

    private View contentView;
    private final p.a.a.c.c injector = new p.a.a.c.c();

    private void initState(Bundle bundle) {
        p.a.a.c.c.a((p.a.a.c.b) this);
    }

    /**
     * Lookups go through this fragment's own root view, so they return null before onCreateView
     * and after onDestroyView.
     */
    @Override
    public View findViewById(int i) {
        View view = this.contentView;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        p.a.a.c.c swap = p.a.a.c.c.a(this.injector);
        initState(bundle);
        super.onCreate(bundle);
        p.a.a.c.c.a(swap);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.contentView = onCreateView;
        if (onCreateView == null) {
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
        this.injector.a((p.a.a.c.a) this);
    }

    @Override
    public void a(p.a.a.c.a viewFinder) {
        // webView and viewPager are assigned even when null; only the two buttons are checked.
        this.webView = (WebView) viewFinder.findViewById(IdResources.articleHeader);
        this.viewPager = (ViewPager) viewFinder.findViewById(IdResources.pager);
        View findViewById = viewFinder.findViewById(IdResources.buttonNextPage);
        // Both buttons are optional in the layout. Without one, that direction simply has no click
        // handler.
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArticlePageFragment_.this.showNextArticle();
                }
            });
        }
        View findViewById2 = viewFinder.findViewById(IdResources.buttonPreviousPage);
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
