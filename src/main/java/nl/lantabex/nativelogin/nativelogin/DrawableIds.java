package nl.lantabex.nativelogin.nativelogin;

/**
 * Drawable ids of the sign-in screens, as built into R.
 */
public final class DrawableIds {
    public static final int arrow_grey = R.drawable.arrow_grey;
    public static final int checkbox_green = R.drawable.checkbox_green;
    public static final int ic_error = R.drawable.ic_error;
}
