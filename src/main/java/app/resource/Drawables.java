/*
 * Copies drawable resource ids from the generated R class into constants under app.resource.
 */
package app.resource;

import com.trab.news.R;

/**
 * Drawable resources.
 */
public final class Drawables {
	/**
	 * NewArticleViewActivity sets this as the up indicator when the custom home button setting is
	 * on.
	 */
	public static final int home = R.drawable.home;
	/**
	 * Shown on the floating root button while its menu is open.
	 */
	public static final int ic_closeplus = R.drawable.ic_closeplus;
	/**
	 * Restored on the floating root button when its menu collapses.
	 */
	public static final int ic_plus = R.drawable.ic_plus;
	public static final int scrubber_background = R.drawable.scrubber_background;
	public static final int thumbnail_border = R.drawable.thumbnail_border;
	public static final int thumbnail_border_invisible = R.drawable.thumbnail_border_invisible;
	public static final int thumbnail_overlay = R.drawable.thumbnail_overlay;
	public static final int fullscreen_controller_closing = R.drawable.fullscreen_controller_closing;
	public static final int fullscreen_controller_expanding = R.drawable.fullscreen_controller_expanding;
	public static final int ic_menu_navigation = R.drawable.ic_menu_navigation;
	public static final int ic_menu_navigation_selected = R.drawable.ic_menu_navigation_selected;
	public static final int ic_tab_article_index_expandable = R.drawable.ic_tab_article_index_expandable;
	public static final int ic_tab_article_index_expanded = R.drawable.ic_tab_article_index_expanded;
	public static final int round_border_background = R.drawable.round_border_background;
}
