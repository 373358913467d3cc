/*
 * Models one article read from storage and splits its stored HTML page into separate headline and
 * body HTML files. setDirectory must come before setResource, because setResource prefixes the
 * directory onto the source path. loadHtml then reads the page once. prepareHtml builds bodyHtml
 * and headlineHtml from that page and, when both are non-blank, writes them next to the source
 * file and records their paths. The repository attaches images and the thumbnail, and
 * areAllFilesPresent and hasValidThumbnail check storage for the files these point to.
 */
package app.article;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.storage.FileIo;
import app.storage.StorageManager;
import app.util.FileUtils;

public class Article {
	private static final String TAG = Article.class.getName();
	/**
	 * Starts empty so that loadHtml's blank test treats the page as not yet loaded.
	 */
	private String html = "";
	private String articleId;
	private List<ArticleImage> images = new ArrayList<ArticleImage>();
	private String bodyHtml = "";
	/**
	 * Stays null until buildHeadHtml succeeds; prepareHtml treats a non-blank value as already
	 * prepared.
	 */
	private String headlineHtml;
	private String headline = "";
	private String subHead = "";
	private String bodyText;
	private String section;
	private String directory;
	/**
	 * headlinePath and bodyHtmlPath are set only by saveHtmlFiles.
	 */
	private String headlinePath;
	private String resourcePath;
	private String bodyHtmlPath;
	private String pageId;
	private ArticleThumbnail thumbnail;
	private int index;

	/**
	 * Runs two FileUtils.selectElement lookups in turn: the img selector on the page, then
	 * div.caption on whatever the first returned.
	 */
	private String extractCaption(String articleHtml) {
		String image = FileUtils.selectElement(articleHtml, "img");
		return FileUtils.selectElement(image, "div.caption");
	}

	/**
	 * Pass 0 looks for div.head.taggroup-head and, if found, takes the kicker div inside it.
	 * Passes 1 to 4 look for div.head1 to div.head4 (with class taggroup-head) inside the current
	 * value and replace it when found, so each match narrows the selection. The final value
	 * becomes bodyHtml.
	 */
	private void extractHeadlineHtml(String articleHtml) {
		String headline = extractCaption(articleHtml);
		for (int i = 0; i < 5; i++) {
			if (i == 0) {	
				String headlineElement = FileUtils.selectElement(headline, "div.head.taggroup-head");
				if (headlineElement != null) {
					headline = FileUtils.selectElement(headlineElement, "div.head_kicker.taggroup-head");
				}
			} else {
				String headlineElement = FileUtils.selectElement(headline, "div.head" + Integer.toString(i)+ ".taggroup-head");
				if (headlineElement != null) {
					headline = headlineElement;
				}
			}
		}
		bodyHtml = headline;
	}

	/**
	 * Derives both names from the source file's base name; for example, a resource ending in
	 * story.html gives story_headline.html and story_body.html in directory. Returns false when
	 * resourcePath is blank.
	 */
	private boolean saveHtmlFiles() {
		if (!FileUtils.isBlank(resourcePath)) {
			File file = StorageManager.getInstance().getStorageFile(resourcePath);
			String fileName = file.getName();
			Log.d(TAG, "file name:" + fileName);
			String baseName = org.apache.commons.io.FilenameUtils.getBaseName(fileName);
			String headLineHtmlFileName = baseName + "_headline.html";
			String bodyHtmlFileName = baseName + "_body.html";

			// An existing file is kept rather than overwritten, so a rerun reuses earlier output.
			if (!StorageManager.getInstance().getStorageFile(directory + headLineHtmlFileName).exists()) {
				FileIo.writeTextToStorage(headlineHtml, directory + headLineHtmlFileName);
			}
			if (!StorageManager.getInstance().getStorageFile(directory + bodyHtmlFileName).exists()) {
				FileIo.writeTextToStorage(bodyHtml, directory + bodyHtmlFileName);
			}
			// The paths are recorded even when the files already existed.
			headlinePath = directory + headLineHtmlFileName;
			bodyHtmlPath = directory + bodyHtmlFileName;
			return true;
		} else {
			Log.w(TAG, "failed to store head and body html to file system....");
		}
		return false;
	}


	public void setArticleId(String value) {
		this.articleId = value;
	}

	public void setBodyText(String value) {
		this.bodyText = value;
	}

	public void setSection(String value) {
		this.section = value;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}
	
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getBodyText() {
		return bodyText;
	}

	public void setSubHead(String subHead) {
		this.subHead = subHead;
	}

	public ArticleThumbnail getThumbnail() {
		return thumbnail;
	}

	public String getSection() {
		return section;
	}

	public String getHeadline() {
		return headline;
	}

	public String getHeadlinePath() {
		return headlinePath;
	}

	public String getDirectory() {
		return directory;
	}

	public int getIndex() {
		return index;
	}

	public String getPageId() {
		return pageId;
	}

	public String getSubHead() {
		return subHead;
	}

