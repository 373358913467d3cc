package app.article;

import android.util.Log;

import app.cache.IssueState;
import app.notify.Notifier;
import app.settings.LayoutConfig;
import app.storage.JsonFiles;
import app.storage.StorageManager;
import com.valtalia.enews.protocol.internal.IssueManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from an extracted issue's cciobjects.json. Every list and total is filled once in the
 * constructor, and the getters return the field collections themselves.
 */
public class Issue {
	private static final String LOG_TAG = "Issue";
	private String title;
	private String issueDate;
	private List<PageInfo> pages = new ArrayList<PageInfo>();
	private List<PageInfo> interstitials = new ArrayList<PageInfo>();
	private List<ArticleSummary> articles = new ArrayList<ArticleSummary>();
	private ArticleSummary currentArticle;
	private String pubDate;
	private boolean digital;
	private Orientation orientation;
	private int modelPageHeight, modelPageWidth, designWidth;
	private double modelAspectRatio;
	private String basePath;
	private String baseUrl;
	private ArticleRepository archive = null;
	private List<Section> layouts = new ArrayList<Section>();
	private LayoutConfig settings;
	private List<String> landscapePages = new ArrayList<String>(), portraitPages = new ArrayList<String>(),
			articleIds = new ArrayList<String>(), pageNames = new ArrayList<String>();
	private Map<String, Long> resourceSizes = new HashMap<String, Long>();
	private List<String> resourceNames = new ArrayList<String>();
	private long totalSize = 0, maxSize = 0;
	private String issueName, pageType = "NG";
	private boolean alignTop = false;
	private DownloadState issueStore;

	private String issueId;
	private boolean topBarAlwaysVisible = false;
	private List<PageList> pageGroups = new ArrayList<>();

	private int interstitialsFrequency = -1;
	private int selectedInterstitialIndex = 0;
	private Map<String, List<Integer>> sectionPageIndexes = new LinkedHashMap<>();
	private int currentArticleIndex = 0;
	private boolean articleIndexEnabled = false;

	/**
	 * Remove the archive articles that are not among the articles of this issue.
	 */
	private void removeMissingArticles() {
		// Needs archive to be set; it is only called from loadArchive right after the repository
		// is built. Each article not in this issue is dropped from the repository by id and from
		// the list being iterated, so iteration stays valid.
		Iterator<Article> iter = archive.getArticles().iterator();
		while (iter.hasNext()) {
			Article article = iter.next();
			String articleId = article.getArticleId();
			if (!hasArticle(articleId)) {
				archive.removeArticle(articleId);
				iter.remove();
			}
		}
	}

	/**
	 * Builds issueId, the prefix for getArticlePath and getPagePath. It is
	 * "ProductNameCont/PubDateCont/ZoneCont/EditionCont" when both ZoneCont and EditionCont are
	 * non-empty, otherwise "ProductNameCont/PubDateCont". A missing ProductNameCont or PubDateCont
	 * throws.
	 */
	private void readIssueName(JSONObject attributes) throws JSONException {
		String edition = "";
		String subsection = "";

		if (attributes.has("ZoneCont")) {
			subsection = attributes.getString("ZoneCont");
		}
		if (attributes.has("EditionCont")) {
			edition = attributes.getString("EditionCont");
		}

		if (!subsection.isEmpty() && !edition.isEmpty())
			issueId = String.format("%s/%s/%s/%s", attributes.getString("ProductNameCont"),
					attributes.getString("PubDateCont"), subsection, edition);
		else
			issueId = String.format("%s/%s", attributes.getString("ProductNameCont"),
					attributes.getString("PubDateCont"));
	}

