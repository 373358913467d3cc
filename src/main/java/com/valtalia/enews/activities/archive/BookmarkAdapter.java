package com.valtalia.enews.activities.archive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.woxthebox.draglistview.DragItemAdapter;

import app.core.BookmarkManager;
import app.article.Bookmark;
import app.article.BookmarkFolder;
import app.resource.IdResources;
import app.storage.StorageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Drag-sortable list where each entry pairs a Long key with a bookmark. The context must be an
 * ArchiveActivity still reachable through the weak reference, because binding and item actions
 * cast it.
 */
public class BookmarkAdapter extends DragItemAdapter<Pair<Long, Bookmark>, BookmarkAdapter.BookmarkViewHolder> {

    private WeakReference<Context> contextRef;
    private BookmarkFolder bookmarkStore;
    private int itemLayoutRes;
    private int dragHandleId;
    private boolean dragOnLongPress;

    public BookmarkAdapter(WeakReference<Context> contextRef, BookmarkFolder bookmarkStore, ArrayList<Pair<Long, Bookmark>> listItemList, int itemLayoutRes, int dragHandleId, boolean dragOnLongPress) {
        super();
        this.dragOnLongPress = dragOnLongPress;
        this.contextRef = contextRef;
        this.bookmarkStore = bookmarkStore;
        this.itemLayoutRes = itemLayoutRes;
        this.dragHandleId = dragHandleId;
        setHasStableIds(true);
        setItemList(listItemList);
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new BookmarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Bookmark bookmark = mItemList.get(position).second;
        holder.label.setText(bookmark.getNote());
        // Thumbnails are read from the bookmarks folder under the file name held in getAuthor();
        // when decoding yields null, the image view is cleared.
        Bitmap bm = BitmapFactory.decodeFile(StorageManager.getInstance().resolvePath("/bookmarks/" + bookmark.getAuthor()));
        if (bm != null) {
            holder.image.setImageBitmap(bm);
        } else {
            holder.image.setImageDrawable(null);
        }
        // The bookmark is stored as the view's tag so onItemClicked can read it back without a position
        // lookup.
        holder.mGrabView.setTag(bookmark);
        // The select marker shows for bookmarks that are selected while edit mode is active; a
        // recycled row loses the marker of the bookmark it showed before.
        if(((ArchiveActivity)contextRef.get()).editModeActive && BookmarkManager.INSTANCE.isBookmarkSelected(bookmarkStore, bookmark)) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public long getUniqueItemId(int position) {
        // Returns the Long key stored with the entry at this position.
        return mItemList.get(position).first;
    }

    public class BookmarkViewHolder extends DragItemAdapter.ViewHolder {
        public TextView label;
        public ImageView image;
        public ImageView selectImage;

        public BookmarkViewHolder(final View itemView) {
            super(itemView, dragHandleId, dragOnLongPress);
            label = (TextView) itemView.findViewById(IdResources.bookmark_label);
            image = (ImageView) itemView.findViewById(IdResources.archive_bookmark_image);
            selectImage = (ImageView) itemView.findViewById(IdResources.archive_bookmark_select_image);
        }

        @Override
        public void onItemClicked(View v) {
            // In edit mode this toggles the marker and reports the new state (true when it became
            // visible); outside edit mode it opens the bookmark.
            if(((ArchiveActivity)contextRef.get()).editModeActive) {
                int visibility = selectImage.getVisibility();
                boolean select = false;
                if(visibility == View.VISIBLE) {
                    visibility = View.INVISIBLE;
                } else {
                    visibility = View.VISIBLE;
                    select = true;
                }
                selectImage.setVisibility(visibility);

                ((ArchiveActivity)contextRef.get()).onBookmarkChanged(select, bookmarkStore, (Bookmark) v.getTag());
            } else {
                ((ArchiveActivity) contextRef.get()).openBookmark(bookmarkStore, (Bookmark) v.getTag());
            }
        }

        @Override
        public boolean onItemLongClicked(View v) {
            return true;
        }
    }
}
