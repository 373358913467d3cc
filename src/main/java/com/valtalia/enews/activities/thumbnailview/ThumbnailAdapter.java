/*
 * Backs a RecyclerView with one flat list in which each section header is followed by its pages.
 * The item type's ordinal serves as the view type that picks one of two layouts. Lookups walk that
 * list: back from a page to find its header, and forward to find a header by name. Page clicks
 * report the item and its current adapter position to the listener.
 */
package com.valtalia.enews.activities.thumbnailview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.IdResources;
import app.resource.Layouts;

import java.util.ArrayList;

/**
 * The thumbnail grid: section headers, each followed by the pages of its section.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType {
        SECTION,
        PAGE
    }

    public interface ItemClickListener {
        void onItemClick(ThumbnailItem item, int position);
    }

    private final ArrayList<ThumbnailItem> items;
    private final ItemClickListener listener;

    public ThumbnailAdapter(ArrayList<ThumbnailItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        // Stable ids come from each item's id, so ids must not repeat across headers and pages.
        setHasStableIds(true);
    }

    public ThumbnailItem getItem(int position) {
        return items.get(position);
    }

    /**
     * The header of the section that the item at this position belongs to.
     */
    public ThumbnailItem getSectionItem(int position) {
        // With [header A, page, page, header B, page], positions 1 and 2 give A, position 4 gives
        // B, and a position before any header gives null.
        for (int i = position; i >= 0; i--) {
            if (items.get(i).getType() == ItemType.SECTION) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Position of the section's header, or 0 for an unknown section.
     */
    public int findSectionPosition(String section) {
        for (int i = 0; i < items.size(); i++) {
            // Header names must be non-null here; a result of 0 cannot tell a missing section from
            // one whose header is first.
            if (items.get(i).getType() == ItemType.SECTION && items.get(i).getSectionName().equals(section)) {
                return i;
            }
        }
        return 0;
    }

    public int getItemType(int position) {
        return getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == ItemType.SECTION.ordinal() ? Layouts.thumbnail_section_header_view : Layouts.thumbnail_item_view;
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ThumbnailItem item = items.get(position);
        if (item.getType() == ItemType.SECTION) {
            ((TextView) holder.itemView.findViewById(IdResources.thumbnail_section_name)).setText(item.getSectionName());
            return;
        }
        ImageView image = holder.itemView.findViewById(IdResources.thumbnail_image);
        image.setImageBitmap(item.getBitmap());
        image.setContentDescription(item.getSectionName());
        holder.itemView.findViewById(IdResources.thumbnail_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so it follows moves made since
                // binding; it is -1 when the item has been removed.
                listener.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }
}
