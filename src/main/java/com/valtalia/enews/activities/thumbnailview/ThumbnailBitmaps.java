package com.valtalia.enews.activities.thumbnailview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.article.Issue;
import app.article.PageInfo;

/**
 * Thumbnail pictures of an issue's pages, read from the issue's files.
 */
public class ThumbnailBitmaps {

    /**
     * The page's thumbnail scaled to the given height, or null while its file is not there.
     */
    public static Bitmap forPage(Issue issue, int pageIndex, int height) {
        PageInfo page = issue.getPages().get(pageIndex);
        Bitmap bitmap = BitmapFactory.decodeFile(issue.getFile(page.getThumbnailReference()).getPath());
        if (bitmap == null || bitmap.getHeight() == 0 || height <= 0) {
            return bitmap;
        }
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
