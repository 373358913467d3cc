/*
 * Holds a dimension resource id, not its value, under a plain constant.
 */
package sdk.reader.ui.res;

import com.trab.news.R;

public final class Sizes {
    public static final int thumbnail_item_height_factor = R.dimen.thumbnail_item_height_factor;
}
