/*
 * Shows every bookmark folder from BookmarkManager as one collapsible, drag-enabled column on a
 * BoardViewList, and lets the user move bookmarks and rename, add or delete folders. onCreateView
 * configures the board and sends drag results to the manager; onActivityCreated and refresh
 * rebuild all columns from the manager's category map through buildSections. Each column header is
 * wired by bindSectionHeader, whose rename flow updates the manager and then rebuilds the whole
 * board. Starting a rename, adding a folder and selecting items act only while editMode is set
 * through setEditMode. A header being edited locks the board with setUnlocked(false) until editing
 * ends.
 */
package com.valtalia.enews.activities.archive;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.BoardViewList;

import app.article.Bookmark;
import app.article.BookmarkFolder;
import app.core.BookmarkManager;
import ui.bookmark.ConfirmDialogFragment;
import app.resource.IdResources;
import app.resource.Layouts;
import app.resource.Strings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class ArchiveFragment extends Fragment {

    private static final String TAG = ArchiveFragment.class.getName();
    private BoardViewList boardView;
    /**
     * Number of columns on the board and the index the next added column gets; buildSections
     * resets and recounts it, addSection raises it and the add-cancel paths lower it.
     */
    private int sectionCount;
    /**
     * Source of the Long ids paired with each bookmark in the adapters; it is never reset, so ids
     * stay distinct across rebuilds of the board.
     */
    private long nextItemId = 0;
    private boolean editMode = false;

    private void buildSections() {
        // Clearing first and zeroing the count keeps each column index equal to its place in the
        // category map's iteration order, e.g. the third folder visited gets position 2.
        boardView.clearBoard();
        sectionCount = 0;

        for (Map.Entry<String, BookmarkFolder> entry : BookmarkManager.INSTANCE.getCategories().entrySet()) {
            BookmarkFolder section = entry.getValue();
            ArrayList<Pair<Long, Bookmark>> mItemArray = new ArrayList<>();

            for (Bookmark bookmark : section.getItems()) {
                mItemArray.add(new Pair<>(nextItemId++, bookmark));
            }

            // Copied into a final local so the toggler listener keeps this column's index rather
            // than a later value of sectionCount.
            final int position = sectionCount;
            BookmarkAdapter listAdapter = new BookmarkAdapter(new WeakReference<>(getActivity()), section, mItemArray, Layouts.archive_item,
                    IdResources.item_layout, true);
            final View headerView = View.inflate(getActivity(), Layouts.archive_section_header_view, null);
            ((TextView) headerView.findViewById(IdResources.section_category_name)).setText(section.getLabel());
            headerView.findViewById(IdResources.section_toggler_imageView)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleSection(position, section.getLabel());
                        }
                    });
            bindSectionHeader(section.getLabel(), headerView, position);

            boardView.addColumn(listAdapter, headerView, null, false);
            // A folder stored as collapsed is collapsed only after its column is added, because
            // toggleColumn works on an existing column; toggleSection then finds the stored flag
            // already matching and does not save.
            if(section.isCollapsed()){
                toggleSection(position, section.getLabel());
            }
            sectionCount++;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because adapters and headers need getActivity(); boardView already exists
        // since onCreateView runs earlier in the fragment lifecycle.
        buildSections();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public static ArchiveFragment newInstance() {
        return new ArchiveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(Layouts.board_view_list, container, false);
        boardView = (BoardViewList) layout.findViewById(IdResources.board_view);
        boardView.setSnapToColumnsWhenScrolling(false);
        boardView.setSnapToColumnWhenDragging(false);
        boardView.setSnapDragItemToTouch(false);
        boardView.setBoardListener(new BoardView.BoardListenerAdapter() {

            @Override
            public void onItemDragStarted(int columnIndex, int rowIndex) {
            }

            @Override
            public void onItemDragEnded(int publication, int from, int to, int publicationPLacement) {
                Log.d(TAG, "item: " + publication + " dragged from:" + publication + " to:" + to + " of row:" + publicationPLacement);
                // The four indexes reported by the board are passed unchanged to moveBookmark,
                // which updates the stored bookmarks.
                BookmarkManager.INSTANCE.moveBookmark(publication, from, to, publicationPLacement);
            }

            @Override
            public void onItemChangedColumn(int columnIndex, int rowIndex) {

            }
        });
        return layout;
    }

    boolean isEditMode() {
        return editMode;
    }

    public void refresh() {
        buildSections();
    }

    public void setBoardEnabled(boolean value) {
        boardView.setEnabled(value);
        boardView.setDragEnabled(value);
    }

    /**
     * oldName is the label at bind time and is the key passed to renameCategory; the board is
     * rebuilt after a rename is saved, which binds the header again.
     */
    private void bindSectionHeader(final String oldName, final View view, final int position) {
        final LabelEditText editSectionText = (LabelEditText) view.findViewById(IdResources.section_category_name_edit);
        final TextView sectionText = (TextView) view.findViewById(IdResources.section_category_name);
        view.findViewById(IdResources.archive_category_delete)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The delete prompt carries the label as currently shown, -1 and this
                        // column's position; it cannot be dismissed by tapping outside, and its
                        // tag is built from the bound name.
                        DialogFragment confirm = ConfirmDialogFragment.newInstance(
                                "" +
                                        (getString(Strings.archive_delete_dialog_title, sectionText.getText())),
                                getString(Strings.archive_delete_dialog_message, sectionText.getText()),
                                getString(Strings.archive_delete_dialog_cancel),
                                getString(Strings.archive_delete_dialog_delete),
                                sectionText.getText().toString(),
                                -1,
                                position);
                        confirm.setCancelable(false);
                        confirm.show(getFragmentManager(), oldName + "dialog fragment");
                    }
                });

        sectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing outside edit mode; see startEditing.
                startEditing(sectionText, editSectionText);
            }
        });

        editSectionText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // A non-empty name that already belongs to a folder is rejected unless it equals
                // the label shown. Example: renaming "News" to "Sport" while "Sport" exists shows
                // the toast, while submitting "News" again passes.
                if (!editSectionText.getText().toString().trim().isEmpty() &&
                        BookmarkManager.INSTANCE.hasCategory(editSectionText.getText().toString().trim()) &&
                        !editSectionText.getText().toString().trim().equals(sectionText.getText().toString().trim())) {
                    // Returning true consumes the action, so the edit field stays open for
                    // correction.
                    return showDuplicateWarning(editSectionText.getText().toString().trim());
                }
                if (!editSectionText.getText().toString().trim().isEmpty()) {
                    sectionText.setText(editSectionText.getText().toString().trim());
                } else {
                    // An empty entry restores the bound name, so renameCategory below receives the
                    // same name twice.
                    sectionText.setText(oldName);
                    editSectionText.setText("");
                }
                // Called even when the name is unchanged; the key is oldName, the label at bind
                // time.
                BookmarkManager.INSTANCE.renameCategory(oldName, sectionText.getText().toString());
                editSectionText.setVisibility(View.GONE);
                sectionText.setVisibility(View.VISIBLE);

                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(editSectionText.getWindowToken(), 0);
                boardView.setUnlocked(true);
                // Rebuilt so the columns follow the new sort order and each header is bound to its
                // new name.
                buildSections();
                return false;
            }
        });
        editSectionText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus only swaps the views back; the typed text is not saved and the
                // board is not unlocked here.
                if (!hasFocus) {
                    sectionText.setVisibility(View.VISIBLE);
                    editSectionText.setVisibility(View.GONE);
                }
            }
        });

        editSectionText.setOnKeyboardListener(new LabelEditText.KeyboardListener() {
            @Override
            public void onKeyboardHidden(LabelEditText editText, boolean isHidden) {
                // When the listener reports isHidden as false, editing is abandoned without saving
                // and the board is unlocked.
                if (!isHidden) {
                    sectionText.setVisibility(View.VISIBLE);
                    editSectionText.setVisibility(View.GONE);
                    boardView.setUnlocked(true);
                }
            }
        });
    }

    private void startEditing(TextView sectionText, LabelEditText editSectionText) {
        if (editMode) {
            sectionText.setVisibility(View.GONE);
            editSectionText.setText(sectionText.getText());
            editSectionText.setVisibility(View.VISIBLE);
            editSectionText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editSectionText, InputMethodManager.SHOW_IMPLICIT);
            // Locks the board while the header text is edited; the submit and keyboard paths set
            // it back to unlocked.
            boardView.setUnlocked(false);
        }
    }

    private void toggleSection(int position, String category) {
        // The return value is taken as whether the column is expanded after the toggle.
        final boolean expanded = boardView.toggleColumn(position);

        // Keep the stored collapsed state in sync with the column after toggling it
        BookmarkFolder section = BookmarkManager.INSTANCE.getCategory(category);
        // Saves only when the stored flag disagrees with the column: expanded true with
        // isCollapsed true leads to setCollapsed(false) and a save, while a null folder skips it.
        if (section != null && section.isCollapsed() == expanded) {
            section.setCollapsed(!expanded);
            BookmarkManager.INSTANCE.saveBookmarks();
        }

    }

    void setEditMode(boolean value) {
        editMode = value;
        boardView.setEditMode(editMode);
    }


    void removeColumn(int index) {
        boardView.removeColumn(index);
    }

    public void addSection() {
        // The new column is a placeholder that exists only on the board until a valid name is
        // submitted.
        if (editMode) {
            ArrayList<Pair<Long, Bookmark>> mItemArray = new ArrayList<>();

            // The column goes at the end: with 3 folders shown, position is 3 and sectionCount
            // becomes 4 at the end of this method; the cancel paths lower it back to 3.
            final int position = sectionCount;
            // No folder exists yet, so the adapter gets null instead of a BookmarkFolder.
            BookmarkAdapter listAdapter = new BookmarkAdapter(new WeakReference<>(getActivity()), null, mItemArray, Layouts.archive_item,
                    IdResources.item_layout, true);
            final View headerView = View.inflate(getActivity(), Layouts.archive_section_header_view, null);

            headerView.findViewById(IdResources.section_toggler_imageView).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // toggleSection looks up the empty name and saves only if the manager
                            // returns a folder for it.
                            toggleSection(position, "");
                        }
                    });
            // bindSectionHeader attaches delete, tap and focus handling; its editor action
            // listener is replaced just below, because a TextView keeps only one.
            bindSectionHeader("", headerView, position);
            boardView.addColumn(listAdapter, headerView, null, false);
            boardView.scrollToColumn(position, true);
            final LabelEditText editSectionText = (LabelEditText) headerView.findViewById(IdResources.section_category_name_edit);
            final TextView sectionText = (TextView) headerView.findViewById(IdResources.section_category_name);

            // Editing starts at once so the folder is named before anything is stored.
            startEditing(sectionText, editSectionText);
            editSectionText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Unlike the rename check there is no exemption for the current label, and the
                    // warning shows the untrimmed text.
                    if (!editSectionText.getText().toString().trim().isEmpty() &&
                            BookmarkManager.INSTANCE.hasCategory(editSectionText.getText().toString().trim()))
                        return showDuplicateWarning(editSectionText.getText().toString());
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(editSectionText.getWindowToken(), 0);
                    // Since duplicates returned above, the else branch is reached only for an
                    // empty name, which drops the placeholder column.
                    if (!(editSectionText.getText().toString().trim().isEmpty()) &&
                            !(BookmarkManager.INSTANCE.hasCategory(editSectionText.getText().toString().trim()))) {

                        sectionText.setText(editSectionText.getText());
                        String categoryName = editSectionText.getText().toString().trim();
                        BookmarkFolder category = new BookmarkFolder(categoryName);
                        category.setCreateDateFromDate(new Date());

                        // The folder is keyed by its label in the manager's map and saved before
                        // rebuilding; buildSections replaces the placeholder with a real column
                        // and recounts sectionCount.
                        BookmarkManager.INSTANCE.getCategories().put(category.getLabel(), category);
                        BookmarkManager.INSTANCE.saveBookmarks();
                        buildSections();
                    } else {
                        sectionCount--;
                        boardView.removeColumn(position);
                    }
                    ((ArchiveActivity) getActivity()).setNewCategoryEnabled(true);
                    setEditMode(true);
                    boardView.setUnlocked(true);
                    return false;
                }
            });
            editSectionText.setOnKeyboardListener(new LabelEditText.KeyboardListener() {
                @Override
                public void onKeyboardHidden(LabelEditText editText, boolean isHidden) {
                    // When isHidden is false the unnamed placeholder is discarded like an empty
                    // submission and new-category creation is enabled again.
                    if (!isHidden) {
                        sectionCount--;
                        boardView.removeColumn(position);
                        boardView.setUnlocked(true);
                        ((ArchiveActivity) getActivity()).setNewCategoryEnabled(true);
                    }
                }
            });
            // Counted only after the column exists; position above already holds the old count.
            ++sectionCount;
        }
    }

    private boolean showDuplicateWarning(String categoryName) {
        Toast.makeText(getActivity(), getString(Strings.category_alert_dialog_warning_description,
                categoryName), Toast.LENGTH_LONG).show();
        // True tells the editor that the action is consumed, keeping the edit field open.
        return true;
    }

    public void updateItem(boolean isSelected, BookmarkFolder category, Bookmark bookmark) {
        if (editMode) {
            BookmarkManager.INSTANCE.setBookmarkSelected(isSelected, category, bookmark);
            // Dragging is allowed only while the manager reports no selected bookmark.
            boardView.setDragEnabled(!BookmarkManager.INSTANCE.hasSelectedBookmarks());
        }
    }

}
