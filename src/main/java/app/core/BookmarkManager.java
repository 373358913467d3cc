/*
 * Keeps bookmark categories keyed by label, a current category that addBookmark appends to, and a
 * per-category selection used for bulk deletion. load must run first; it fills the map from the
 * JSON file, or creates the file with an empty array when it is absent. Every method that changes
 * bookmarks, except createCategory, calls saveBookmarks, which cancels any pending save task and
 * starts one that rewrites the whole file. The image files of removed bookmarks are deleted under
 * /bookmarks/ on their own background task.
 */
package app.core;

import android.os.AsyncTask;
import android.util.Log;

import app.article.Bookmark;
import app.article.BookmarkFolder;
import app.storage.FileIo;
import app.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding bookmark categories in memory, persisted to /bookmarks/bookmarks.json. Not
 * synchronized; the save task reads a copy taken on the calling thread when it is created.
 */
public enum BookmarkManager {
    INSTANCE;

    private static final String TAG = BookmarkManager.class.getName();
    /**
     * TreeMap sorts by label, so getCategoryList, the saved file and the positional indices of
     * moveBookmark all follow alphabetical label order; duplicate labels cannot coexist.
     */
    private Map<String, BookmarkFolder> categories = new TreeMap<>();
    /**
     * Set by createCategory and renameCategory, and cleared when deleteCategory removes its label;
     * while it is null, addBookmark does nothing.
     */
    private BookmarkFolder currentCategory = null;
    /**
     * The most recently started save, kept so the next save can cancel it.
     */
    private SaveCategoriesTask saveTask = null;

    //holds the selected bookmarks per category
    private HashMap<BookmarkFolder, ArrayList<Bookmark>> selectedBookmarks = new HashMap<>();

    /**
     * Every key is required; a missing one throws and skips that category. Keys map to differently named
     * fields (image to url, thumbnail to author, issueURL to section, pubDate to subtitle), and
     * toJsonArray must mirror them.
     */
    private List<Bookmark> parseBookmarks(JSONArray items) throws JSONException {
        List<Bookmark> bookmarks = new ArrayList<Bookmark>(items.length());
        for (int i = 0; i < items.length(); i++) {
            Bookmark bookmark = new Bookmark();
            JSONObject bookmarkJson = items.getJSONObject(i);
            bookmark.setIndex(bookmarkJson.getInt("page"));
            bookmark.setNote(bookmarkJson.getString("label"));
            bookmark.setTitle(bookmarkJson.getString("issue"));
            bookmark.setUrl(bookmarkJson.getString("image"));
            bookmark.setAuthor(bookmarkJson.getString("thumbnail"));
            bookmark.setSection(bookmarkJson.getString("issueURL"));
            bookmark.setDateText(bookmarkJson.getString("created"));
            bookmark.setSubtitle(bookmarkJson.getString("pubDate"));

            bookmarks.add(bookmark);
        }
        return bookmarks;
    }

