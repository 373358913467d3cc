/*
 * Menu toggle that shows or hides the host's navigation list and keeps the choice in the
 * activity's private preferences under navigationListVisible, visible by default. onCreate reads
 * the flag and takes the host as NavigationCallback. onCreateOptionsMenu finds the menu item and
 * applies the state, and onPause saves it again.
 */
package com.valtalia.enews.activities.articleview;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import app.resource.Drawables;
import app.resource.IdResources;

public class NavigationToggleFragment extends Fragment {
    private NavigationCallback callback;

    private MenuItem toggleItem;
    private boolean navigationVisible;

    /**
     * The icon and the host callback change together, so they cannot disagree. toggleItem must
     * have been found in onCreateOptionsMenu before this runs.
     */
    private void updateToggleIcon() {
        if (navigationVisible) {
            toggleItem.setIcon(Drawables.ic_menu_navigation_selected);
            callback.showNavigation();
        } else {
            toggleItem.setIcon(Drawables.ic_menu_navigation);
            callback.hideNavigation();
        }
    }

    protected void toggleNavigation() {
        navigationVisible = !navigationVisible;
        updateToggleIcon();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        callback = (NavigationCallback) getActivity();
        navigationVisible = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("navigationListVisible", true);
    }

    @Override
    public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater menuInflater) {
        toggleItem = optionsMenu.findItem(IdResources.navigationListToggle);
        // Applying the state here makes the saved visibility take effect as soon as the menu
        // exists, not only on the first tap.
        updateToggleIcon();
        super.onCreateOptionsMenu(optionsMenu, menuInflater);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor preferenceEditor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
        preferenceEditor.putBoolean("navigationListVisible", navigationVisible);
        // apply writes the preference in the background, so onPause does not wait on storage.
        preferenceEditor.apply();
    }

    public interface NavigationCallback {
        void hideNavigation();

        void showNavigation();
    }
}
