package com.woxthebox.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The archive's board: a BoardView whose columns collapse, that can be locked while a header is
 * edited, and that shows the header views tagged "edit" only in edit mode.
 */
public class BoardViewList extends BoardView {

    public static final String EDIT_TAG = "edit";

    private boolean unlocked = true;
    private boolean editMode;

    public BoardViewList(Context context) {
        super(context);
    }

    public BoardViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides or shows the items of the column; returns true when the column is now expanded.
     */
    public boolean toggleColumn(int column) {
        View list = getRecyclerView(column);
        boolean expanded = list.getVisibility() != View.VISIBLE;
        list.setVisibility(expanded ? View.VISIBLE : View.GONE);
        return expanded;
    }

    /**
     * A locked board neither scrolls nor drags.
     */
    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (int i = 0; i < getColumnCount(); i++) {
            View editView = getHeaderView(i).findViewWithTag(EDIT_TAG);
            if (editView != null) {
                editView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            }
            getAdapter(i).notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public DragItemRecyclerView addColumn(DragItemAdapter adapter, View header, View columnDragView, boolean hasFixedItemSize) {
        View editView = header == null ? null : header.findViewWithTag(EDIT_TAG);
        if (editView != null) {
            editView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        return super.addColumn(adapter, header, columnDragView, hasFixedItemSize);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return unlocked ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return unlocked ? super.onTouchEvent(event) : false;
    }
}
