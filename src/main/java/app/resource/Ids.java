/*
 * Maps names to int values, mostly as blank finals set in the static block; pageview is the only
 * constant variable, so its value is inlined into callers.
 */
package app.resource;

public final class Ids
{
	public static final int archive;
	public static final int bookmark;
	public static final int n_article_menu;
	public static final int n_article_menu_port;
	public static final int n_pageview;
	public static final int navigationlisttoggle;
	/**
	 * Layouts declares pageview and n_pageview too, with 2131558566 and 2131558547, so only the
	 * class qualifier decides which number a caller reads.
	 */
	public static final int pageview = 2131623945;
	public static final int showpageview;

	// Assigned at class initialization, so these are not compile-time constants.
	static
	{
		archive = 2131623936;
		bookmark = 2131623937;
		n_article_menu = 2131623941;
		n_article_menu_port = 2131623942;
		n_pageview = 2131623943;
		navigationlisttoggle = 2131623944;
		showpageview = 2131623946;
	}
}
