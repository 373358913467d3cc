package com.valtalia.enews.activities.archive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.BookmarkManager;
import app.article.Bookmark;
import app.reader.core.article.BookmarkSection;
import app.resource.IdResources;
import app.storage.StorageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Drag-sortable list where each entry pairs a Long key with a bookmark. The context must be an
 * ArchiveBaseActivity still reachable through the weak reference, because binding and item actions
 * cast it.
 */
public class BookmarkAdapter extends com.woxthebox.draglistview.c<g.h.j.d<Long, Bookmark>, BookmarkAdapter.BookmarkViewHolder> {

    private WeakReference<Context> contextRef;
    private BookmarkSection bookmarkStore;
    private int itemLayoutRes;
    private int dragHandleId;

    public BookmarkAdapter(WeakReference<Context> contextRef, BookmarkSection bookmarkStore, ArrayList<g.h.j.d<Long, Bookmark>> listItemList, int itemLayoutRes, int dragHandleId, boolean dragOnLongPress) {
        super(dragOnLongPress);
        this.contextRef = contextRef;
        this.bookmarkStore = bookmarkStore;
        this.itemLayoutRes = itemLayoutRes;
        this.dragHandleId = dragHandleId;
        a(true);
        a(listItemList);
    }

    @Override
    public BookmarkViewHolder b(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new BookmarkViewHolder(view);
    }

    @Override
    public void b(BookmarkViewHolder holder, int position) {
        super.b(holder, position);

        Bookmark bookmark = g.get(position).b;
        holder.label.setText(bookmark.getNote());
        // Thumbnails are read from the bookmarks folder under the file name held in getAuthor();
        // when decoding yields null, the image view is left untouched.
        Bitmap bm = BitmapFactory.decodeFile(StorageManager.getInstance().resolvePath("/bookmarks/" + bookmark.getAuthor()));
        if (bm != null) {
            holder.image.setImageBitmap(bm);
        }
        // The bookmark is stored as the view's tag so a(View) can read it back without a position
        // lookup.
        holder.b_3.setTag(bookmark);
        // The select marker is only switched on here, for bookmarks that are selected while edit
        // mode is active.
        if(((ArchiveBaseActivity)contextRef.get()).editModeActive && BookmarkManager.INSTANCE.isBookmarkSelected(bookmarkStore, bookmark)) {
            holder.selectImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long a(int position) {
        // Returns the Long key stored with the entry at this position.
        return g.get(position).a;
    }

    public class BookmarkViewHolder extends com.woxthebox.draglistview.c.b {
        public TextView label;
        public ImageView image;
        public ImageView selectImage;

        public BookmarkViewHolder(final View itemView) {
            super(itemView, dragHandleId);
            label = (TextView) itemView.findViewById(IdResources.bookmark_label);
            image = (ImageView) itemView.findViewById(IdResources.archive_bookmark_image);
            selectImage = (ImageView) itemView.findViewById(IdResources.archive_bookmark_select_image);
        }

        @Override
        public void a(View v) {
            // In edit mode this toggles the marker and reports the new state (true when it became
            // visible); outside edit mode it opens the bookmark.
            if(((ArchiveBaseActivity)contextRef.get()).editModeActive) {
                int visibility = selectImage.getVisibility();
                boolean select = false;
                if(visibility == View.VISIBLE) {
                    visibility = View.INVISIBLE;
                } else {
                    visibility = View.VISIBLE;
                    select = true;
                }
                selectImage.setVisibility(visibility);

                ((ArchiveBaseActivity)contextRef.get()).onBookmarkChanged(select, bookmarkStore, (Bookmark) v.getTag());
            } else {
                ((ArchiveBaseActivity) contextRef.get()).openBookmark(bookmarkStore, (Bookmark) v.getTag());
            }
        }

        @Override
        public boolean b(View v) {
            return true;
        }
    }
}
