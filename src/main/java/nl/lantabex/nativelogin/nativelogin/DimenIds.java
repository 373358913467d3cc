package nl.lantabex.nativelogin.nativelogin;

/**
 * Dimension ids of the sign-in screens, as built into R.
 */
public final class DimenIds {
    public static final int MijnMediaMargin = R.dimen.MijnMediaMargin;
}
