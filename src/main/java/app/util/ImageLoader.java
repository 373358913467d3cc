package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.storage.StorageManager;

/**
 * Decodes images from the app's storage, scaled down to the size they are shown at.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Decodes the image at a path relative to the storage root, sampled down by powers of two
     * while it stays at least maxWidth by maxHeight. Null when it can't be decoded.
     */
    public static Bitmap loadScaled(String relativePath, int maxWidth, int maxHeight) {
        String path = StorageManager.getInstance().resolvePath(relativePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shows the image at the storage path in view, decoded no larger than needed for width x height.
     */
    public static void load(String path, ImageView view, int width, int height) {
        Bitmap bitmap = loadScaled(path, width, height);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
