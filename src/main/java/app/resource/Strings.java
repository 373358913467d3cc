/*
 * Gives each named string entry an int value. The first group carries its literal on the
 * declaration, so Java inlines it into whatever reads it. The second group is blank finals whose
 * values come from the static block at class initialization. The two groups interleave without
 * collision: every static-block value lands in a gap between literal ones, and each group rises in
 * declaration order. For example, add_bookmark_title gets 2131820581, between
 * add_bookmark_dialog_title (2131820580) and administer (2131820582). Moving a field from one
 * group to the other changes whether callers must be recompiled to see a new value.
 */
package app.resource;

/**
 * String resources.
 */
public final class Strings
{
	/**
	 * Fields in this run can appear in switch case labels, and reading them does not initialize
	 * Strings.
	 */
	public static final int abc_action_bar_home_description = 2131820544;
	public static final int abc_action_bar_up_description = 2131820545;
	public static final int abc_action_menu_overflow_description = 2131820546;
	public static final int abc_action_mode_done = 2131820547;
	public static final int abc_activity_chooser_view_see_all = 2131820548;
	public static final int abc_activitychooserview_choose_application = 2131820549;
	public static final int abc_capital_off = 2131820550;
	public static final int abc_capital_on = 2131820551;
	public static final int abc_search_hint = 2131820562;
	public static final int abc_searchview_description_clear = 2131820563;
	public static final int abc_searchview_description_query = 2131820564;
	public static final int abc_searchview_description_search = 2131820565;
	public static final int abc_searchview_description_submit = 2131820566;
	public static final int abc_searchview_description_voice = 2131820567;
	public static final int abc_shareactionprovider_share_with = 2131820568;
	public static final int abc_shareactionprovider_share_with_application = 2131820569;
	public static final int abc_toolbar_collapse_description = 2131820570;
	public static final int about = 2131820571;
	public static final int about__menu_item_title = 2131820572;
	public static final int about_message = 2131820573;
	public static final int about_ok = 2131820574;
	public static final int about_title = 2131820575;
	public static final int addBookmark = 2131820578;
	public static final int add_bookmark_dialog_button = 2131820579;
	public static final int add_bookmark_dialog_title = 2131820580;
	public static final int administer = 2131820582;
	public static final int administration_edit_menu = 2131820583;
	public static final int administration_menu_item_title = 2131820584;
	public static final int administration_offline_title = 2131820585;
	public static final int administration_partly_downloaded = 2131820586;
	public static final int administration_pause_download = 2131820587;
	public static final int administration_resume_download = 2131820588;
	public static final int administration_show = 2131820589;
	public static final int administration_title = 2131820590;
	public static final int app_name = 2131820591;
	public static final int appbar_scrolling_view_behavior = 2131820592;
	public static final int archive_add_new_category = 2131820593;
	/**
	 * The archive entries alternate forms. The literals 2131820594 to 2131820597 come first.
	 * archive_bookmark_delete_text and archive_bookmark_delete_title take 2131820598 and
	 * 2131820599 in the static block. The literals then resume at 2131820600 and 2131820601, and
	 * archive_bookmark_open_dialog_* fill 2131820602 to 2131820604.
	 */
	public static final int archive_bookmark_delete_dialog_message_multiple = 2131820594;
	public static final int archive_bookmark_delete_dialog_message_single = 2131820595;
	public static final int archive_bookmark_delete_dialog_title_multiple = 2131820596;
	public static final int archive_bookmark_delete_dialog_title_single = 2131820597;
	public static final int archive_bookmark_dialog_delete_cancel = 2131820600;
	public static final int archive_bookmark_dialog_delete_ok = 2131820601;
	/**
	 * archive_cancel_menu (2131820605) and archive_delete_menu (2131820610) bracket the four
	 * static-block archive_delete_dialog_* values, 2131820606 to 2131820609.
	 */
	public static final int archive_cancel_menu = 2131820605;
	public static final int archive_delete_menu = 2131820610;
	public static final int archive_edit_menu = 2131820611;
	public static final int archive_goto_issue = 2131820612;
	public static final int archive_new_category_title_hint = 2131820613;
	public static final int article_index_row_new_text = 2131820616;
	public static final int article_list = 2131820617;
	public static final int bookmarks = 2131820626;
	public static final int bookmarks_menu_item_title = 2131820627;
	public static final int bottom_sheet_behavior = 2131820628;
	public static final int cancel = 2131820630;
	public static final int category_title = 2131820632;
	/**
	 * These twelve fields form four groups of three: description, reason and recovery_suggestion.
	 * Their literal values run consecutively from 2131820633 to 2131820644.
	 */
	public static final int cci_enews_error_during_issue_downloading_failed_description = 2131820633;
	public static final int cci_enews_error_during_issue_downloading_failed_reason = 2131820634;
	public static final int cci_enews_error_during_issue_downloading_failed_recovery_suggestion = 2131820635;
	public static final int cci_enews_networking_error_cciobjects_json_download_404_failed_description = 2131820636;
	public static final int cci_enews_networking_error_cciobjects_json_download_404_failed_reason = 2131820637;
	public static final int cci_enews_networking_error_cciobjects_json_download_404_failed_recovery_suggestion = 2131820638;
	public static final int cci_enews_networking_error_cciobjects_json_download_failed_description = 2131820639;
	public static final int cci_enews_networking_error_cciobjects_json_download_failed_reason = 2131820640;
	public static final int cci_enews_networking_error_cciobjects_json_download_failed_recovery_suggestion = 2131820641;
	public static final int cci_enews_networking_error_file_download_failed_description = 2131820642;
	public static final int cci_enews_networking_error_file_download_failed_reason = 2131820643;
	public static final int cci_enews_networking_error_file_download_failed_recovery_suggestion = 2131820644;
	public static final int character_counter_pattern = 2131820647;
	/**
	 * The confirm_delete entries are split between the two forms. confirm_delete_cancel
	 * (2131820696) and confirm_delete_ok (2131820699) come from the static block. They sit between
	 * this literal 2131820695, the literals 2131820697 and 2131820698 for the two message fields,
	 * and confirm_delete_title at 2131820700.
	 */
	public static final int config_menu_for_user_title = 2131820695;
	public static final int confirm_delete_message_issues = 2131820697;
	public static final int confirm_delete_message_one_issue = 2131820698;
	public static final int confirm_delete_title = 2131820700;
	public static final int delete = 2131820704;
	/**
	 * The download_failed_* values (2131820707 to 2131820709) and
	 * download_progress_notification_type (2131820710) come from the static block and lie just
	 * below this literal 2131820712.
	 */
	public static final int downloaded = 2131820712;
	/**
	 * The four downloading_* entries continue from here in the static block, with the values
	 * 2131820714 to 2131820717.
	 */
	public static final int downloaded_menu_item_title = 2131820713;
	public static final int home_activity_action_string = 2131820755;
	public static final int in_app_public_key = 2131820758;
	public static final int index = 2131820759;
	public static final int invalid_oauth_callback_message = 2131820760;
	public static final int invalid_oauth_callback_title = 2131820761;
	public static final int issues = 2131820762;
	public static final int issues_menu_item_title = 2131820763;
	/**
	 * The numbered portal keys are literals from 2131820766 to 2131820770. The unnumbered
	 * key_pref_portal_url is a blank final set to 2131820765, one below the first of them.
	 */
	public static final int key_pref_portal_url_1 = 2131820766;
	public static final int key_pref_portal_url_2 = 2131820767;
	public static final int key_pref_portal_url_3 = 2131820768;
	public static final int key_pref_portal_url_4 = 2131820769;
	public static final int key_pref_portal_url_5 = 2131820770;
	public static final int list_bookmark_dialog_Cancel = 2131820771;
	public static final int list_bookmark_dialog_Ok = 2131820772;
	public static final int list_bookmark_dialog_add_category = 2131820773;
	public static final int list_bookmark_dialog_desc_title = 2131820774;
	public static final int navigation_drawer_close = 2131820841;
	public static final int navigation_drawer_open = 2131820842;
	public static final int navigation_toggle_menu_item_title = 2131820843;
	public static final int news = 2131820844;
	public static final int news_menu_item_title = 2131820845;
	/**
	 * no_email_client and no_facebook_client take 2131820848 and 2131820849 in the static block,
	 * right below this literal 2131820850.
	 */
	public static final int no_internet_ok = 2131820850;
	public static final int no_internet_title = 2131820851;
	public static final int no_primary_external_mount_message = 2131820852;
	public static final int no_primary_external_mount_ok = 2131820853;
	public static final int no_primary_external_mount_title = 2131820854;
	public static final int not_initialized_message = 2131820856;
	public static final int ok = 2131820859;
	/**
	 * This literal 2131820875 is followed by opening_message and opening_title at 2131820876 and
	 * 2131820877 from the static block. The literal 2131820878 comes next, then
	 * page_view_custome_title at 2131820879 from the static block, then the literal 2131820880.
	 */
	public static final int openArchive = 2131820875;
	public static final int page_view_back_menu = 2131820878;
	public static final int page_view_menu_article_title = 2131820880;
	public static final int please_wait = 2131820887;
	public static final int portal_nav_bar_title = 2131820888;
	public static final int profile = 2131820892;
	public static final int profile_menu_item_title = 2131820893;
	public static final int select_issues_title = 2131820909;
	public static final int select_issues_title_one_selected = 2131820910;
	public static final int select_issues_title_selected = 2131820911;
	/**
	 * The settings literals end at 2131820918. The four share* blank finals take 2131820919 to
	 * 2131820922, and show_page_view_menu_title resumes the literals at 2131820923.
	 */
	public static final int settings = 2131820916;
	public static final int settings_menu_item_title = 2131820917;
	public static final int settings_title = 2131820918;
	public static final int show_page_view_menu_title = 2131820923;
	public static final int status_bar_notification_info_overflow = 2131820928;
	public static final int user_settings_auto_del_title = 2131820940;
	public static final int user_settings_auto_delete_expiry_date_key = 2131820941;
	/**
	 * This is the largest literal in the class; the largest static-block value, 2131820937 for
	 * unknown_social_media, is below it.
	 */
	public static final int user_settings_title = 2131820942;