	/**
	 * Decides whether an article child becomes an ArticleSummary. It needs id, attributes,
	 * resources and content; at least one Text item with a non-empty reference; a non-empty
	 * Headline; and both LayoutDeskCont and LayoutDeskColor. A content item without kind throws,
	 * and the caller then skips the article.
	 */
	private boolean isArticleJsonValid(JSONObject article) throws JSONException {
		if (!article.has("id") || !article.has("attributes") || !article.has("resources") || !article.has("content")) {
			Log.w(LOG_TAG, "Invalid Article , without having core properties: " + article.toString(4));
			return false;
		}
		boolean hasText = false;
		if (article.has("content")) {
			JSONArray content = article.getJSONArray("content");
			for (int j = 0; j < content.length(); j++) {
				JSONObject contentItem = content.getJSONObject(j);
				if ((contentItem.getString("kind").equals("Text"))
						&& (contentItem.has("reference") && contentItem.getString("reference") != null
								&& !contentItem.getString("reference").isEmpty())) {
					hasText = true;
					break;
				}
			}
		}
		if (!hasText) {
			Log.w(LOG_TAG, "No text in Article : " + article.toString(4));
			return false;
		}
		JSONObject attributes = article.getJSONObject("attributes");
		// An article with InArticleIndex "0" and a JumpOriginArticleId is rejected with its own
		// log message.
		if ((attributes.has("InArticleIndex") 
			&& attributes.getString("InArticleIndex").equals("0"))  
			&& (attributes.has("JumpOriginArticleId") 
				&& attributes.getString("JumpOriginArticleId") != null
				&& !attributes.getString("JumpOriginArticleId").isEmpty())){
			Log.w(LOG_TAG, "Article has  JumpOriginArticleId: " + article.toString(4));
			return false;
		}
			
		// Only an article with no InArticleIndex or with the value "1" passes. Any other index is
		// rejected here.
		boolean result = (!attributes.has("InArticleIndex") || attributes.getString("InArticleIndex").equals("1"))
				&& (attributes.has("Headline") && attributes.getString("Headline") != null
						&& !attributes.getString("Headline").isEmpty())
				&& attributes.has("LayoutDeskCont") && attributes.has("LayoutDeskColor");

		if (!result) {
			Log.w(LOG_TAG, "Invalid Article: " + article.toString(4));
		}
			
		return result;
	}

	/**
	 * Parse the front cover cciobjects.json.
	 *
	 * @param path
	 *            path to directory containing extracted issue
	 * @throws JSONException
	 *             if the json is invalid
	 */
	public Issue(String path) throws JSONException {
		// Reads OPS/cciobjects.json under the issue directory.
		this(path, StorageManager.getInstance().getStorageFile(path + "/OPS/cciobjects.json"));
	}

