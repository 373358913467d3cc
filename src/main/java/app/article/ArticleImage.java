/*
 * Represents one photo of an article: its file under the article directory, an optional caption
 * and the files derived from it. setDirectory must be called before setImageFileName, since
 * imagePath is built from directory at that moment; setImageFileName also sets outputPath when
 * captionHtml was set before it. generateCaptionFile gives a captioned image its caption page
 * path, either from a supplied caption HTML name or by writing a new page. loadThumbnail decodes a
 * downsampled bitmap, saves it once as a JPEG next to the image and returns a bitmap read back
 * from that file.
 */
package app.article;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.storage.FileIo;
import app.storage.StorageManager;
import app.util.FileUtils;

public class ArticleImage {
	private static final String TAG = ArticleImage.class.getName();
	private String caption;
	private String imageFileName;
	private String directory;
	private String captionHtml;
	private String imagePath;
	private String outputPath;
	private String thumbnailFileName;
	/**
	 * Cached downsampled bitmap, kept after the first successful decode.
	 */
	private Bitmap thumbnail = null;

    /**
     * Does nothing once outputPath is set or when there is no caption. A supplied caption HTML
     * name wins. Otherwise a page is built from the img-element markup of the article: everything
     * through <body>, a caption div, then closing tags. The file is named from the image base
     * name, so photo.jpg gives photo_caption.html, and an existing file is kept. If <body> is
     * absent or at index 0, outputPath stays unset and a later call tries again.
     */
    public void generateCaptionFile(String articleHtml) {
		if (FileUtils.isBlank(outputPath) && hasCaption()) {
            if (captionHtml != null && !captionHtml.isEmpty()) {
                outputPath = directory + captionHtml;
            } else {
			    // generate caption html file.
                String body = FileUtils.selectElement(articleHtml, "img");
                int bodyIndex = body.indexOf("<body>");

                if (bodyIndex > 0) {
                    bodyIndex += 6;
                    String captionHtmlPage = body.substring(0, bodyIndex)
                            + "<div class=\"caption\">" + caption + "</div></body></html>";
                    File imageFile = StorageManager.getInstance().getStorageFile(imagePath);
                    String imageFileName = imageFile.getName();
                    Log.d(TAG, "image file name:" + imageFileName);

                    String imageName = org.apache.commons.io.FilenameUtils.getBaseName(imageFileName);
                    String captionFileName = imageName + "_caption.html";

                    if (!StorageManager.getInstance().getStorageFile(directory + captionFileName).exists()) {
                        FileIo.writeTextToStorage(captionHtmlPage, directory + captionFileName);
                    }
                    outputPath = directory + captionFileName;
                }
            }
		}
	}

	public String getOutputPath() {
		return outputPath;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}

	public boolean hasCaption() {
		return caption != null && !caption.isEmpty();
	}
	
	public boolean hasImageFileName() {
		return imageFileName != null && !imageFileName.trim().isEmpty();
	}
	
	public void parseHeight(String string) {
		Long.parseLong(string);
	}

	
	/**
	 * inSampleSize 4 decodes at a quarter of the width and height, so a 2000x1200 photo gives
	 * 500x300. Returns null when the source can't be decoded. The returned bitmap is a fresh
	 * decode of the saved JPEG, not the cached field.
	 */
	public Bitmap loadThumbnail() {
		if (thumbnail == null) {
			// load it
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			thumbnail = BitmapFactory.decodeFile(
					StorageManager.getInstance().resolvePath(this.imagePath), options);
			if (thumbnail == null) {
				return null;
			}
		}
		// Needs imageFileName to be set, since the thumbnail name is derived from it.
		computeThumbnailName();
		File file = StorageManager.getInstance().getStorageFile(directory + thumbnailFileName);
		if (!file.exists()) {
			saveThumbnail();
		} else {
            Log.d(TAG, "thumbnail:" + thumbnailFileName + " is available.");
        }
		return BitmapFactory.decodeFile(
				StorageManager.getInstance().resolvePath(directory + thumbnailFileName));
	}

	
	public void parseWidth(String string) {
		Long.parseLong(string);
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}
	
	public void setCaptionHtml(String captionHtml) {
		this.captionHtml = captionHtml;
	}
	
	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
		this.imagePath = directory + imageFileName;
		if (captionHtml != null && !captionHtml.trim().isEmpty()) {
			outputPath = directory + captionHtml;
		}
	} 
	
	/**
	 * Writes the cached bitmap as JPEG at quality 70. Failures are logged, not thrown, so
	 * loadThumbnail goes on to decode whatever file exists.
	 */
	private void saveThumbnail() {
	    try {
	        FileOutputStream out = new FileOutputStream(
	        		StorageManager.getInstance().getStorageFile(directory + this.thumbnailFileName)
	        		);
	        thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, out);
	        out.close();
	    } catch(FileNotFoundException ex){
	    	Log.e(TAG, "thumbnail image not found with name:" + thumbnailFileName, ex);
	    }
	    catch(IOException ie){
	    	Log.e(TAG, "failed to create thumbnail image with name:" + thumbnailFileName, ie);
	    }
	}
	
	/**
	 * Removes the extension after the last dot, unless that dot is the first character, and
	 * appends _thumbnail.jpeg. For example, photo.large.png gives photo.large_thumbnail.jpeg.
	 */
	private void computeThumbnailName(){
		// remove extension name
		int dotIndex = imageFileName.lastIndexOf('.');
		String ext = "";
		if (dotIndex > 0) {
			ext = imageFileName.substring(dotIndex);
		}
		String fileBaseName = imageFileName.replace(ext, "");
		thumbnailFileName = fileBaseName + "_thumbnail.jpeg"; 
	}

}