	/**
	 * From here every field is a blank final. Each needs exactly one assignment in the static
	 * block below, and none can be used as a switch case label.
	 */
	public static final int add_bookmark_title;
	public static final int archive_bookmark_delete_text;
	public static final int archive_bookmark_delete_title;
	public static final int archive_bookmark_open_dialog_cancel;
	public static final int archive_bookmark_open_dialog_download;
	public static final int archive_bookmark_open_dialog_message;
	public static final int archive_delete_dialog_cancel;
	public static final int archive_delete_dialog_delete;
	public static final int archive_delete_dialog_message;
	public static final int archive_delete_dialog_title;
	public static final int archive_view_title;
	public static final int archive_view_title_on_edit;
	public static final int category_alert_dialog_warning_description;
	public static final int confirm_delete_cancel;
	public static final int confirm_delete_ok;
	public static final int download_failed_message;
	public static final int download_failed_ok;
	public static final int download_failed_title;
	public static final int download_progress_notification_type;
	public static final int downloading_cancel;
	public static final int downloading_initial_title;
	public static final int downloading_message;
	public static final int downloading_title;
	public static final int floating_button_collapsed;
	public static final int floating_button_open;
	/**
	 * image_gallery_image_scale_type (2131820757) falls between the literals in_app_public_key
	 * (2131820758) and home_activity_action_string (2131820755).
	 */
	public static final int image_gallery_image_scale_type;
	public static final int key_pref_portal_url;
	public static final int list_bookmark_dialog_title;
	public static final int no_email_client;
	public static final int no_facebook_client;
	public static final int opening_message;
	public static final int opening_title;
	public static final int page_view_custome_title;
	public static final int portal_url;
	public static final int section_tab_custom_font;
	public static final int send_email;
	public static final int share;
	public static final int share_article_text;
	public static final int share_content_link;
	public static final int share_text;
	public static final int thumbnail_page_info;
	public static final int unknown_social_media;

