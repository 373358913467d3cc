package sdk.reader.ui.res;

import com.trab.news.R;

public final class Drawables {
    public static final int home = R.drawable.home;
    public static final int ic_plus = R.drawable.ic_plus;
    public static final int ic_closeplus = R.drawable.ic_closeplus;
}
