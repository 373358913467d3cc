/*
 * Exposes the media full-screen icon size dimen id as a constant.
 */
package app.core.resources.values;

import com.trab.news.R;

public final class Dimens {
	public static final int	media_full_screen_icon_size	= R.dimen.media_full_screen_icon_size;
}
