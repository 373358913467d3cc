package com.valtalia.enews.activities.articleview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.resource.IdResources;
import app.resource.Layouts;

/**
 * Wraps ArticleListBaseFragment, inflating the articlelist layout when the base supplies no view,
 * and assigns listView in a.
 */
public final class ArticleListFragment_ extends ArticleListBaseFragment
    implements p.a.a.c.a, p.a.a.c.b {

    private View contentView;
    private final p.a.a.c.c injector = new p.a.a.c.c();

    private void initState(Bundle savedInstanceState) {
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
            // Taken whenever the base returns null, as the platform Fragment default does.
            this.contentView = layoutInflater.inflate(Layouts.articlelist, viewGroup, false);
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
        // The cast passes null through, but onActivityCreated in the base dereferences listView,
        // so the layout must contain this id.
        this.listView = (ExpandableListView) viewFinder.findViewById(IdResources.articleList);
    }
}
