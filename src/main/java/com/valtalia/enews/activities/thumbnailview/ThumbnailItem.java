/*
 * Immutable value for one grid cell, built only through the two create overloads, which fix the
 * type so header and page fields are not mixed.
 */
package com.valtalia.enews.activities.thumbnailview;

import android.graphics.Bitmap;

/**
 * One cell of the thumbnail grid: a section header or a page.
 */
public class ThumbnailItem {
    private final ThumbnailAdapter.ItemType type;
    /**
     * Holds a section name for headers and a page name for pages; ThumbnailAdapter shows it as
     * header text or as the image's content description.
     */
    private final String name;
    private final long id;
    private final Bitmap bitmap;
    private final boolean wide;
    private final int pageIndex;

    private ThumbnailItem(ThumbnailAdapter.ItemType type, String name, long id, Bitmap bitmap, boolean wide, int pageIndex) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.bitmap = bitmap;
        this.wide = wide;
        this.pageIndex = pageIndex;
    }

    public static ThumbnailItem create(String sectionName, long id) {
        // Headers get no bitmap, are never wide, and carry page index -1, so a header's page index
        // is never a valid list index.
        return new ThumbnailItem(ThumbnailAdapter.ItemType.SECTION, sectionName, id, null, false, -1);
    }

    public static ThumbnailItem create(String pageName, long id, Bitmap bitmap, boolean wide, int pageIndex) {
        return new ThumbnailItem(ThumbnailAdapter.ItemType.PAGE, pageName, id, bitmap, wide, pageIndex);
    }

    public ThumbnailAdapter.ItemType getType() {
        return type;
    }

    /**
     * The section name of a header, the page name of a page.
     */
    public String getSectionName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isWide() {
        return wide;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