    /**
     * Returns true when the file is created or read, even if its JSON fails to parse, and false
     * only when creating it throws. Categories are not cleared first, so loading twice overwrites
     * matching labels and keeps the others.
     */
    private boolean readBookmarksFile() {
        File file = StorageManager.getInstance().getStorageFile("/bookmarks/bookmarks.json");
        if (!file.exists()) {
            try {
                File folder = file.getParentFile();
                if (!folder.exists()) {
                    // mkdir creates only the bookmarks folder itself, not any missing parents.
                    folder.mkdir();
                }
                file.createNewFile();
                // Seeds the new file with an empty array so the next read parses cleanly.
                FileIo.writeText("[]", file);
                return true;
            } catch (IOException e) {
                Log.e(TAG, "failed to create bookmarks.json file", e);
            }
        } else {
            String line = FileIo.readTextFromStorage("/bookmarks/bookmarks.json");
            Log.d(TAG, "bookmarks.json file text:" + line);
            try {
                // A JSONException in one category skips only that category; the others still
                // load.
                JSONArray jsonArray = new JSONArray(line);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String label = jsonObject.getString("label");
                        // Blank labels are skipped; a later entry with the same label replaces an
                        // earlier one in the map.
                        if (label != null && !label.trim().isEmpty()) {
                            BookmarkFolder section = new BookmarkFolder(label);
                            section.setCreateDate(jsonObject.getString("created"));
                            section.setCollapsed(jsonObject.getBoolean("collapsed"));
                            section.setItems(parseBookmarks(jsonObject.getJSONArray("items")));
                            categories.put(label, section);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "failed to read category " + i + " from:" + line, e);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "failed to create json array from:" + line, e);
            }
            return true;
        }
        return false;
    }

    public BookmarkFolder getCategory(String category) {
        return categories.get(category);
    }

    public Map<String, BookmarkFolder> getCategories() {
        return categories;
    }

    public List<BookmarkFolder> getCategoryList() {
        // Returns a new list in label order whose folders are the stored ones, so edits to a
        // folder reach the manager but edits to the list do not.
        return new ArrayList<BookmarkFolder>(categories.values());
    }

    public String getCurrentCategoryName() {
        return currentCategory != null ? currentCategory.getLabel().trim() : "";
    }

    public boolean hasSelectedBookmarks() {
        // Lists emptied by deselection are removed, so a non-empty map means at least one bookmark
        // is selected.
        return selectedBookmarks.size() != 0;
    }

    public void load() {
        if (!readBookmarksFile()) {
            Log.e(TAG, "failed to fetch bookmarks.json file");
        }
    }

    public int countSelectedBookmarks() {
        int bookmarkCount = 0;
        // Sums over all folders; for example, two selected in one folder and three in another give
        // 5.
        for (Map.Entry<BookmarkFolder, ArrayList<Bookmark>> selectedBookmarkSet : selectedBookmarks.entrySet()) {
            bookmarkCount += selectedBookmarkSet.getValue().size();
        }
        return bookmarkCount;
    }

    public void saveBookmarks() {
        // The task copies the map and each category's items when it is created, so later changes
        // do not reach it.
        saveCategoriesAsync(categories);
    }

    public void deleteSelected() {
        BookmarkFolder category;
        boolean hasChanged = false;
        // A folder counts only if a category with its label still exists and removeAll removes at
        // least one item, matched by Bookmark equality. If nothing is removed, the selection stays
        // and nothing is saved.
        for (Map.Entry<BookmarkFolder, ArrayList<Bookmark>> selection : selectedBookmarks.entrySet()) {
            category = selection.getKey();
            if (categories.containsKey(category.getLabel())
                    && categories.get(category.getLabel()).getItems().removeAll(selection.getValue())) {
                deleteBookmarkImages(selection.getValue());
                hasChanged = true;
            }
        }
        if (hasChanged) {
            selectedBookmarks.clear();
            saveBookmarks();
        }
    }

    public boolean hasCategory(String category) {
        return categories.containsKey(category);
    }

    /**
     * Returns true only for a new label, but either way leaves that category current; for example,
     * calling it twice with the same label returns true, then false. Nothing is saved here, so a
     * new empty category reaches the file only at the next save.
     */
    public boolean createCategory(String category) {
        if (!categories.containsKey(category)) {
            BookmarkFolder section = new BookmarkFolder(category);
            section.setCreateDateFromDate(new Date());
            currentCategory = section;
            categories.put(category, currentCategory);
            return true;
        } else {
            currentCategory = categories.get(category);
        }
        return false;
    }

    /**
     * Synchronized on the enum instance. The old task checks its cancelled flag before building
     * the JSON and again before writing, so a task already past the second check still writes.
     * AsyncTask.execute runs tasks one at a time in submission order.
     */
    private synchronized void saveCategoriesAsync(Map<String, BookmarkFolder> categories) {
        if (saveTask != null && !saveTask.isCancelled()) {
            //cancel previous save operation
            saveTask.cancel(true);
        }
        saveTask = new SaveCategoriesTask(categories);
        saveTask.execute();
    }

    public void addBookmark(Bookmark bookmark) {
        // Looks up the stored folder by the current label rather than appending to currentCategory
        // itself.
        if (currentCategory != null) {
            categories.get(currentCategory.getLabel()).getItems().add(bookmark);
            saveBookmarks();
        }
    }

    public void removeBookmark(String category, int id) {
        // id is a position in the category's list; an unknown category throws
        // NullPointerException, and a negative id passes the size check and makes remove throw.
        List<Bookmark> bookmarks = categories.get(category).getItems();
        if (bookmarks.size() > id) {
            Bookmark removed = bookmarks.remove(id);
            if (removed != null) {
                //remove related images when the bookmark is deleted
                ArrayList<Bookmark> deleteList = new ArrayList<>();
                deleteList.add(removed);
                deleteBookmarkImages(deleteList);
                saveBookmarks();
            }
        }
    }

    private void deleteBookmarkImages(List<Bookmark> toDelete) {
        // Each bookmark's url names its original image and its author field names its thumbnail,
        // matching the key remapping used in the file.
        new AsyncTask<Bookmark, Void, Void>() {
            @Override
            protected Void doInBackground(Bookmark... params) {
                if (params.length > 0) {
                    for (int i = 0; i < params.length; i++) {
                        Bookmark bookmark = params[i];
                        Log.d(TAG, "deleting bookmark original image:" + bookmark.getUrl());
                        StorageManager.getInstance().deleteItem("/bookmarks/" + bookmark.getUrl());
                        Log.d(TAG, "deleting bookmark thumbnail image:" + bookmark.getAuthor());
                        StorageManager.getInstance().deleteItem("/bookmarks/" + bookmark.getAuthor());
                    }
                }
                return null;
            }
        }.execute(toDelete.toArray(new Bookmark[toDelete.size()]));
    }

    public void deleteCategory(String category) {
        if (categories.containsKey(category)) {
            BookmarkFolder removed = categories.remove(category);
            if (removed != null) {
                // The images of every bookmark in the removed folder are deleted, then the file is
                // saved and the folder's selection is dropped.
                deleteBookmarkImages(removed.getItems());
                saveBookmarks();
                selectedBookmarks.remove(removed);
            }
            if (currentCategory != null && currentCategory.getLabel().equals(category)) {
                currentCategory = null;
            }
        }
    }

    /**
     * Indices count categories in label order; only categoryFrom and bookmarkFrom are
     * bounds-checked. bookmarkTo applies after the removal; for example, moving index 0 to 2
     * within [a,b,c] gives [b,c] and then [b,c,a].
     */
    public void moveBookmark(int categoryFrom, int bookmarkFrom, int categoryTo, int bookmarkTo) {
        if (categories.size() > categoryFrom) {
            BookmarkFolder sourceCategory = (BookmarkFolder) categories.values().toArray()[categoryFrom];
            if (sourceCategory.getItems().size() > bookmarkFrom) {
                Bookmark bookmark = sourceCategory.getItems().remove(bookmarkFrom);
                BookmarkFolder targetCategory = (BookmarkFolder) categories.values().toArray()[categoryTo];
                targetCategory.getItems().add(bookmarkTo, bookmark);
                saveBookmarks();
            }
        }
    }

    /**
     * Deselecting needs an existing selection entry for that folder, because the list is fetched
     * without a null check; emptied lists are removed so hasSelectedBookmarks stays accurate.
     */
    public void setBookmarkSelected(boolean selected, BookmarkFolder section, Bookmark bookmark) {
        if (selected) {
            //select
            if (selectedBookmarks.containsKey(section)) {
                selectedBookmarks.get(section).add(bookmark);
            } else {
                ArrayList<Bookmark> selectedList = new ArrayList<>();
                selectedList.add(bookmark);
                selectedBookmarks.put(section, selectedList);
            }
        } else {
            //deselect
            selectedBookmarks.get(section).remove(bookmark);
            if (selectedBookmarks.get(section).size() == 0) {
                selectedBookmarks.remove(section);
            }
        }
    }

    public boolean isBookmarkSelected(BookmarkFolder section, Bookmark bookmark) {
        if (selectedBookmarks.containsKey(section)) {
            return selectedBookmarks.get(section).contains(bookmark);
        }
        return false;
    }

    public void clearSelection() {
        selectedBookmarks.clear();
    }

    public void renameCategory(String oldText, String newText) {
        // Re-keys the same BookmarkFolder under newText; an existing category with that label is
        // replaced in the map.
        if (categories.containsKey(oldText)) {
            BookmarkFolder managedSection = categories.remove(oldText);
            managedSection.setLabel(newText);
            categories.put(newText, managedSection);
            saveBookmarks();
            if (currentCategory != null && currentCategory.getLabel().equals(oldText)) {
                currentCategory = managedSection;
            }
        }
    }

    /**
     * Builds its snapshot in the constructor on the calling thread, then serializes and writes on
     * the background thread.
     */
    private class SaveCategoriesTask extends AsyncTask<Void, Void, Void> {
        // Each category with a copy of its items, in the manager's order.
        private Map<BookmarkFolder, List<Bookmark>> categories = new LinkedHashMap<>();

        public SaveCategoriesTask(Map<String, BookmarkFolder> categories) {
            for (BookmarkFolder category : categories.values()) {
                // Copying each items list means bookmarks added or removed after the save was
                // requested do not change what this task writes.
                this.categories.put(category, new ArrayList<>(category.getItems()));
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Checked again below because cancellation can arrive while the JSON is being built.
            if (isCancelled()) {
                return null;
            }
            JSONArray bookmarks = new JSONArray();
            for (BookmarkFolder category : categories.keySet()) {
                try {
                    JSONObject section = new JSONObject();
                    section.put("label", category.getLabel());
                    section.put("created", category.getCreateDate());
                    section.put("collapsed", category.isCollapsed());
                    section.put("items", toJsonArray(categories.get(category)));
                    bookmarks.put(section);
                } catch (JSONException e) {
                    // A category that fails to serialize is left out of the written file, and the
                    // other categories are still written.
                    Log.e(TAG, "failed to generate json for category:" + category, e);
                }
            }
            if (!isCancelled()) {
                FileIo.writeTextToStorage(bookmarks.toString(), "/bookmarks/bookmarks.json");
            }
            return null;
        }

        /**
         * Must use the same keys as parseBookmarks, or a saved file would drop those fields when
         * it is loaded again.
         */
        private JSONArray toJsonArray(List<Bookmark> items) throws JSONException {
            JSONArray jsonArray = new JSONArray();
            for (Bookmark bookmark : items) {
                JSONObject entry = new JSONObject();
                entry.put("page", bookmark.getIndex());
                entry.put("label", bookmark.getNote());
                entry.put("issue", bookmark.getTitle());
                entry.put("image", bookmark.getUrl());
                entry.put("issueURL", bookmark.getSection());
                entry.put("thumbnail", bookmark.getAuthor());
                entry.put("created", bookmark.getDateText());
                entry.put("pubDate", bookmark.getSubtitle());
                jsonArray.put(entry);
            }
            return jsonArray;
        }
    }
}
