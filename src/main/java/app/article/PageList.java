/*
 * Ordered, mutable list of PageInfo pages with index access and a lookup from page number to
 * position.
 */
package app.article;

import java.util.ArrayList;
import java.util.List;

public class PageList implements Cloneable
{
    private List<PageInfo> pages;

    public PageList()
    {
        this.pages = new ArrayList();
    }

    /**
     * Copies the other list's page references, so both lists then share the same PageInfo objects.
     */
    public void addAllPages(PageList pages)
    {
        this.pages.addAll(pages.pages);
    }

    public PageInfo getPage(int index)
    {
        return this.pages.get(index);
    }

    public int getSize()
    {
        return this.pages.size();
    }

    public void addPage(PageInfo page)
    {
        this.pages.add(page);
    }

    public List<PageInfo> getPages()
    {
        return this.pages;
    }

    /**
     * An index at or past the end is ignored; a negative index still throws from ArrayList.
     */
    public void removePage(int index)
    {
        if(index < this.pages.size())
        {
            this.pages.remove(index);
        }
    }

    public void insertPage(int index,PageInfo pageInfo)
    {
        this.pages.add(index,pageInfo);
    }

    public void clearPages()
    {
        this.pages.clear();
    }

    /**
     * Linear scan that returns the first position whose page number matches, or -1 when none does.
     */
    public int indexOfPageNumber(int pageNumber)
    {
        for(int i = 0; i < this.pages.size(); ++i)
        {
            if(this.pages.get(i).getPageNumber() == pageNumber)
            {
                return i;
            }
        }

        return -1;
    }
}
