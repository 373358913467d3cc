/*
 * Exposes the dialog theme style id as a constant.
 */
package app.resource;

import com.trab.news.R;

/**
 * Style resources.
 */
public final class Styles {
	public static final int CCIAppTheme_AppCompat_Dialog = R.style.CCIAppTheme_AppCompat_Dialog;
}
