/*
 * Hosts the bookmark archive screen. It places one ArchiveFragment tagged "archive fragment" in
 * the container and later finds it by that tag to refresh it, add sections, remove columns and
 * switch its edit mode. editModeActive and four menu items are kept in step with the fragment,
 * moving between a browse state and an edit state through setEditMode. The BookmarkManager
 * selection is cleared on back, on cancel and on new intents. Deleting selected bookmarks goes
 * through a confirmation dialog whose onConfirm callback does the deletion, and tapping a bookmark
 * opens the viewer at that bookmark's position in its category.
 */
package com.valtalia.enews.activities.archive;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.article.Bookmark;
import app.article.CategoryEvent;
import app.article.BookmarkFolder;
import app.core.BookmarkManager;
import app.resource.ColorResources;
import app.resource.DeleteStrings;
import app.resource.IdResources;
import app.resource.Strings;
import app.core.lifecycle.tracking.ActivityTracker;
import app.util.DeviceInfo;
import ui.bookmark.ConfirmDialogFragment;

public class ArchiveActivity extends AppCompatActivity implements ConfirmDialogFragment.OnConfirmListener {

    private static final String TAG = ArchiveActivity.class.getName();
    /**
     * The menu item fields stay null until onCreateOptionsMenu runs, which is why
     * updateMenuVisibility and setNewCategoryEnabled check each one before use.
     */
    MenuItem editMenuItem;
    MenuItem newCategoryMenuItem;
    MenuItem cancelMenuItem;
    private MenuItem deleteMenuItem;

    // Visibility of the edit, new category, cancel and delete menu items
    boolean[] browseMenuState = new boolean[]{true, false, false, false};
    /**
     * Indexed in the order updateMenuVisibility reads them, so browse mode shows only the edit
     * item and edit mode shows the other three.
     */
    boolean[] editMenuState = new boolean[]{false, true, true, true};

    /**
     * Changed only by setEditMode; onCreateOptionsMenu reads it to pick which of the two
     * visibility arrays to apply.
     */
    boolean editModeActive = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction is committed rather than run at once, so it executes after the subclass
        // has set the layout that holds archive_container.
        transaction.replace(IdResources.archive_container, ArchiveFragment.newInstance(), "archive fragment").commit();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The stored flag comes from the fragment's own edit state; restoring it reruns
            // enterEditMode so the toolbar, menu and fragment switch back together.
            editModeActive = savedInstanceState.getBoolean("isEditModeActivated");
            if (editModeActive) {
                enterEditMode();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is handled before the superclass call; handleNewIntent ends edit mode and
        // refreshes the list.
        handleNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ArchiveFragment fragment = (ArchiveFragment) getFragmentManager().findFragmentByTag("archive fragment");
        // Saves the fragment's edit state, not editModeActive, under the key that
        // onRestoreInstanceState reads back.
        outState.putBoolean("isEditModeActivated", fragment.isEditMode());
        super.onSaveInstanceState(outState);
    }

    private void handleNewIntent(Intent intent) {
        ActivityTracker.INSTANCE.onActivityNewIntent(this, intent);
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // this action get it.
        Intent i = new Intent("com.valtalia.enews.activities.bookmarkViewActivity");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        // Leaving edit mode also clears the bookmark selection before the refresh, so the rebuilt
        // list starts with nothing selected.
        exitEditMode();
        ArchiveFragment fragment = (ArchiveFragment) getFragmentManager().findFragmentByTag("archive fragment");
        fragment.refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.INSTANCE.onActivityStarted(this);

    }

    @Override
    protected void onStop() {
        ActivityTracker.INSTANCE.onActivityStopped(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        ArchiveFragment fragment = (ArchiveFragment) getFragmentManager().findFragmentByTag("archive fragment");

        // The list is rebuilt each time the activity comes back from stopped, so bookmark changes
        // made while it was hidden appear.
        fragment.refresh();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.INSTANCE.onActivityDestroyed(this);
        super.onDestroy();
    }


    ///////////////////////////////////////////////////////////////////////////
    // Menu
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        editMenuItem = menu.findItem(IdResources.archiveEditMenuItem);
        newCategoryMenuItem = menu.findItem(IdResources.archiveNewCategoryMenuItem);
        cancelMenuItem = menu.findItem(IdResources.archiveCancelMenuItem);
        deleteMenuItem = menu.findItem(IdResources.archiveDeleteMenuItem);
        // The menu can be built after edit mode was restored, so visibility is applied here from
        // editModeActive and not only when the mode changes.
        if (editModeActive) {
            updateMenuVisibility(editMenuState);
        } else {
            updateMenuVisibility(browseMenuState);
        }
        return true;
    }

