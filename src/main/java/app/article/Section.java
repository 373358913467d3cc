/*
 * Groups article summaries under a titled, colored section with a sort order. addArticle appends,
 * so getArticles returns the live list in insertion order.
 */
package app.article;

import java.util.ArrayList;
import java.util.List;

public class Section {
	private int order;
	private String title;
	private String color;
	private List<ArticleSummary> articles = new ArrayList<ArticleSummary>();

	public void setOrder(int order) {
		this.order = order;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getOrder() {
		return order;
	}
	public String getTitle() {
		return title;
	}

	public void addArticle(ArticleSummary absy) {
		articles.add(absy);
	}
	public String getColor() {
		return color;
	}

	public List<ArticleSummary> getArticles() {
		return articles;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