	public Issue(String path, File issueJson) throws JSONException {
		Section layout = null;
		basePath = path;
		// The path is resolved with a trailing slash so the issue's relative resource names can
		// follow it.
		baseUrl = StorageManager.getInstance().resolvePath(basePath + "/");
		JSONObject json = JsonFiles.readJson(issueJson);
		JSONObject attributes = json.getJSONObject("attributes");
		title = attributes.has("DigitalPublicationName") ? attributes.getString("DigitalPublicationName")
				: attributes.getString("ProductNameCont");
		// Fails the parse when ProductNameCont is absent, even if DigitalPublicationName supplied
		// the title. readIssueName needs this value later.
		attributes.getString("ProductNameCont");

		try {
			// Boolean.valueOf gives true only for "true" in any letter case, so any other
			// non-empty text leaves alignTop false. An unreadable value keeps the default.
			if (attributes.has("AlignTop") && !attributes.getString("AlignTop").isEmpty()) {
				alignTop = Boolean.valueOf(attributes.getString("AlignTop"));
			}
		} catch (JSONException jFex) {
			Log.i(LOG_TAG, "no value found for align top, using default value.", jFex);
		}

		if (attributes.has("pagetype")) {
			pageType = attributes.getString("pagetype");
		}

		issueDate = attributes.getString("PubDateDate");
		issueName = attributes.has("DigitalIssueName") ? attributes.getString("DigitalIssueName")
				:attributes.getString("PubDateCont");
		pubDate = attributes.getString("PubDateCont");
		// IsDigital is required. Only "1" marks an article-based issue, and countVisiblePages
		// treats those differently.
		digital = attributes.getString("IsDigital").equals("1");
		orientation = Orientation.fromLabel(attributes.getString("Orientation"));
		topBarAlwaysVisible = attributes.has("IsTopBarAlwaysVisible") ? attributes.getBoolean("IsTopBarAlwaysVisible") : false;

		if (attributes.has("EnableArticleIndex")) {
			articleIndexEnabled = attributes.getString("EnableArticleIndex").equals("1");
		}

		settings = new LayoutConfig(attributes);

		// All three model dimensions must be present. Otherwise all stay 0 and hasModelDimensions
		// reports false. The ratio is width over height, e.g. 1000 / 1500 gives about 0.667.
		if (attributes.has("ModelPageHeight") && attributes.has("ModelPageWidth") && attributes.has("DesignWidth")) {
			modelPageHeight = attributes.getInt("ModelPageHeight");
			modelPageWidth = attributes.getInt("ModelPageWidth");
			designWidth = attributes.getInt("DesignWidth");
			modelAspectRatio = (double) modelPageWidth / (double) modelPageHeight;
		} else {
			modelPageWidth = modelPageHeight = designWidth = 0;
			modelAspectRatio = 0;
		}

		JSONObject resources = json.getJSONObject("resources");
		// Issue-level resources map a name to its byte size as a string, and a non-numeric size
		// throws NumberFormatException. Every name goes into resourceNames, but only names not yet
		// seen add to totalSize and maxSize.
		for (Iterator<String> it = resources.keys(); it.hasNext();) {
			String resPath = it.next();
			long resSize = Long.parseLong(resources.getString(resPath));
			if (!resourceSizes.containsKey(resPath)) {
				resourceSizes.put(resPath, Long.valueOf(resSize));
				totalSize += resSize;
				maxSize = Math.max(maxSize, resSize);
			}
			this.resourceNames.add(resPath);
		}

		JSONArray pageArray = json.getJSONArray("children");
		for (int i = 0; i < pageArray.length(); i++) {
			JSONObject page = pageArray.getJSONObject(i);
			// Children of any other kind are ignored. Page numbers are positions in pages, and
			// interstitials count toward them.
			if (page.getString("kind").equals("Page")) {
				PageInfo pageInfo = new PageInfo(page);
				JSONObject pageAttributes = page.getJSONObject("attributes");
				pageInfo.setPageNumber(this.pages.size());

				// Each page file name is kept once, in first-seen order, even when pages share a
				// file.
				addUnique(page.getString("portraitPage"), portraitPages);
				addUnique(page.getString("landscapePage"), landscapePages);

				this.pages.add(pageInfo);

				// Interstitial pages get no articles, no section index and no content items.
				if (pageAttributes.has("IsInterstitial") && pageAttributes.getString("IsInterstitial").equals("1")) {
					interstitials.add(pageInfo);
				} else {
					// The section code is the text before the first slash, e.g. "News/Local"
					// becomes "News". A value without a slash is used whole.
					String	sectionCode = pageInfo.getLayoutDeskContent().replaceAll("/(.*)", "");

					if (sectionPageIndexes.containsKey(sectionCode)) {
						List<Integer> sectionPageList = sectionPageIndexes.get(sectionCode);
						sectionPageList.add(pageInfo.getPageNumber());
					} else {
						List<Integer> sectionPageList = new ArrayList<>();
						sectionPageList.add(pageInfo.getPageNumber());
						sectionPageIndexes.put(sectionCode, sectionPageList);
					}


					JSONArray pageChildren = page.getJSONArray("children");

					for (int j = 0; j < pageChildren.length(); j++) {
						JSONObject obj = pageChildren.getJSONObject(j);

						// A malformed article child is logged and skipped, and the rest of the
						// page is still read.
						try {
							if (obj.getString("kind").equals("Article") && isArticleJsonValid(obj)) {
								JSONObject eachArticleAttr = obj.getJSONObject("attributes");
								String layoutTitle = eachArticleAttr.getString("LayoutDeskCont");
								// A new Section starts whenever LayoutDeskCont differs from that
								// of the previous valid article, across pages too. A desk that
								// returns after another one gets a second Section, e.g. desks A,
								// A, B, A yield three Sections.
								if (layout == null || !layoutTitle.equals(layout.getTitle())) {
									// this is a new layout
									layout = new Section();
									layout.setOrder(layouts.size());
									layout.setTitle(layoutTitle);
									layout.setColor(eachArticleAttr.getString("LayoutDeskColor"));
									layouts.add(layout);
								}
								ArticleSummary article = new ArticleSummary(obj);
								// The index equals the article's position in articles, as
								// isArticleValid expects.
								article.setIndex(articles.size());
								article.setLayout(pageInfo);
								article.setSection(layout);
								articles.add(article);
								pageInfo.addContentItem(article);
								layout.addArticle(article);
							}
						} catch (JSONException jex) {
							Log.w(LOG_TAG, "Could not parse article json : ", jex);
						}
					}

					// Every page needs at least one article (even if we don't
					// have article info)
					if (pageInfo.getContentItems().isEmpty()) {
						// This placeholder is added to neither articles nor any Section. It takes
						// the index of the last real article so far, or 0 if there is none yet.
						ArticleSummary volatileVirtualArticle = new ArticleSummary();
						volatileVirtualArticle.setIndex(Math.max(0, articles.size() - 1));
						volatileVirtualArticle.setLayout(pageInfo);
						pageInfo.addContentItem(volatileVirtualArticle);
					}
				}
			}
		}

		// Requires at least one page whose first entry is not an interstitial, since only
		// non-interstitial pages receive content items.
		currentArticle = pages.get(0).getContentItems().get(0);

		// The frequency is read only when interstitials exist. An empty value keeps -1, and
		// non-numeric text throws NumberFormatException.
		if (attributes.has("InterstitialsFrequency") && interstitials.size() > 0) {
			String interstitialFreq = attributes.getString("InterstitialsFrequency");
			interstitialsFrequency = interstitialFreq.equals("") ? interstitialsFrequency : Integer.parseInt(interstitialFreq);
		}

		for (PageInfo page : pages) {
			String thumbRef = page.getThumbnailReference();

			if (thumbRef != null) {
				String thumbnailReference = page.getThumbnailReference();
				double aspectRatio = page.getAspectRatio();
				break;
			}
		}

		for (PageInfo pageInfo : pages)
			pageNames.add(pageInfo.getThumbnailReference());

		// A page's total already includes all of its resources, so bytes for names counted earlier
		// are subtracted. Example: a page totalling 300 that holds an already known 100-byte
		// resource adds 200. maxSize still takes the page's largest resource.
		for (PageInfo page : pages) {
			for (Map.Entry<String, Long> entry : page.getResourceSizes().entrySet()) {
				// don't recount resources
				if (!resourceSizes.keySet().contains(entry.getKey())) {
					resourceSizes.put(entry.getKey(), entry.getValue());
				} else {
					totalSize -= entry.getValue();
				}
			}
			totalSize += page.getTotalResourceBytes();
			maxSize = Math.max(maxSize, page.getMaxResourceBytes());
		}

		for (ArticleSummary article : articles)
			articleIds.add(article.getTextReference());

		// Article resources get the same de-duplication after the pages, so a resource shared with
		// a page is counted once.
		for (ArticleSummary as : articles) {
			for (Map.Entry<String, Long> entry : as.getResourceSizes().entrySet()) {
				// don't recount resources
				if (!resourceSizes.keySet().contains(entry.getKey())) {
					resourceSizes.put(entry.getKey(), entry.getValue());
				} else {
					totalSize -= entry.getValue();
				}
			}
			totalSize += as.getTotalSize();
			maxSize = Math.max(maxSize, as.getMaxSize());
		}

		Map<String, PageList> groupsById = new HashMap<>();

		// Pages with the same span id share one PageList, ordered by first appearance. Each page
		// without a span gets a group of its own. Interstitials are left out, so group indexes
		// differ from page indexes.
		for (PageInfo pageInfo : pages) {
			if (!isInterstitial(pageInfo)) {
				if (pageInfo.getSpan() != null) {
					if (!groupsById.containsKey(pageInfo.getSpan())) {
						PageList group = new PageList();
						groupsById.put(pageInfo.getSpan(), group);
						pageGroups.add(group);
					}

					PageList group = groupsById.get(pageInfo.getSpan());
					group.addPage(pageInfo);

				} else {
					PageList standalone = new PageList();
					standalone.addPage(pageInfo);
					pageGroups.add(standalone);
				}
			}
		}

		// Must run after the size loops, because it records the final byte total and resource
		// count.
		issueStore = new DownloadState(getBaseUrl());
		issueStore.setTotalBytes(getTotalSize());
		issueStore.setTotalFiles(getResourceCount());
		issueStore.setIssueIdentifier(getBasePath());
		// Runs last, so issueId stays null until construction ends.
		readIssueName(attributes);
	}