    /**
     * Reads state[0] to state[3] for edit, new category, cancel and delete; an array shorter than
     * four throws once the matching item exists.
     */
    private void updateMenuVisibility(boolean[] state) {
        if (editMenuItem != null) {
            editMenuItem.setVisible(state[0]);
        }

        if (newCategoryMenuItem != null) {
            newCategoryMenuItem.setVisible(state[1]);
        }

        if (cancelMenuItem != null) {
            cancelMenuItem.setVisible(state[2]);
        }

        if (deleteMenuItem != null) {
            deleteMenuItem.setVisible(state[3]);
            // Delete can be visible in edit mode but is enabled only while at least one bookmark
            // is selected.
            deleteMenuItem.setEnabled(BookmarkManager.INSTANCE.hasSelectedBookmarks());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The toolbar up arrow acts like the back key, which includes clearing the selection.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Clearing first keeps the shared BookmarkManager selection from outliving this screen.
        BookmarkManager.INSTANCE.clearSelection();
        super.onBackPressed();
    }

    void onEditClicked() {
        enterEditMode();
    }

    /**
     * Reached from the edit item and from state restore; applies the edit title and the edit
     * visibility array.
     */
    private void enterEditMode() {
        String title = getString(Strings.archive_view_title_on_edit);
        setEditMode(true, editMenuState, title);
    }

    private void addCategory() {
        // Stays disabled, blocking a second section, until setNewCategoryEnabled(true) is called,
        // which exitEditMode does.
        newCategoryMenuItem.setEnabled(false);
        ArchiveFragment fragment = (ArchiveFragment) getFragmentManager().findFragmentByTag("archive fragment");
        fragment.addSection();
    }

    void onNewCategoryClicked() {
        addCategory();
    }

    void onDeleteClicked() {
        // With nothing selected the tap does nothing and no dialog appears.
        if (BookmarkManager.INSTANCE.hasSelectedBookmarks()) {
            showDeleteDialog();
        }
    }

    void onCancelClicked() {
        exitEditMode();
    }

    private void exitEditMode() {
        // Clearing the selection, re-enabling new category and switching the fragment happen
        // together, so cancel and new intents leave the same browse state.
        BookmarkManager.INSTANCE.clearSelection();
        setNewCategoryEnabled(true);
        String title = getString(Strings.archive_view_title);
        setEditMode(false, browseMenuState, title);
    }

    void setNewCategoryEnabled(boolean b) {
        if(newCategoryMenuItem != null){
            newCategoryMenuItem.setEnabled(b);
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // Delete bookmarks
    ///////////////////////////////////////////////////////////////////////////

    private void refreshBookmarks() {
        // The board is disabled while the selection is deleted and the board rebuilt; edit mode
        // is reapplied after the refresh.
        deleteMenuItem.setEnabled(BookmarkManager.INSTANCE.hasSelectedBookmarks());
        ArchiveFragment fragment = (ArchiveFragment) getFragmentManager().findFragmentByTag("archive fragment");
        fragment.setBoardEnabled(false);
        BookmarkManager.INSTANCE.deleteSelected();
        fragment.refresh();
        fragment.setEditMode(editModeActive);
        deleteMenuItem.setEnabled(BookmarkManager.INSTANCE.hasSelectedBookmarks());
        fragment.setBoardEnabled(true);
    }

    private void showDeleteDialog() {
        // Both strings choose singular or plural from the selected count; the title also receives
        // the count as its format argument, so three selected bookmarks give the plural title with
        // 3 filled in.
        final String title = this.getResources()
                .getQuantityString(DeleteStrings.bookmarks_delete_title, BookmarkManager.INSTANCE.countSelectedBookmarks(),
                        BookmarkManager.INSTANCE.countSelectedBookmarks());
        final String message = this.getResources().getQuantityString(DeleteStrings.bookmark_delete_message, BookmarkManager.INSTANCE.countSelectedBookmarks());
        final String cancel = this.getString(Strings.archive_delete_dialog_cancel);
        final String ok = this.getString(Strings.archive_delete_dialog_delete);

        // This activity is the dialog's OnConfirmListener, and onConfirm below performs the
        // deletion.
        DialogFragment confirm = ConfirmDialogFragment.newInstance(title, message, cancel, ok, "", -1, -1);
        // With back and outside-touch dismissal turned off, the dialog closes only through its
        // buttons.
        confirm.setCancelable(false);
        confirm.show(getFragmentManager(), "bookmark delete dialog fragment");
    }

    protected void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(IdResources.toolbar));
        setTitleWithColor(getString(Strings.archive_view_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The flag is set first so later reads see the new mode, then the menu, fragment, title and
     * toolbar home controls follow.
     */
    private void setEditMode(boolean b, boolean[] menuVisibility, String title) {
        editModeActive = b;
        updateMenuVisibility(menuVisibility);
        ArchiveFragment fragment = (ArchiveFragment) getFragmentManager().findFragmentByTag("archive fragment");
        fragment.setEditMode(b);
        setTitleWithColor(title);
        // Home and up are hidden while editing, so edit mode is left through the cancel item
        // instead.
        getSupportActionBar().setDisplayShowHomeEnabled(!editModeActive);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!editModeActive);
        getSupportActionBar().setHomeButtonEnabled(!editModeActive);
        // On phones in portrait the title is hidden during editing and shown again on exit;
        // tablets and landscape keep it unchanged here.
        if (!DeviceInfo.isTablet(this)) {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                getSupportActionBar().setDisplayShowTitleEnabled(!editModeActive);
            }
        }
    }

    private void setTitleWithColor(String title) {
        // The mask drops the alpha byte and the remaining 24 bits are formatted as six hex digits,
        // so a color of 0xFF1A2B3C wraps the title in a font tag with #1A2B3C.
        setTitle(Html.fromHtml("<font color='" + String.format("#%06X", (0xFFFFFF & getResources().getColor(ColorResources.archive_view_client_specific_color))) + "'>" + title + "</font>"));
    }

    @Override
    public void onConfirm(CategoryEvent event) {
        // A negative row with a non-negative column is handled as deleting a whole category
        // column, and only while the fragment is editing; every other event deletes the selected
        // bookmarks.
        if(event.getRowIndex() < 0 && event.getColumnIndex() > -1){
            ArchiveFragment fragment = (ArchiveFragment) getFragmentManager().findFragmentByTag("archive fragment");
            if(fragment.isEditMode()){
                // The column leaves the board before the category is deleted from BookmarkManager;
                // the refresh rebuilds the board, so edit mode is applied again afterwards.
                fragment.removeColumn(event.getColumnIndex());
                BookmarkManager.INSTANCE.deleteCategory(event.getCategoryName());
                deleteMenuItem.setEnabled(BookmarkManager.INSTANCE.hasSelectedBookmarks());
                fragment.refresh();
                fragment.setEditMode(editModeActive);
            }
        }else{
            refreshBookmarks();
        }
    }



    ///////////////////////////////////////////////////////////////////////////
    // Callback methods
    ///////////////////////////////////////////////////////////////////////////

    public void onBookmarkChanged(boolean b, BookmarkFolder section, Bookmark bookmark) {
        // Selection changes are forwarded only in edit mode; in browse mode they are ignored here.
        if(editModeActive) {
            ArchiveFragment fragment = (ArchiveFragment) getFragmentManager().findFragmentByTag("archive fragment");
            if (fragment != null) {
                fragment.updateItem(b, section, bookmark);
                deleteMenuItem.setEnabled(BookmarkManager.INSTANCE.hasSelectedBookmarks());
            }

        }
    }

    public void openBookmark(BookmarkFolder section2, Bookmark bookmark) {
        // Opens the viewer only if the folder label still names a category holding this bookmark,
        // because the viewer is addressed by category name plus position in that category's item
        // list.
        if (BookmarkManager.INSTANCE.hasCategory(section2.getLabel()) &&
                BookmarkManager.INSTANCE.getCategory(section2.getLabel()).getItems().contains(bookmark)) {
            BookmarkViewActivity_.BookmarkViewIntentBuilder b = BookmarkViewActivity_.intent(this)
                    .bookmarkIndex(BookmarkManager.INSTANCE.getCategory(section2.getLabel()).getItems().indexOf(bookmark))
                    .category(section2.getLabel());
            // Reorder to front brings an existing viewer forward instead of stacking another, and
            // the viewer's setIntent override rereads the new extras.
            b.flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(b.get());
        } else {
            // When the bookmark is not found nothing opens; only a warning is logged.
            Log.w(TAG, "no bookmark for page:" + bookmark.getIndex() + " found under category:" + section2.getLabel());
        }
    }
}
