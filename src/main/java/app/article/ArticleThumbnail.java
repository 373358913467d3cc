/*
 * Describes an article's widget thumbnail: the file name and declared size from JSON, and the
 * result of loading it. loadThumbnail does nothing unless a source path was set. It then decodes
 * directory plus fileName and center-crops it to half the declared width and height. When decoding
 * fails, it records that path as outputPath instead.
 */
package app.article;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import app.storage.StorageManager;

public class ArticleThumbnail {
	private long height = 0;
	private long width = 0;
	private String fileName;
	private boolean ready;
	private String directory;
	private String thumbnailPath;
	private Bitmap bitmap = null;
	private String outputPath;
	private String sourcePath;

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public String getOutputPath() {
		return outputPath;
	}
	
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	
	public void setFileName(String fileName) { this.fileName = fileName; }

	public void setThumbnailPath(String thumbnailPath) { this.thumbnailPath = thumbnailPath; }
	
	public void loadThumbnail() {
        if (sourcePath != null) {
            bitmap = BitmapFactory.decodeFile(StorageManager.getInstance().resolvePath(this.directory + this.fileName));
            if (bitmap != null) {
                // For example, a declared 800x600 gives a 400x300 crop; if cropping returns null,
                // the full bitmap is kept.
                Bitmap cropped = ThumbnailUtils.extractThumbnail(bitmap, (int) width / 2, (int) height / 2);

                if (cropped != null) {
                    bitmap = cropped;
                }
            } else {
                outputPath = directory + fileName;
            }
        }
	}

	/**
	 * Declared width over height, so 800 by 600 gives about 1.33.
	 */
	public float getAspectRatio() {
		return width / (float) height;
	}
	
	public void setHeight(String height) { this.height = Long.parseLong(height); }
	
	public void setWidth(String width) { this.width = Long.parseLong(width); }
	
	public String getFileName() { return fileName; }
	
	public String getThumbnailPath() { return thumbnailPath; }
	
	public boolean isReady() {
		return this.ready;
	}
	public void setReady(boolean ready){
		this.ready = ready;
	}
}