	private void addUnique(String value, List<String> destination) {
		if (!destination.contains(value))
			destination.add(value);
	}

	// /////////////////////////////////////////////////////////
	// Utility methods
	// /////////////////////////////////////////////////////////

	/**
	 * Return a File corresponding to a path relative to an issue.
	 *
	 * @param issue
	 *            full path of issue directory
	 * @param path
	 *            path relative to that issue's base
	 * @return File corresponding to the given path
	 */
	private File getFileInDirectory(String issue, String path) {
		return StorageManager.getInstance().getStorageFile(issue + "/OPS/" + path);
	}

	/**
	 * Check whether all of the given resources exist in the issue directory.
	 *
	 * @param resources
	 *            the resource names to check
	 * @return true if every resource file exists, false otherwise
	 */
	private boolean allResourcesExist(Set<String> resources) {
		for (String resource : resources) {
			if (!getFile(resource).exists()) {
				return false;
			}
		}
		return true;
	}

	// /////////////////////////////////////////////////////////
	// Getters and setters
	// /////////////////////////////////////////////////////////

	public boolean isDigital() {
		return digital;
	}

	public List<Section> getLayouts() {
		return layouts;
	}

	public boolean isArticleIndexEnabled() {
		return articleIndexEnabled;
	}

	/**
	 * Return the base URL of the issue.
	 *
	 * @return a String containing an absolute URL which is the base of the issues
	 *         URLs
	 */
	public String getBaseUrl() {
		return baseUrl;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Get the issue date.
	 */
	public String getIssueDate() {
		return issueDate;
	}

	public DownloadState getIssueStore() {
		return issueStore;
	}

	/**
	 * <p>
	 * Get the base path of the issue directory.
	 * </p>
	 *
	 * @return the base path
	 */
	public String getBasePath() {
		return basePath;
	}

	/**
	 * Find an article for a given article identifier.
	 *
	 * @param articleId
	 *            a {@code String} giving the id of an article
	 * @return the corresponding {@code ArticleSummary}
	 * @throws IllegalArgumentException
	 *             if none is found
	 */
	public ArticleSummary findArticle(String articleId) {
		for (ArticleSummary article : articles)
			if (articleId.equals(article.getArticleId()))
				return article;
		throw new java.lang.IllegalArgumentException("No article with ID '" + articleId + "'");
	}

	/**
	 * Return a list of article ids.
	 *
	 * @return a {@code List<String>} giving the article ids
	 */
	public List<String> getArticleIds() {
		return articleIds;
	}

	/**
	 * Return a list of articles.
	 *
	 * @return a {@code List<ArticleSummary>} giving the articles
	 */
	public List<ArticleSummary> getArticles() {
		return articles;
	}

	/**
	 * Check whether the issue has an article with the specified id.
	 *
	 * @param articleId
	 *            an id to match
	 * @return true if there is an article with that id, false otherwise
	 */
	public boolean hasArticle(String articleId) {
		for (ArticleSummary article : articles)
			if (article.getArticleId().equals(articleId))
				return true;
		return false;
	}

	/**
	 * Get list of filenames of portrait pages.
	 *
	 * @return list of filenames of portrait pages
	 */
	public List<String> getPortraitPages() {
		return portraitPages;
	}

	/**
	 * Get list of filenames of landscape pages
	 *
	 * @return list of filenames of landscape pages
	 */
	public List<String> getLandscapePages() {
		return landscapePages;
	}

	public String getIssueName() {
		return issueName;
	}

	public String getPageType() {
		return pageType;
	}

	public boolean isAlignTop() {
		return alignTop;
	}

	/**
	 * Get the number of pages that can be displayed in the thumbnail view, given
	 * the specified allowed tile count.
	 * 
	 * @param allowedPageCount
	 *            the number of tiles that may be shown
	 * @return count of pages that will be visible in the thumbnail view.
	 */
	public int countVisiblePages(int allowedPageCount) {
		// no impact on article-based issues
		if (isDigital()) {
			return allowedPageCount;
		}

		// The first group and each spread take a tile alone, and other groups share tiles in
		// pairs. Counting stops once allowedPageCount tiles are filled, so a page waiting for its
		// pair is still counted. Example: with allowed 2 and four single groups the result is 3.
		// Group 0 fills tile 1, groups 1 and 2 fill tile 2, and the loop stops before group 3.
		int unpairedGroupSize = 0;
		int tileCount = 0;
		int totalVisible = 0;
		for (int i = 0; i < pageGroups.size(); i++) {

			if (tileCount == allowedPageCount) {
				break;
			} else if (pageGroups.get(i).getPage(0).hasSpread()) {
				// spread always occupies a tile
				totalVisible++;
				tileCount++;
				unpairedGroupSize = 0;
			} else {
				totalVisible++;

				unpairedGroupSize += 1;

				// either start a pair (first page)
				// or complete a pair
				if (unpairedGroupSize == 2 || i == 0) {
					tileCount++;
					unpairedGroupSize = 0;
				}
			}
		}
		return totalVisible;
	}

	/**
	 * Get the publication date as given in the issue attributes.
	 *
	 * @return the publication date
	 */
	public String getPubDate() {
		return pubDate;
	}

	/**
	 * Get the size of an issue's resource from its name.
	 *
	 * @param resource
	 *            the name of the resource
	 * @return the size of the resource, or 0 if it isn't found
	 */
	public long getResourceSize(String resource) {
		return resourceSizes.containsKey(resource) ? resourceSizes.get(resource).longValue() : 0L;
	}

	/**
	 * Get the number of resources of the issue.
	 *
	 * @return the number of resources;
	 */
	public int getResourceCount() {
		return getResourceKeys().size();
	}

	/**
	 * Get a Set of the resource names of the issue.
	 *
	 * @return the Set of resource names
	 */
	public Set<String> getResourceKeys() {
		// This is the size map's own key set. Its size is the de-duplicated resource count stored
		// in issueStore.
		return resourceSizes.keySet();
	}

	public List<String> getPageNames() {
		return pageNames;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public List<PageList> getPageGroups() {
		return pageGroups;
	}

	public PageList getPageGroup(int groupIndex) {
		return pageGroups.get(groupIndex);
	}

	public List<String> getResourceNames() {
		return resourceNames;
	}

	public int getDesignWidth() {
		return designWidth;
	}

	public int getModelPageWidth() {
		return modelPageWidth;
	}

	public int getModelPageHeight() {
		return modelPageHeight;
	}

	public double getModelAspectRatio() {
		return modelAspectRatio;
	}

	public boolean hasModelDimensions() {
		return designWidth != 0 && modelPageHeight != 0 && modelPageWidth != 0;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public LayoutConfig getSettings() {
		return settings;
	}

	/**
	 * Only names from the issue-level resources are checked, not page or article resources.
	 */
	public boolean hasArticlesJson() {
		return resourceNames.contains("articles.json");
	}

	/**
	 * If the article file is missing or unreadable, the error is logged and archive keeps its
	 * previous value, which is null on a fresh issue.
	 */
	public void loadArchive() {
		try {
			archive = new ArticleRepository(basePath + File.separator + "OPS" + File.separator);
			removeMissingArticles();
		} catch (FileNotFoundException e) {
			Log.w(LOG_TAG, "article json file not found", e);
		} catch (JSONException e) {
			Log.e(LOG_TAG, "failed to read article json", e);
		}
	}

	/**
	 * Get Article Index, may be null
	 *
	 * @return archive
	 */
	public ArticleRepository getArchive() {
		return archive;
	}

	public int getInterstitialsFrequency() {
		return interstitialsFrequency;
	}

	/**
	 * Picks the first interstitial whose LayoutDeskContent equals section. Failing that it takes
	 * the first with an empty one, and failing that, or for an empty section, the first in the
	 * list. Throws when there are no interstitials. The chosen position is kept for
	 * rotateInterstitial.
	 */
	public PageInfo findInterstitial(String section) {
		selectedInterstitialIndex = 0;

		// validate the interstitial serverside maps correctly to the section
		if (!section.equals("")) {
			int index = 0;
			for (; index < interstitials.size(); index++) {
				if (interstitials.get(index).getLayoutDeskContent().equals(section)) {
					selectedInterstitialIndex = index;
					break;
				}
			}

			// fall back to the interstitial without a section
			if (index == interstitials.size()) {
				for (int i = 0; i < interstitials.size(); i++) {
					if (interstitials.get(i).getLayoutDeskContent().equals("")) {
						selectedInterstitialIndex = i;
						break;
					}
				}
			}
		}

		return interstitials.get(selectedInterstitialIndex);
	}

	/**
	 * Moves the interstitial last returned by findInterstitial to the end. The next lookup for the
	 * same section then picks another match if one exists.
	 */
	public void rotateInterstitial() {
		PageInfo shown = interstitials.remove(selectedInterstitialIndex);
		interstitials.add(shown);
	}

	public boolean isInterstitial(PageInfo currentPage) {
		return interstitials.contains(currentPage);
	}

	/**
	 * Keys are section codes from the constructor, i.e. LayoutDeskContent up to the first slash.
	 * An unknown code returns null.
	 */
	public List<Integer> getSectionPageIndexes(String layout) {
		return sectionPageIndexes.get(layout);
	}

	public boolean isInterstitialPage(int pageIndex) {
		return interstitials.contains(pages.get(pageIndex));
	}

	public List<PageInfo> getPages() {
		return pages;
	}

	public void setCurrentArticleIndex(int currentArticleIndex) {
		this.currentArticleIndex = currentArticleIndex;
	}

	public int getCurrentArticleIndex() {
		return currentArticleIndex;
	}

	/**
	 * Check if the resources of a page of this issue are available.
	 *
	 * @param index
	 *            the index of the page
	 * @return true if available, false otherwise
	 */
	public boolean isPageValid(int index) {
		return isPageResourceAvailable(pages.get(index));
	}

	/**
	 * Check if the resources of an article of this issue are available.
	 *
	 * @param index
	 *            the index of the article
	 * @return true if available, false otherwise
	 */
	public boolean isArticleValid(int index) {
		return isArticleResourceAvailable(articles.get(index));
	}

	/**
	 * Check if a specified resource is available in the file system.
	 *
	 * @param resource
	 *            the resource to be checked.
	 * @return true if available, false otherwise
	 */
	public boolean isPageResourceAvailable(PageInfo resource) {
		return allResourcesExist(resource.getResourceNames());
	}

	public boolean isArticleResourceAvailable(ArticleSummary resource) {
		return allResourcesExist(resource.getResourceNames());
	}

	/**
	 * Progress is reported to IssueManager before the current article changes.
	 */
	public void changeArticle(ArticleSummary articleSummary) {
		((IssueManager) IssueManager.getInstance()).forwardProgress(this, articleSummary);
		setCurrentArticle(articleSummary);
	}

	/**
	 * Also stores the article's page number in IssueState and sends the article index for this
	 * issue path.
	 */
	public void setCurrentArticle(ArticleSummary articleSummary) {
		currentArticle = articleSummary;
		IssueState.setPageNumber(currentArticle.getLayout().getPageNumber());
		Notifier.notifyArticleChanged(basePath, articleSummary.getIndex());
	}

	public ArticleSummary getCurrentArticle() {
		return currentArticle;
	}

	public boolean isTopBarAlwaysVisible() {
		return topBarAlwaysVisible;
	}

	public File getFile(String pageName) {
		return getFileInDirectory(basePath, pageName);
	}

	public PageInfo getCurrentPage() {
		return currentArticle.getLayout();
	}

	/**
	 * Out-of-range indexes return false. A group is flagged when its first page has a spread.
	 */
	public boolean isGroupFlagged(int groupIndex) {
		if (groupIndex < pageGroups.size()) {
			return pageGroups.get(groupIndex).getPage(0).hasSpread();
		}
		return false;
	}

	public String getArticlePath(ArticleSummary article) {
		return String.format("%s/%s", issueId, article.getPageName());
	}

	public String getPagePath(PageInfo pageInfo) {
		return String.format("%s/%s", issueId, pageInfo.getPageName());
	}

	/**
	 * The page must have content items. Interstitial pages have none, so passing one fails at
	 * get(0).
	 */
	public void setCurrentPage(PageInfo pageInfo) {
		((IssueManager) IssueManager.getInstance()).forwardStatus(this, pageInfo);
		setCurrentArticle(pageInfo.getContentItems().get(0));
	}

	/**
	 * The argument indexes pages, not page groups. Values past the last page are ignored.
	 */
	public void showPage(int groupIndex) {
		if (groupIndex < pages.size()) {
			setCurrentPage(pages.get(groupIndex));
		}
	}

	/**
	 * Re-parses the issue from disk instead of copying fields, so the current article, article
	 * index and interstitial order start fresh. Returns null when the JSON cannot be parsed.
	 */
	@Override
	public Issue clone() {
		try {
			Issue issue = new Issue(basePath);
			if (issue.hasArticlesJson()) issue.loadArchive();
			return issue;
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Could not parse '" + basePath + "/OPS/cciobjects.json'", e);
			return null;
		}
	}
}
