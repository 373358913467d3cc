/*
 * Holds named int values in two forms: fields given a literal where they are declared, which Java
 * treats as constant variables and inlines into any class that reads them, and blank finals filled
 * in by the static block, which callers fetch from this class at run time. Reading a blank final
 * triggers initialization of Dimens, while reading an inline constant does not. No two fields here
 * share a value, and in declaration order the values rise across both forms. For example,
 * days_before_issue_auto_delete gets 2131427334, which falls between cancel_button_image_alpha
 * (2131427332) and default_underline_indicator_fade_delay (2131427335).
 */
package app.resource;

public final class Dimens
{
	public static final int abc_config_activityDefaultDur = 2131427328;
	public static final int abc_config_activityShortDur = 2131427329;
	public static final int bottom_sheet_slide_duration = 2131427331;
	public static final int cancel_button_image_alpha = 2131427332;
	/**
	 * As a blank final this needs exactly one assignment in the static block, and it cannot be a
	 * switch case label the way a literal-initialised field here can.
	 */
	public static final int days_before_issue_auto_delete;
	public static final int default_underline_indicator_fade_delay = 2131427335;
	public static final int default_underline_indicator_fade_length;
	public static final int design_snackbar_text_max_lines = 2131427337;
	public static final int issue_overview_browse_animation_time = 2131427342;
	public static final int issue_preview_landscape_gutter_width;
	public static final int location_indicator_timeout;
	public static final int max_col_for_bookmark_in_archive_landscape;
	public static final int max_col_for_bookmark_in_archive_portrait;
	public static final int max_col_for_thumbnail_in_row_landscape;
	public static final int max_col_for_thumbnail_in_row_portrait;
	/**
	 * min_location_percent_width (2131427349) and network_request_timeout_limit (2131427360) leave
	 * a gap that no field in this class uses.
	 */
	public static final int min_location_percent_width;
	public static final int network_request_timeout_limit;
	public static final int share_image_content_width;
	public static final int status_bar_notification_info_maxnum = 2131427363;
	public static final int top_menu_timeout = 2131427364;
	public static final int y_increment_for_bookmark_in_archive;

	// Assigned at class initialization, so these are not compile-time constants.
	static
	{
		days_before_issue_auto_delete = 2131427334;
		default_underline_indicator_fade_length = 2131427336;
		issue_preview_landscape_gutter_width = 2131427343;
		location_indicator_timeout = 2131427344;
		max_col_for_bookmark_in_archive_landscape = 2131427345;
		max_col_for_bookmark_in_archive_portrait = 2131427346;
		max_col_for_thumbnail_in_row_landscape = 2131427347;
		max_col_for_thumbnail_in_row_portrait = 2131427348;
		min_location_percent_width = 2131427349;
		network_request_timeout_limit = 2131427360;
		share_image_content_width = 2131427361;
		y_increment_for_bookmark_in_archive = 2131427365;
	}
}
