/*
 * Each constant copies its R.layout value when the class is initialised, so code can refer to the
 * five sign-in layouts through this class instead of R.
 */
package nl.lantabex.nativelogin.nativelogin;

/**
 * Layout ids of the sign-in screens, as built into R.
 */
public final class LayoutIds {
    public static final int activity_register_new_user = R.layout.activity_register_new_user;
    public static final int activity_register_user_success = R.layout.activity_register_user_success;
    public static final int activity_web = R.layout.activity_web;
    public static final int social_options = R.layout.social_options;
    public static final int social_options_standalone = R.layout.social_options_standalone;
}
