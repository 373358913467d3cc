/*
 * Holds a bookmark folder: a label, an optional creation-date string, a collapsed flag and a
 * mutable list of Bookmark items, all set through plain setters.
 */
package app.article;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookmarkFolder {
	private String mLabel;
	/**
	 * Stays null until setCreateDate or setCreateDateFromDate runs, since the constructor leaves
	 * it unset.
	 */
	private String mCreateDate;
	private boolean mCollapsed;
	private List<Bookmark> items;

	public BookmarkFolder(String title) {
		this.mCollapsed = false;
		this.items = new ArrayList<Bookmark>();
		this.mLabel = title;
	}

	public String getCreateDate() {
		return this.mCreateDate;
	}

	public List<Bookmark> getItems() {
		return this.items;
	}

	public String getLabel() {
		return this.mLabel;
	}

	public boolean isCollapsed() {
		return this.mCollapsed;
	}

	/**
	 * Fields are joined with no separators, so a new folder titled "News" gives
	 * "mLabel=NewsmCreateDate=nullmCollapsed=falseitems=[]".
	 */
	public String toString() {
		String retVString = "";
		retVString += "mLabel=" + this.mLabel;
		retVString += "mCreateDate=" + this.mCreateDate;
		retVString += "mCollapsed=" + this.mCollapsed;
		retVString += "items=" + this.items;
		return retVString;
	}

	public void setCreateDate(String date) {
		this.mCreateDate = date;
	}

	public void setLabel(String label) {
		this.mLabel = label;
	}

	public void setCreateDateFromDate(Date date) {
		// HH is the 0–23 hour field and Z writes an offset such as +0100. The default time zone
		// and locale apply.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		this.mCreateDate = sdf.format(date);
	}

	public void setCollapsed(boolean collapse) {
		this.mCollapsed = collapse;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show through getItems.
	 */
	public void setItems(List<Bookmark> itemsA) {
		this.items = itemsA;
	}
}
