/*
 * Parses one page's JSON object into its resource sizes, thumbnail and background references, and
 * layout attributes, computing byte totals and an aspect ratio once in the constructor. Callers
 * fill in the page number and content items afterwards through setPageNumber and addContentItem.
 * Getters hand out the live map, key set and list, so changes made through them alter this page.
 */
package app.article;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageInfo
{
    private String              id;
    private int                 pageNumber;
    private String              thumbnailReference   = null;
    private String              backgroundReference  = null;
    private boolean             hasSpread;
    private String              span;
    private long                objectWidth;
    private long                objectHeight;
    private String              layoutDeskContent;
    private String              pageName;
    private String              page;
    private double              aspectRatio;
    private List<ArticleSummary> contentItems = new ArrayList();
    private Map<String,Long>    resourceSizes = new HashMap();
    /**
     * Sum and largest value of resourceSizes, kept in step by the constructor; the thumbnail's
     * size is excluded from both.
     */
    private long                totalResourceBytes = 0L;
    private long                maxResourceBytes = 0L;

    /**
     * Throws JSONException when a required key such as id, resources, attributes or content is
     * missing. A resource size that isn't numeric throws NumberFormatException from
     * Long.parseLong.
     */
    public PageInfo(JSONObject pageObject) throws JSONException
    {
        this.aspectRatio = 0.0D;
        this.id = pageObject.getString("id");
        JSONObject resObj = pageObject.getJSONObject("resources");
        Iterator i = resObj.keys();

        String res;
        long bytes;
        while(i.hasNext())
        {
            res = (String)i.next();
            bytes = Long.parseLong(resObj.getString(res));
            if(!this.resourceSizes.containsKey(res))
            {
                this.resourceSizes.put(res,bytes);
                this.totalResourceBytes += bytes;
                this.maxResourceBytes = Math.max(this.maxResourceBytes,bytes);
            }
        }

        JSONObject attrObj = pageObject.getJSONObject("attributes");
        JSONArray contentArray = pageObject.getJSONArray("content");

        for(int index = 0; index < contentArray.length(); ++index)
        {
            JSONObject obj = contentArray.getJSONObject(index);
            if(obj.getString("kind").equals("Thumbnail"))
            {
                // When several Thumbnail items appear, the last one's reference is kept, though
                // each of them is zeroed in the map.
                this.thumbnailReference = obj.getString("reference");
                if((this.thumbnailReference != null) && !(this.thumbnailReference.isEmpty()))
                {
                    // Counts the thumbnail as zero bytes. Example: resources a=100 and t=300 give
                    // a total of 400 and a max of 300; a thumbnail t drops the total to 100 and
                    // rescans the map for a max of 100. A reference not among the resources is
                    // added at zero and leaves the totals alone.
                    Long previous = this.resourceSizes.put(this.thumbnailReference,0L);
                    if(previous != null)
                    {
                        this.totalResourceBytes -= previous;
                        this.maxResourceBytes = 0L;
                        for(long size : this.resourceSizes.values())
                        {
                            this.maxResourceBytes = Math.max(this.maxResourceBytes,size);
                        }
                    }
                }
            }

            // Only a Background item with exactly that reqWidth string is taken; the last match
            // wins, and with no match the reference stays null.
            if("Background".equalsIgnoreCase(obj.getString("type")) && "1067".equals(obj.getString("reqWidth")))
            {
                this.backgroundReference = obj.getString("reference");
            }
        }

        this.hasSpread = attrObj.has("SpreadPageName") && attrObj.getString("SpreadPageName").length() > 0;
        this.span = attrObj.optString("Span");
        this.objectWidth = attrObj.getLong("ObjectWidth");
        this.objectHeight = attrObj.getLong("ObjectHeight");
        this.layoutDeskContent = attrObj.getString("LayoutDeskCont");
        // An empty or absent Span becomes null, so callers need to test for null only.
        if((this.span != null) && this.span.isEmpty())
        {
            this.span = null;
        }

        // Example: 768 by 1024 gives 0.75; a zero height gives Infinity or NaN, because double
        // division doesn't throw.
        this.aspectRatio = (double)this.objectWidth / (double)this.objectHeight;
        this.pageName = attrObj.has("PageNameCont") ? attrObj.getString("PageNameCont") : "";
        // Falls back to the required Name attribute when PageNameCont is absent or empty.
        if((this.pageName == null) || this.pageName.isEmpty())
        {
            this.pageName = attrObj.getString("Name");
        }

        // page stays null when the attribute is absent.
        if(attrObj.has("Page"))
        {
            this.page = attrObj.getString("Page");
        }

    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    public double getAspectRatio()
    {
        return this.aspectRatio;
    }

    public Map<String,Long> getResourceSizes()
    {
        return this.resourceSizes;
    }

    public Set<String> getResourceNames()
    {
        return this.resourceSizes.keySet();
    }

    public long getObjectHeight()
    {
        return this.objectHeight;
    }

    public String getId()
    {
        return this.id;
    }

    public int getPageNumber()
    {
        return this.pageNumber;
    }

    public String getLayoutDeskContent()
    {
        return this.layoutDeskContent;
    }

    public String getBackgroundReference()
    {
        return this.backgroundReference;
    }

    public String getPage()
    {
        return this.page;
    }

    public long getTotalResourceBytes()
    {
        return this.totalResourceBytes;
    }

    public long getMaxResourceBytes()
    {
        return this.maxResourceBytes;
    }

    public String getSpan()
    {
        return this.span;
    }

    public String getPageName()
    {
        return this.pageName;
    }

    public String getThumbnailReference()
    {
        return this.thumbnailReference;
    }

    public long getObjectWidth()
    {
        return this.objectWidth;
    }

    public boolean hasSpread()
    {
        return this.hasSpread;
    }

    public void addContentItem(ArticleSummary item)
    {
        this.contentItems.add(item);
    }

    public List<ArticleSummary> getContentItems()
    {
        return this.contentItems;
    }
}
