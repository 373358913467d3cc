package app.resource;

import com.trab.news.R;

/**
 * Drawable resources.
 */
public final class Drawables {
	public static final int home = R.drawable.home;
	public static final int ic_closeplus = R.drawable.ic_closeplus;
	public static final int ic_plus = R.drawable.ic_plus;
	public static final int scrubber_background = R.drawable.scrubber_background;
	public static final int thumbnail_border = R.drawable.thumbnail_border;
	public static final int thumbnail_border_invisible = R.drawable.thumbnail_border_invisible;
	public static final int thumbnail_overlay = R.drawable.thumbnail_overlay;
}