	/**
	 * Starts from whether the source page exists, then checks each image that has a file name. An
	 * image counts as present when its file exists or, if it has a caption, when its caption
	 * output file exists. The first missing image ends the loop with false.
	 */
	public boolean areAllFilesPresent() {
		boolean result = true;
		File file  = StorageManager.getInstance().getStorageFile(resourcePath);
		result = file.exists();
		for (ArticleImage image : images) {
			if (image.hasImageFileName()) {
				file = StorageManager.getInstance().getStorageFile(image.getImagePath());
				if (!file.exists() && !(image.hasCaption() && StorageManager.getInstance().getStorageFile(image.getOutputPath()).exists())) {
					result = false;
					break;
				}
			}
		}	

		return result && result;
	}

	/**
	 * Needs a thumbnail with a non-empty file name, marked ready via setReady, the source page in
	 * storage, and either a decoded bitmap or the fallback output path that
	 * ArticleThumbnail.loadThumbnail sets when decoding fails.
	 */
	public boolean hasValidThumbnail() {
		return thumbnail != null 
				&& thumbnail.getFileName() != null && !thumbnail.getFileName().isEmpty()
				&& thumbnail.isReady()
				&& StorageManager.getInstance().getStorageFile(resourcePath).exists()
				&& (thumbnail.getBitmap() != null || (thumbnail.getOutputPath() != null && !thumbnail.getOutputPath().isEmpty()));
	}

	/**
	 * Keeps the page up to and including the six-character opening body tag, so the head and its
	 * styles survive, then appends one div holding the headline text and closes body and html. For
	 * example, with "<html><head/><body>" the tag is at 13 and the first 19 characters are kept.
	 * When headline is blank or <body> is missing or at index 0, headlineHtml is left unchanged.
	 */
	private void buildHeadHtml(String html) {
		String headHtml;
		if (!FileUtils.isBlank(headline)) {
			int bodyIndex = html.indexOf("<body>");
			if (bodyIndex > 0) {
				bodyIndex += 6;
				headHtml = html.substring(0, bodyIndex);
				Log.d(TAG, "head html:" + headHtml);
				headHtml += "<div class=\"taggroup-head\"><p>" + headline + "</p></div></body></html>";
				headlineHtml = headHtml;
			} else {
				Log.e(TAG, "head line html may not be correct.");
			}
		}
		Log.d(TAG, "alternative head html:" + headlineHtml);
	}

	/**
	 * Runs once when the page is loaded, so later steps and saved files see the adjusted
	 * stylesheet path. The rewrite happens only when ../../fontsizes.css appears after position 0.
	 */
	private String fixCssPath(String html) {
		if (html.indexOf("../../fontsizes.css") > 0) {
			// a hack to fix relative path to the css. 
			html = html.replaceFirst("../../", "");
		}
		Log.d(TAG, "converted html:" + html);
		return html;
	}

	public void addImage(ArticleImage articleImage) {
		images.add(articleImage);
	}

	/**
	 * Returns true at once when headline HTML already exists, so repeated calls don't rebuild
	 * anything. loadHtml must run first; with no page loaded this returns false. The body is
	 * extracted before the head is built, and files are written only when both pieces are
	 * non-blank; otherwise the problem is logged and false is returned.
	 */
	public boolean prepareHtml() {
		if (!FileUtils.isBlank(headlineHtml)) { 
			return true;
		}
		if (!FileUtils.isBlank(html)) {
			String body = new String(html);
			extractHeadlineHtml(body);
			buildHeadHtml(body);
			if (FileUtils.isBlank(headlineHtml) || FileUtils.isBlank(bodyHtml)) {
				Log.e(TAG, "Headline html and/or body html wasn't created, may be due to wrong setup in newsgate or the digital driver. Article should be removed");
			} else {
				return saveHtmlFiles();
			}
		}
		
		return false;
	}

	/**
	 * Call after loadHtml: each image gets whatever html holds, which is empty text before
	 * loading.
	 */
	public void propagateHtmlToImages() {
		for (ArticleImage image : images) {
			image.generateCaptionFile(html);
		}
	}
	
	/**
	 * Requires a thumbnail to be set; turns its bare file name into a path under the article
	 * directory.
	 */
	public void prefixThumbnailPath() {
		String resource = thumbnail.getFileName();
		thumbnail.setThumbnailPath(directory + resource);
	}

	public String getArticleId() { return articleId; }

	public void setThumbnail(ArticleThumbnail thumbnail) { this.thumbnail = thumbnail; }

	public String getBodyHtmlPath() {
		return bodyHtmlPath;
	}
	
	/**
	 * directory must already be set; otherwise the stored path begins with the text "null".
	 */
	public void setResource(String sourcePath) {
		resourcePath = directory + sourcePath;
	}

	public List<ArticleImage> getImages() { return images; }

    public void setIndex(int i) {
        index = i;
    }

	/**
	 * Reads at most once: skipped when resourcePath is blank or html already has content. A blank
	 * read leaves html empty, which later makes prepareHtml return false.
	 */
	public void loadHtml() {
		if (!FileUtils.isBlank(resourcePath) && FileUtils.isBlank(html)) {
			String extracted = FileIo.readTextFromStorage(resourcePath);
			if (!FileUtils.isBlank(extracted)) {
				html = fixCssPath(extracted);
			} else {
				Log.e(TAG, "No html data found in:" + resourcePath);
			}

			
		}
	}
}
