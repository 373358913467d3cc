package app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import app.article.Issue;
import app.article.PageInfo;
import app.settings.AppSettings;
import app.storage.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public enum PageImageCache {
    INSTANCE;

    private static final String TAG = PageImageCache.class.getName();

    /**
     * Keeps insertion order and allows duplicates; getPageNumbers hands out this same list, so
     * callers' changes show up here.
     */
    private List<Integer> pageNumbers = new ArrayList<>();

    public void addPageNumber(int number) {
        this.pageNumbers.add(number);
    }

    public void clearPageNumbers() {
        this.pageNumbers.clear();
    }

    public List<Integer> getPageNumbers() {
        return this.pageNumbers;
    }

    /**
     * Clears the page numbers first, then replaces the folder with an empty one; mkdir creates
     * only the last path segment, so the temp root must already exist.
     */
    public void clearIssueCache(String issueId) {
        clearPageNumbers();
        Log.d(TAG, "deleting cache folder for issue: " + issueId);
        StorageManager.getInstance().deleteTempItem(issueId + "_share");
        File cacheFolder = new File(StorageManager.getInstance().resolveTempPath(issueId + "_share"));
        if (!cacheFolder.exists()) {
            Log.d(TAG, "creating cache folder for issue: " + issueId);
            cacheFolder.mkdir();
        }
    }

    /**
     * getScaledImageUri passes the issue's base path as issueId, so clearIssueCache must be called
     * with that same value to clear the folder these files land in.
     */
    private File getIssueFile(String issueId, String filename) {
        return new File(StorageManager.getInstance().resolveTempPath(issueId + "_share"), filename);
    }

    /**
     * Decodes three times: bounds only, then a sampled decode, then an exact resize to the target
     * width. It returns null when the page has no background reference, on an IOException, or when
     * writing the output fails.
     */
    public Uri getScaledImageUri(Issue issue, PageInfo page) {
        if (page.getBackgroundReference() == null) {
            Log.w(TAG, "page image name is null");
            return null;
        }
        try {
            Log.d(TAG, "started image information gathering image: " + page.getBackgroundReference());
            File file = issue.getFile(page.getBackgroundReference());
            InputStream streamOriginal = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the dimensions without allocating pixels, and this pass uses up the
            // stream, so the file is opened again for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(streamOriginal, null, options);
            streamOriginal.close();
            int sourceWidth = options.outWidth;
            int sourceHeight = options.outHeight;
            Log.d(TAG, "started image output size calculation for image: " + page.getBackgroundReference());
            // The target width doubles for digital issues or spread pages; for example, a setting
            // of 800 gives 1600. A setting of zero makes the division into inSampleSize below
            // throw ArithmeticException, which neither catch block handles.
            int maxWidth = AppSettings.INSTANCE.getSettings().getShareImageContentWidth() * (issue.isDigital() || page.hasSpread() ? 2 : 1);
            // The target height keeps the source aspect ratio; for example, a 3000x4000 source
            // with maxWidth 1600 gives a ratio of 1.333 and maxHeight ceil(2133.33) = 2134.
            float ratio = ((float)sourceHeight) / sourceWidth;
            int maxHeight = (int)Math.ceil((float)maxWidth * ratio);

            // Scale down the original image
            InputStream streamScaled = new FileInputStream(file);
            BitmapFactory.Options optionsScaled = new BitmapFactory.Options();
            // Integer division picks the coarser reduction; for 3000x4000 into 1600x2134 both
            // quotients are 1, so the image is decoded at full size. A source smaller than the
            // target gives 0, which BitmapFactory treats as 1.
            optionsScaled.inSampleSize = Math.max(sourceWidth / maxWidth, sourceHeight / maxHeight);
            Bitmap unscaledBitmap = BitmapFactory.decodeStream(streamScaled, null, optionsScaled);
            streamScaled.close();

            // Scale to fit the computed output size
            Matrix transformation = new Matrix();

            RectF r1 = new RectF(0, 0, unscaledBitmap.getWidth(), unscaledBitmap.getHeight());
            RectF r2 = new RectF(0, 0, maxWidth, maxHeight);
            // CENTER keeps the aspect ratio and uses the smaller of the two axis scales, so the X
            // and Y scale values read below are equal; for 3000x4000 into 1600x2134 both are
            // 0.5333.
            transformation.setRectToRect(r1, r2, Matrix.ScaleToFit.CENTER);
            float[] v = new float[9];
            transformation.getValues(v);
            Log.d(TAG, "started image scaling for image: " + page.getBackgroundReference());
            // Continuing the example, 3000*0.5333 and 4000*0.5333 truncate to 1600x2133;
            // filter=false resizes without bilinear filtering.
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap, (int)(unscaledBitmap.getWidth() * v[Matrix.MSCALE_X]), (int)(unscaledBitmap.getHeight() * v[Matrix.MSCALE_Y]), false);
            try {
                final File output = getIssueFile(issue.getBasePath(), page.getBackgroundReference());
                // The bitmap is already scaled by this point, but an existing file with this name
                // is kept and not overwritten.
                if (!output.exists()) {
                    Log.d(TAG, "generating temporary image with name:" + output);
                    FileOutputStream out = new FileOutputStream(output);
                    // JPEG at quality 100, whatever the source format, even though the file keeps
                    // the reference's name.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                }
                final String finalImagePath = "file://" + output.getAbsolutePath();
                return Uri.parse(finalImagePath);
            } catch (Exception ex) {
                // This inner catch handles output failures, such as a missing cache folder, apart
                // from the decoding errors handled below.
                Log.e(TAG, "failed to create output file:" + ex.getMessage(), ex);
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

}
