package ui.bookmark;

/**
 * Called when the user saves a bookmark from BookmarkListDialog.
 */
public interface OnSaveListener {
    void onSave();
}
