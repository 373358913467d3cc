/*
 * Loads the article list from articles.json in one directory and indexes it for lookup by id,
 * position, page and section. The constructor does all the work. It drops entries that fail
 * isValidArticle and builds each Article with its photo and widget children. It numbers each
 * article by its position in the JSON array, then groups the articles by section in list order.
 * Lookups scan linearly. removeArticle changes only the section grouping, so getArticles still
 * returns a removed article.
 */
package app.article;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage.FileIo;
import app.storage.StorageManager;

public class ArticleRepository {
	private static final String TAG = ArticleRepository.class.getName();
	private String directory;
	/**
	 * LinkedHashSet keeps sections in first-seen order and drops repeats.
	 */
	private Set<String> sectionNames = new LinkedHashSet<String>();

	/**
	 * Each list holds its section's articles in the same order as articles.
	 */
	private Map<String, List<Article>> articlesBySection = new HashMap<String, List<Article>>();
	private List<Article> articles = new ArrayList<Article>();
	
	/**
	 * Throws FileNotFoundException when articles.json is missing, and JSONException when its text
	 * isn't a JSON array or an element isn't an object. A JSONException inside one article is
	 * logged and that article skipped, so the rest still load.
	 */
	public ArticleRepository(String directory) throws FileNotFoundException, JSONException {
		this.directory = directory;
		File articlesJsonFile = StorageManager.getInstance().getStorageFile(directory + "articles.json");
		if (!articlesJsonFile.exists()) {
			throw new FileNotFoundException(directory + "articles.json not found.");
		}
		
		String articlesJsonString = FileIo.readTextFromStorage(directory + "articles.json");
		JSONArray jsonArray = new JSONArray(articlesJsonString);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject articleJson = jsonArray.getJSONObject(i);
			if (!isValidArticle(articleJson)) { continue; }
			
			try {
				Article article = parseArticle(articleJson);
				sectionNames.add(article.getSection());

				// parse children
				if (articleJson.has("children")) {
					JSONArray typesJsons = articleJson.getJSONArray("children");
					for (int j = 0; j < typesJsons.length(); j++) {
						JSONObject childJson = typesJsons.getJSONObject(j);
						parseChild(article, childJson);
					}
				}

                // The index is the position in the JSON array, not in articles, so skipped entries
                // leave gaps. If entry 1 is invalid, the list holds indexes 0, 2, 3 and so on;
                // look these up with getArticleByIndex, not getArticleAt.
                article.setIndex(i);
                articles.add(article);
            } catch (JSONException ex) {
				Log.e(TAG, "failed to create article model from json" + articleJson, ex);
			}
		}
		// Every kept article has a section, because isValidArticle demands a non-blank
		// layoutDeskCont.
		for (Article article : articles) {
			if (articlesBySection.containsKey(article.getSection())) {
				articlesBySection.get(article.getSection()).add(article);
			} else {
				List<Article> articleList = new ArrayList<Article>();
				articleList.add(article);
				articlesBySection.put(article.getSection(), articleList);
			}
		}

	}
	
	
	
	/**
	 * Treats null and whitespace-only text as blank.
	 */
	private boolean isBlank(String string) {
		if (string == null) {
			return true;
		}
		
		return string.trim().isEmpty();
	}

	public List<Article> getArticles() { return articles; }

    /**
     * Matches the JSON-array position assigned in the constructor; returns null when no article
     * has it.
     */
    public Article getArticleByIndex(int index){
        for (Article article : articles) {
            if (article.getIndex() == index) {return article; }
        }
        return null;
    }

	/**
	 * The first match wins. Stored ids are never null because isValidArticle requires one, so a
	 * null argument simply returns null.
	 */
	public Article findByArticleId(String articleId) {
		for (int i = 0; i < articles.size(); i++ ) {
			if (articles.get(i).getArticleId().equals(articleId)) { return articles.get(i); }
		}
		return null;
	}
	
	/**
	 * Returns null for an unknown section and for one that removeArticle has emptied.
	 */
	public String getFirstPageIdInSection(String section) {
		List<Article> articlesInSection = articlesBySection.get(section);
		if (articlesInSection != null && articlesInSection.size() > 0) {
			return articlesInSection.get(0).getPageId();
		}
		return null;
	}
	
	public String getSectionOfArticle(String articleId) {
		Article index = findByArticleId(articleId);
		if (index != null) {
			return index.getSection();
		}
		return null;

	}
	
	public String getSectionByPageId(String pageId) {
		for (Article article : articles) {
			if (article.getPageId() != null && article.getPageId().equals(pageId)) {
				return article.getSection();
			}
		}

		return null;
	}
	
	/**
	 * Returns -1 for an unknown id, since the list holds no null element.
	 */
	public int indexOfArticle(String articleId) {
		return articles.indexOf(findByArticleId(articleId));
	}

	/**
	 * Removes the article from its section list only; articles and sectionNames keep it. The id
	 * must exist, because the lookup result is dereferenced.
	 */
	public void removeArticle(String articleId) {
		Article article = findByArticleId(articleId);
		articlesBySection.get(article.getSection()).remove(article);
	}
	
	/**
	 * Positional access into articles; an out-of-range index throws.
	 */
	public Article getArticleAt(int index) {
		return articles.get(index);
	}
	
	/**
	 * The position within the section list, which shifts after removeArticle; -1 when the id is
	 * unknown.
	 */
	public int getIndexInSection(String articleId) {
		String section = getSectionOfArticle(articleId);
		if (section != null && !section.isEmpty()) {
			List<Article> articles = getArticlesInSection(section);
			for (int i = 0; i < articles.size(); i++) {
				if (articles.get(i).getArticleId().equals(articleId)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the live list, or null for an unknown section.
	 */
	public List<Article> getArticlesInSection(String section) {
		return articlesBySection.get(section);
	}


	/**
	 * captionHtml is read before resource because setImageFileName derives outputPath from a
	 * captionHtml already set. Images without a usable resource name are not added.
	 */
	private void parsePhotoChild(Article article, JSONObject photoJson)
			throws JSONException {
		ArticleImage image = new ArticleImage();
		image.setDirectory(article.getDirectory());
		if (photoJson.has("captionHtml")) {
			image.setCaptionHtml(photoJson.getString("captionHtml"));
		}
		if (photoJson.has("resource")) {
			image.setImageFileName(photoJson.getString("resource"));
		}

		if (photoJson.has("objectHeight")) {
			image.parseHeight(photoJson.getString("objectHeight"));
		}
		
		if (photoJson.has("objectWidth")) {
			image.parseWidth(photoJson.getString("objectWidth"));
		}

		if (photoJson.has("caption")) {
			image.setCaption(photoJson.getString("caption"));
		}

		if (image.hasImageFileName()) {
			article.addImage(image);
		}
	}
	
	/**
	 * Each widget child replaces the thumbnail set by an earlier one, so the last widget wins. The
	 * size strings go through Long.parseLong, whose NumberFormatException this method does not
	 * catch. The source path comes from the nested firstElement resource.
	 */
	private void parseWidgetChild(Article article, JSONObject widgetJson) throws JSONException {
		ArticleThumbnail thumbnail = new ArticleThumbnail();
		thumbnail.setDirectory(article.getDirectory());
		if (widgetJson.has("resource")) {
			thumbnail.setFileName(widgetJson.getString("resource"));
		}
		
		if (widgetJson.has("objectHeight")) {
			thumbnail.setHeight(widgetJson.getString("objectHeight"));
		}
		
		if (widgetJson.has("objectWidth")) {
			thumbnail.setWidth(widgetJson.getString("objectWidth"));
		}
        if (widgetJson.has("firstElement")){
            JSONObject first80 = widgetJson.getJSONObject("firstElement");
            if (first80.has("resource")) {
                thumbnail.setSourcePath(first80.getString("resource"));
            }
        }
		article.setThumbnail(thumbnail);

	}
	
	public Set<String> getSectionNames() {
		return sectionNames;
	}

	/**
	 * Only the first child whose kind is Photo decides: true if it has a caption key, false if
	 * not. JSON errors print a stack trace and give false.
	 */
	private boolean hasPhotoWithCaption(JSONObject data){
		if(data.has("children")){
			try {
				JSONArray typesJsons = data.getJSONArray("children");
				for(int j =0; j < typesJsons.length(); j++){
					if (typesJsons.getJSONObject(j).has("kind")) {
						if (typesJsons.getJSONObject(j).getString("kind").equals("Photo")) {
							if (typesJsons.getJSONObject(j).has("caption")){
								return true;
							} else {
								return false;
							}
						}
					}
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Photo and Graphics children become images, Widget and PhotoGallery children become the
	 * thumbnail, and other kinds are ignored. A JSONException, including one for a missing kind,
	 * is logged so the remaining children are still parsed.
	 */
	private void parseChild(Article article, JSONObject typesJson) {
		try {
			if (typesJson.has("kind") && typesJson.getString("kind").equals("Photo")
					|| (typesJson.getString("kind").equals("Graphics"))) {
				parsePhotoChild(article, typesJson);
			} else if (typesJson.has("kind") && (typesJson.getString("kind").equals("Widget")
					|| typesJson.getString("kind").equals("PhotoGallery"))) {
				parseWidgetChild(article, typesJson);

			}
		} catch (JSONException e) {
			Log.e(TAG, "failed to parse children with json" + typesJson, e);
		}
	}

	/**
	 * Copies only the keys that are present. The section is layoutDeskCont up to its first slash,
	 * so "Sport/Football" gives "Sport". setDirectory runs before setResource so that the resource
	 * path gets the directory prefix.
	 */
	private Article parseArticle(JSONObject articleJson) throws JSONException {
		Article article = new Article();
		article.setDirectory(directory);

		if (articleJson.has("headline")) {
			article.setHeadline(articleJson.getString("headline"));	
		}
		if (articleJson.has("layoutDeskCont")) {
			String sectionName = articleJson.getString("layoutDeskCont");
			if(sectionName.contains("/")) {
				sectionName = sectionName.substring(0, sectionName.indexOf("/"));
			}
			article.setSection(sectionName);	
		}
		
		if (articleJson.has("bodyText")) {
			article.setBodyText(articleJson.getString("bodyText"));
		}
		
		if (articleJson.has("id")) {
			article.setArticleId(articleJson.getString("id"));
		}
		
		if (articleJson.has("pageId")) {
			article.setPageId(articleJson.getString("pageId"));
		}
		
		if (articleJson.has("subHead")) {
			article.setSubHead(articleJson.getString("subHead"));
		}
		
		if (articleJson.has("resource")) {
			article.setResource(articleJson.getString("resource"));
		}
		
		return article;
	}

	/**
	 * Requires a non-blank id, headline and layoutDeskCont, plus at least one of a non-blank
	 * subHead, a non-blank bodyText or a captioned first photo. Rejected or unreadable entries are
	 * logged at debug level.
	 */
	private boolean isValidArticle(JSONObject articleJson) {
		try {
			if (       (articleJson.has("id") && !isBlank(articleJson.getString("id")))
					&& (articleJson.has("headline") && !isBlank(articleJson.getString("headline")))
					&& (articleJson.has("layoutDeskCont") && !isBlank(articleJson.getString("layoutDeskCont")))
					&& (articleJson.has("subHead") && !isBlank(articleJson.getString("subHead"))
							|| (articleJson.has("bodyText") && !isBlank(articleJson.getString("bodyText")))
							||  hasPhotoWithCaption(articleJson)
							)) {
				return true;
			}
			Log.d(TAG, "article is not valid with data:" + articleJson.toString());
		} catch (JSONException ex) {
			Log.d(TAG, "failed to parse article json with data" + articleJson, ex);
		}
		return false;
	}

}
