/*
 * Adds a navigation-toggle item to the host screen's options menu and shows a filler view when the
 * superclass provides none. initState turns on the options menu before super.onCreate. Selecting
 * the toggle item calls toggleNavigation, and any other item goes to the superclass. onDestroyView
 * clears the stored view so later lookups return null.
 */
package com.valtalia.enews.activities.articleview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.resource.IdResources;
import app.resource.Ids;
import app.resource.Layouts;

public final class NavigationListToggleMenuFragment_ extends NavigationToggleFragment implements HasViews {

    private View contentView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void initState(Bundle bundle) {
        // Must run before the menu is built, so it is called from onCreate ahead of the
        // superclass's onCreate.
        setHasOptionsMenu(true);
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
        // This fragment's notifier is current during initState and the superclass onCreate, then
        // the previous notifier is restored.
        OnViewChangedNotifier swap = OnViewChangedNotifier.replaceNotifier(this.injector);
        initState(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(swap);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The toggle item is inflated before the superclass adds any items of its own.
        menuInflater.inflate(Ids.navigationlisttoggle, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.contentView = onCreateView;
        if (onCreateView == null) {
            this.contentView = layoutInflater.inflate(Layouts.filler, viewGroup, false);
        }
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        this.contentView = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == IdResources.navigationListToggle) {
            toggleNavigation();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Notifies listeners on this fragment's notifier that the view now exists.
        this.injector.notifyViewChanged(this);
    }
}
