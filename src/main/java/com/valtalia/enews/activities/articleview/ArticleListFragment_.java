/*
 * Binds ArticleListBaseFragment to its layout through the AndroidAnnotations view notifier. The
 * content view is the superclass view or, if that is null, the inflated article list layout. Once
 * the view exists, onViewChanged finds the ExpandableListView and stores it in listView. This
 * happens in onViewCreated, before onActivityCreated, where the superclass uses listView.
 */
package com.valtalia.enews.activities.articleview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.resource.IdResources;
import app.resource.Layouts;

public final class ArticleListFragment_ extends ArticleListBaseFragment
    implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void initState(Bundle savedInstanceState) {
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
        // This fragment's notifier is made current while initState registers the listener and
        // super.onCreate runs, then the previous one is restored. That way the registration lands
        // on this instance only.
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
            this.contentView = layoutInflater.inflate(Layouts.articlelist, viewGroup, false);
        }
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that internalFindViewById returns null once the view is gone.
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
        // Fills the listView field that the superclass's onActivityCreated and onResume rely on.
        this.listView = (ExpandableListView) viewFinder.internalFindViewById(IdResources.articleList);
    }
}
