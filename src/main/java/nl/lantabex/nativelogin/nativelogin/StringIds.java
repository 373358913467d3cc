/*
 * Holds named int constants with fixed values that callers read as static fields. Each is a
 * compile-time constant, so its number is copied into every class that uses it.
 */
package nl.lantabex.nativelogin.nativelogin;

/**
 * Final with only static fields, so it cannot be subclassed and an instance would carry no state.
 */
public final class StringIds {
    /**
     * Because these values are inlined at compile time, editing a number here does not reach
     * classes already compiled against the old one; rebuild every caller after a change.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    public static final int app_name = 2131820591;
    public static final int appbar_scrolling_view_behavior = 2131820592;
    public static final int bottom_sheet_behavior = 2131820628;
    public static final int character_counter_content_description = 2131820645;
    public static final int character_counter_pattern = 2131820647;
    /**
     * com_facebook_device_auth_instructions is also a field in ViewIds, with a different value, so
     * the class prefix decides which number is used. Both are plain ints, so the compiler will not
     * flag one passed where the other is meant.
     */
    public static final int com_facebook_device_auth_instructions = 2131820653;
    public static final int com_facebook_image_download_unknown_error = 2131820654;
    public static final int com_facebook_internet_permission_error_message = 2131820655;
    public static final int com_facebook_internet_permission_error_title = 2131820656;
    public static final int com_facebook_like_button_liked = 2131820657;
    public static final int com_facebook_like_button_not_liked = 2131820658;
    public static final int com_facebook_loading = 2131820659;
    public static final int com_facebook_loginview_cancel_action = 2131820660;
    public static final int com_facebook_loginview_log_in_button = 2131820661;
    public static final int com_facebook_loginview_log_in_button_continue = 2131820662;
    public static final int com_facebook_loginview_log_in_button_long = 2131820663;
    public static final int com_facebook_loginview_log_out_action = 2131820664;
    public static final int com_facebook_loginview_log_out_button = 2131820665;
    public static final int com_facebook_loginview_logged_in_as = 2131820666;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131820667;
    public static final int com_facebook_send_button_text = 2131820668;
    public static final int com_facebook_share_button_text = 2131820669;
    public static final int com_facebook_smart_device_instructions = 2131820670;
    public static final int com_facebook_smart_device_instructions_or = 2131820671;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131820672;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131820673;
    public static final int com_facebook_smart_login_confirmation_title = 2131820674;
    public static final int com_facebook_tooltip_default = 2131820675;
    public static final int fab_transformation_scrim_behavior = 2131820732;
    public static final int fab_transformation_sheet_behavior = 2131820733;
    public static final int facebook_app_id = 2131820734;
    public static final int fb_login_protocol_scheme = 2131820735;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820751;


    public static final int mtrl_chip_close_icon_content_description = 2131820807;
    public static final int password_toggle_content_description = 2131820881;
    public static final int path_password_eye = 2131820882;
    public static final int path_password_eye_mask_strike_through = 2131820883;
    public static final int path_password_eye_mask_visible = 2131820884;
    public static final int path_password_strike_through = 2131820885;


    public static final int search_menu_title = 2131820905;
    public static final int status_bar_notification_info_overflow = 2131820928;

    /**
     * Down to status_bar_notification_info_overflow the entries are in name order. From here on
     * they are grouped instead, and values are not ordered either: social_login_title is lower
     * than the entry above it. Nothing should assume that neighbouring names have neighbouring
     * numbers.
     */
    public static final int social_login_title = 2131820925;

    public static final int login_title = 2131820777;
    public static final int email_or_passord_not_valid = 2131820719;
    public static final int error_insert_email_or_pass = 2131820726;
    public static final int sign_in = 2131820924;
    public static final int geen_account = 2131820749;
    /**
     * we_plaatsen_geen also exists in ViewIds with a different number; qualify it with the class
     * to get the intended one.
     */
    public static final int we_plaatsen_geen = 2131820946;


    public static final int developer_error_xauthtoken_missing = 2131820705;
    public static final int of_login_met_email = 2131820857;
    public static final int of_verder_met = 2131820858;
    public static final int please_accept_the_terms_and_conditions = 2131820886;
    public static final int something_went_wrong = 2131820926;
    public static final int terms_and_conditions = 2131820931;
    public static final int toon_wachtwoord = 2131820936;

    public static final int registration_generic_error = 2131820903;
    public static final int register_email_not_valid = 2131820895;

    /**
     * Each _formal and _informal field is its own constant with its own value. Nothing in this
     * class links a pair, so code that chooses a variant must name the exact field.
     */
    public static final int register_success_subtitle_formal = 2131820898;
    public static final int register_success_subtitle_informal = 2131820899;

    public static final int forgot_password_copy_informal = 2131820741;
    public static final int forgot_password_sucess_body_informal = 2131820743;
    public static final int forgot_password_sucess_title_informal = 2131820745;
    public static final int forgot_password_title_informal = 2131820747;
    public static final int forgot_pwd = 2131820748;
    public static final int hide_password = 2131820752;

    /**
     * forgot_password_button_send has only this one field. The copy, success body, success title
     * and title each also have an _informal field above.
     */
    public static final int forgot_password_button_send = 2131820739;
    public static final int forgot_password_copy_formal = 2131820740;
    public static final int forgot_password_sucess_body_formal = 2131820742;
    public static final int forgot_password_sucess_title_formal = 2131820744;
    public static final int forgot_password_title_formal = 2131820746;
    public static final int hint_userpassword = 2131820754;
    public static final int hint_useremail = 2131820753;

    public static final int register_title = 2131820902;
    public static final int register_button = 2131820894;
    /**
     * register_success_body, register_success_subtitle and register_success_title each have a
     * formal and an informal field, while register_title and register_button have one field each.
     */
    public static final int register_success_body_formal = 2131820896;
    public static final int register_success_body_informal = 2131820897;
    public static final int register_success_title_formal = 2131820900;
    public static final int register_success_title_informal = 2131820901;
    /**
     * The names here are validation_lenght, validation_capital and validation_numbers, while
     * ViewIds uses uppercase and Uppercase for the matching slot. No suffix-based mapping between
     * the two classes holds for this group.
     */
    public static final int validation_lenght = 2131820944;
    public static final int validation_capital = 2131820943;
    public static final int validation_numbers = 2131820945;

    /**
     * go_to_register_button also exists in ViewIds with a different value; the two are not
     * interchangeable even though both are int.
     */
    public static final int go_to_register_button = 2131820750;

}
