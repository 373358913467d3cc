/*
 * Drives the archive activity's drag board under Robolectric. Each test first puts categories and
 * a bookmark into the shared BookmarkManager singleton, then builds the activity, waits for its
 * board view, and works it through menu clicks and row taps. The first test checks that a tap
 * selects a bookmark in edit mode and opens the bookmark pager outside it, then moves a bookmark
 * through the manager. The second test deletes a selection through the confirm dialog and checks
 * that the board is enabled again with drag back on.
 */
package com.valtalia.enews.activities.archive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.article.Bookmark;
import app.core.BookmarkManager;
import app.resource.IdResources;
import com.woxthebox.draglistview.BoardViewList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import pinch.telegraafreader.Host;

/** The archive board from its activity: edit mode selects, a tap opens the bookmark pager on that category. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveBoardTest {
    /**
     * Runs before each test, and each test adds its categories to the manager singleton before the
     * activity reads them.
     */
    @Before public void start() throws Exception { Host.start(); }

    @Test
    public void boardEditAndOpen() throws Exception {
        // Categories and the bookmark must exist before the activity is built, because the column
        // count is checked right after setup; the row tapped later in the Sports column must hold
        // this bookmark.
        BookmarkManager.INSTANCE.createCategory("Sports");
        BookmarkManager.INSTANCE.addBookmark(bookmark());
        BookmarkManager.INSTANCE.createCategory("News");
        ArchiveActivity_ a = Robolectric.buildActivity(ArchiveActivity_.class).setup().visible().get();
        // The board view may not be there when setup returns, so the test polls for it before
        // looking it up.
        Host.await(() -> a.findViewById(IdResources.board_view) != null);
        BoardViewList board = a.findViewById(IdResources.board_view);
        // There is one column for each created category.
        assertEquals(2, board.getColumnCount());
        shadowOf(a).clickMenuItem(IdResources.archiveEditMenuItem);
        assertTrue(a.editModeActive);
        // column 1 is Sports (TreeMap order: News, Sports)
        RecyclerView rv = board.getRecyclerView(1);
        // Measuring and laying out the list in a 500 by 2000 box is what lets
        // findViewByPosition(0) return a row view to tap.
        rv.measure(0,0); rv.layout(0,0,500,2000);
        View row = rv.getLayoutManager().findViewByPosition(0);
        assertNotNull(row);
        // In edit mode a tap selects the row instead of opening it.
        row.performClick();
        assertTrue(BookmarkManager.INSTANCE.hasSelectedBookmarks());
        shadowOf(a).clickMenuItem(IdResources.archiveCancelMenuItem);
        assertFalse(a.editModeActive);
        // The same row view, tapped after edit mode is cancelled, now starts the bookmark pager
        // instead of selecting.
        row.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(BookmarkViewActivity_.class.getName(), open.getComponent().getClassName());
        // Building the started activity from its intent shows that the category arrives as Sports.
        BookmarkViewActivity_ v = Robolectric.buildActivity(BookmarkViewActivity_.class, open).setup().get();
        assertEquals("Sports", v.category);
        // move bookmark Sports->News via manager as the drag listener would
        BookmarkManager.INSTANCE.moveBookmark(1, 0, 0, 0);
        assertEquals(1, BookmarkManager.INSTANCE.getCategory("News").getItems().size());
    }

    @Test
    public void theBoardStaysUsableAfterDeletingTheSelection() throws Exception {
        BookmarkManager.INSTANCE.createCategory("Sports");
        BookmarkManager.INSTANCE.addBookmark(bookmark());
        ArchiveActivity_ a = Robolectric.buildActivity(ArchiveActivity_.class).setup().visible().get();
        Host.await(() -> a.findViewById(IdResources.board_view) != null);
        BoardViewList board = a.findViewById(IdResources.board_view);
        shadowOf(a).clickMenuItem(IdResources.archiveEditMenuItem);
        RecyclerView rv = board.getRecyclerView(0);
        rv.measure(0,0); rv.layout(0,0,500,2000);
        rv.getLayoutManager().findViewByPosition(0).performClick();
        // Selecting a row in edit mode turns dragging off on the board.
        assertFalse(board.isDragEnabled());
        shadowOf(a).clickMenuItem(IdResources.archiveDeleteMenuItem);
        // The confirm dialog is added through a fragment transaction, and running pending
        // transactions makes it findable by its tag right away.
        a.getFragmentManager().executePendingTransactions();
        DialogFragment confirm = (DialogFragment) a.getFragmentManager().findFragmentByTag("bookmark delete dialog fragment");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits for Sports to empty before it checks that the board is enabled and
        // dragging is back on.
        Host.await(() -> BookmarkManager.INSTANCE.getCategory("Sports").getItems().isEmpty());
        assertTrue(board.isEnabled());
        assertTrue(board.isDragEnabled());
    }

    /**
     * Builds a minimal bookmark whose author and url hold image file names, the same fields the
     * page view test looks up as stored files under bookmarks.
     */
    private static Bookmark bookmark() {
        Bookmark b = new Bookmark(); b.setNote("n1"); b.setAuthor("t.png"); b.setUrl("i.png"); b.setDate(new java.util.Date()); b.setDateText("4 March 2025"); b.setSubtitle("Daily Courier");
        return b;
    }
}