	// Assigned at class initialization, so these are not compile-time constants.
	static
	{
		// The assignments follow the declaration order above, and each value is distinct from
		// every literal in the class. A new value must not reuse one already taken by either
		// group.
		add_bookmark_title = 2131820581;
		archive_bookmark_delete_text = 2131820598;
		archive_bookmark_delete_title = 2131820599;
		archive_bookmark_open_dialog_cancel = 2131820602;
		archive_bookmark_open_dialog_download = 2131820603;
		archive_bookmark_open_dialog_message = 2131820604;
		archive_delete_dialog_cancel = 2131820606;
		archive_delete_dialog_delete = 2131820607;
		archive_delete_dialog_message = 2131820608;
		archive_delete_dialog_title = 2131820609;
		archive_view_title = 2131820614;
		archive_view_title_on_edit = 2131820615;
		category_alert_dialog_warning_description = 2131820631;
		confirm_delete_cancel = 2131820696;
		confirm_delete_ok = 2131820699;
		download_failed_message = 2131820707;
		download_failed_ok = 2131820708;
		download_failed_title = 2131820709;
		download_progress_notification_type = 2131820710;
		downloading_cancel = 2131820714;
		downloading_initial_title = 2131820715;
		downloading_message = 2131820716;
		downloading_title = 2131820717;
		floating_button_collapsed = 2131820737;
		floating_button_open = 2131820738;
		image_gallery_image_scale_type = 2131820757;
		key_pref_portal_url = 2131820765;
		list_bookmark_dialog_title = 2131820775;
		no_email_client = 2131820848;
		no_facebook_client = 2131820849;
		opening_message = 2131820876;
		opening_title = 2131820877;
		page_view_custome_title = 2131820879;
		portal_url = 2131820889;
		section_tab_custom_font = 2131820906;
		send_email = 2131820913;
		share = 2131820919;
		share_article_text = 2131820920;
		share_content_link = 2131820921;
		share_text = 2131820922;
		thumbnail_page_info = 2131820932;
		// Ends the static block; until this block has run, other classes cannot read any blank
		// final in Strings, because the first such read runs the block.
		unknown_social_media = 2131820937;
	}
}
