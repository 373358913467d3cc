package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.storage.StorageManager;

public final class ImageLoader {

    /**
     * Decodes the image at path (below the storage root) into the view, halved in size until it
     * fits within width x height. A missing or unreadable file leaves the view as it is.
     */
    public static void load(String path, ImageView view, int width, int height) {
        String file = StorageManager.getInstance().resolvePath(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
