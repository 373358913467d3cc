/*
 * Holds one article's summary parsed from JSON, plus an index, page layout and section that are
 * set afterwards. The JSON constructor needs the keys id, resources, content and attributes, and a
 * missing one throws JSONException. The no-argument constructor creates an empty placeholder with
 * no id or resources, which isPlaceholder reports.
 */
package app.article;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleSummary {
	private int index;
	private PageInfo layout;
    /**
     * Maps each resource name to its size as parsed from the JSON string value.
     */
    private Map<String, Long> resourceSizes = new HashMap<String, Long>();
    private long totalSize = 0;
    private long maxSize = 0;
	private boolean placeholder;
	private Section section;
	private String articleId;
	private String articleHeader;
	private String textReference;
	private String contextualReference;
	private String headline;
	private String subHead;
	private String pageName;
	
	public ArticleSummary(JSONObject json) throws JSONException {
		placeholder = false;
		articleId = json.getString("id");
        if (json.has("articleHeader")) { articleHeader = json.getString("articleHeader"); }
        // Each size string goes through Long.parseLong; totalSize sums the sizes and maxSize keeps
        // the largest. For example, sizes 100 and 250 give a total of 350 and a maximum of 250.
        JSONObject resources = json.getJSONObject("resources");
        Iterator<String> names = resources.keys();
        while(names.hasNext()) {
            String resourceName = names.next();
            String resourceSize = resources.getString(resourceName);
            long size = Long.parseLong(resourceSize);
            if (!resourceSizes.containsKey(resourceName)) {
                resourceSizes.put(resourceName, size);
                totalSize += size;
                maxSize = Math.max(maxSize, size);
            }
        }
		// kind Text sets textReference and type Contextual sets contextualReference; when several
		// entries match, the last one wins. Every entry needs both keys, or getString throws.
		JSONArray contents = json.getJSONArray("content");
		for(int i = 0; i < contents.length(); i++){
			JSONObject content = contents.getJSONObject(i);
			if(content.getString("kind").equals("Text")){
				textReference = content.getString("reference");
			}
			if(content.getString("type").equals("Contextual")){
				contextualReference = content.getString("reference");
			}
		}		
		JSONObject attributes = json.getJSONObject("attributes");
		if(attributes.has("Headline")){
			headline = attributes.getString("Headline");
		}
		if(attributes.has("SubHead")){
			subHead = attributes.getString("SubHead");
		}
		// Joins PageNameCont and Name with a slash, using empty text for a missing key. Only Name
		// "A3" gives "/A3", and neither key gives "/".
		pageName = String.format("%s/%s", attributes.has("PageNameCont") ? attributes.getString("PageNameCont") : "",
										  attributes.has("Name") ? attributes.getString("Name") : "");
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public Map<String, Long> getResourceSizes() {return resourceSizes;}
    public Set<String> getResourceNames() {return resourceSizes.keySet();}

	public Section getSection() {
		return section;
	}

	public String getHeadline() {
		return headline;
	}
	
	public String getArticleHeader() {
		return articleHeader;
	}
	
	public String getTextReference() {
		return textReference;
	}
	
	public String getArticleId() {
		return articleId;
	}

	public String getContextualReference() {
		return contextualReference;
	}
	
	public int getIndex() {
		return this.index;
	}

	public PageInfo getLayout() {
		return layout;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getMaxSize() {
		return maxSize;
	}

	public String getPageName() {
		return pageName;
	}
	public boolean isPlaceholder() {
		return placeholder;
	}

	public void setLayout(PageInfo layout) {
		this.layout = layout;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public String getSubHead() {
		return subHead;
	}
	
	/**
	 * Placeholder entry: every reference field stays null and both sizes stay 0.
	 */
	public ArticleSummary() {
        placeholder = true;
        }
}
