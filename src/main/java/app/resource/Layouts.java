/*
 * Gives each named layout entry a distinct int value, split between literals on the declaration
 * and blank finals assigned in the static block. The two forms read the same in source, but they
 * update differently. A changed literal reaches other classes only when those classes are
 * recompiled, because Java inlines constant variables. A changed static-block value is picked up
 * at run time when Layouts is next initialised. The static-block values fill gaps between the
 * literal ones, so both forms together rise in declaration order.
 */
package app.resource;

/**
 * Layout resources. References XML files under layout folder.
 */
public final class Layouts
{
	/**
	 * Constant variables like this run can serve as switch case labels and are read without
	 * initializing Layouts.
	 */
	public static final int abc_action_bar_title_item = 2131558400;
	public static final int abc_action_bar_up_container = 2131558401;
	public static final int abc_action_menu_item_layout = 2131558402;
	public static final int abc_action_menu_layout = 2131558403;
	public static final int abc_action_mode_bar = 2131558404;
	public static final int abc_action_mode_close_item_material = 2131558405;
	public static final int abc_activity_chooser_view = 2131558406;
	public static final int abc_activity_chooser_view_list_item = 2131558407;
	public static final int abc_alert_dialog_button_bar_material = 2131558408;
	public static final int abc_alert_dialog_material = 2131558409;
	public static final int abc_dialog_title_material = 2131558412;
	public static final int abc_expanded_menu_layout = 2131558413;
	public static final int abc_list_menu_item_checkbox = 2131558414;
	public static final int abc_list_menu_item_icon = 2131558415;
	public static final int abc_list_menu_item_layout = 2131558416;
	public static final int abc_list_menu_item_radio = 2131558417;
	public static final int abc_popup_menu_item_layout = 2131558419;
	public static final int abc_screen_content_include = 2131558420;
	public static final int abc_screen_simple = 2131558421;
	public static final int abc_screen_simple_overlay_action_mode = 2131558422;
	public static final int abc_screen_toolbar = 2131558423;
	public static final int abc_search_dropdown_item_icons_2line = 2131558424;
	public static final int abc_search_view = 2131558425;
	public static final int abc_select_dialog_material = 2131558426;
	/**
	 * archive_item through articleindexgrouprow take 2131558436 to 2131558439 in the static block,
	 * just below the literal 2131558440 of articleindexgrouprowextension.
	 */
	public static final int archive_item;
	public static final int archive_section_header_view;
	public static final int archive_view;
	public static final int articleindexgrouprow;
	/**
	 * The two forms alternate here: articleindexgrouprow 2131558439 is assigned in the static
	 * block, this field is the literal 2131558440, articleindexrow is 2131558441 from the static
	 * block, and the next three are the literals 2131558442 to 2131558444.
	 */
	public static final int articleindexgrouprowextension = 2131558440;
	public static final int articleindexrow;
	public static final int articleindexrowdescription = 2131558442;
	public static final int articleindexrowextension = 2131558443;
	public static final int articleindexrowimage = 2131558444;
	/**
	 * articlelist through category_list_adapter_view are all blank finals; their static-block
	 * values run from 2131558445 to 2131558453, then skip to 2131558456.
	 */
	public static final int articlelist;
	public static final int articlepage;
	public static final int articlepageview;
	public static final int articleview;
	public static final int board_view_list;
	public static final int bookmark_list_dialog;
	public static final int bookmark_pager_view;
	public static final int bookmark_preview_dialog;
	public static final int bookmark_view;
	public static final int category_list_adapter_view;
	public static final int design_bottom_sheet_dialog = 2131558464;
	public static final int design_layout_snackbar = 2131558465;
	public static final int design_layout_snackbar_include = 2131558466;
	public static final int design_layout_tab_icon = 2131558467;
	public static final int design_layout_tab_text = 2131558468;
	public static final int design_menu_item_action_area = 2131558469;
	public static final int design_navigation_item = 2131558470;
	public static final int design_navigation_item_header = 2131558471;
	public static final int design_navigation_item_separator = 2131558472;
	public static final int design_navigation_item_subheader = 2131558473;
	public static final int design_navigation_menu = 2131558474;
	public static final int design_navigation_menu_item = 2131558475;
	/**
	 * filler gets 2131558482 in the static block, one below the literal 2131558483 of
	 * floating_button.
	 */
	public static final int filler;
	public static final int floating_button = 2131558483;
	/**
	 * The eight n_ fields take the consecutive values 2131558540 to 2131558547 in the static
	 * block, in the same order as they are declared here.
	 */
	public static final int n_article_progress_bar;
	public static final int n_article_top_bar;
	public static final int n_articleindexrow;
	public static final int n_articlelist_pager;
	public static final int n_articlepage;
	public static final int n_articlepageview;
	public static final int n_articleview;
	/**
	 * Ids has its own n_pageview at 2131623943, so code that drops the class qualifier can end up
	 * with the wrong number.
	 */
	public static final int n_pageview;
	public static final int notification_media_action = 2131558550;
	public static final int notification_media_cancel_action = 2131558551;
	public static final int notification_template_big_media = 2131558552;
	public static final int notification_template_big_media_narrow = 2131558554;
	public static final int notification_template_media = 2131558559;
	public static final int notification_template_part_chronometer = 2131558561;
	public static final int notification_template_part_time = 2131558562;
	/**
	 * page_loading_view through popup_content take 2131558563 to 2131558567, which sit between the
	 * literals 2131558562 (notification_template_part_time) and 2131558568
	 * (select_dialog_item_material).
	 */
	public static final int page_loading_view;
	public static final int pager_indicator_tab_layout;
	public static final int pagespan;
	public static final int pageview;
	public static final int popup_content;
	public static final int select_dialog_item_material = 2131558568;
	public static final int select_dialog_multichoice_material = 2131558569;
	public static final int select_dialog_singlechoice_material = 2131558570;
	public static final int support_simple_spinner_dropdown_item = 2131558574;
	/**
	 * The five thumbnail fields take 2131558589 to 2131558593, above every literal value in this
	 * class.
	 */
	public static final int thumbnail_item_view;
	public static final int thumbnail_section_header_view;
	public static final int thumbnail_view;
	public static final int thumbnailrownormal;
	public static final int thumbnailrowspread;

	// Assigned at class initialization, so these are not compile-time constants.
	static
	{
		// Each blank final above gets exactly one assignment here; leaving one out fails
		// compilation, and an assignment to a literal-initialised field is rejected as well.
		archive_item = 2131558436;
		archive_section_header_view = 2131558437;
		archive_view = 2131558438;
		articleindexgrouprow = 2131558439;
		articleindexrow = 2131558441;
		articlelist = 2131558445;
		articlepage = 2131558446;
		articlepageview = 2131558447;
		articleview = 2131558448;
		board_view_list = 2131558449;
		bookmark_list_dialog = 2131558450;
		bookmark_pager_view = 2131558451;
		bookmark_preview_dialog = 2131558452;
		bookmark_view = 2131558453;
		category_list_adapter_view = 2131558456;
		filler = 2131558482;
		n_article_progress_bar = 2131558540;
		n_article_top_bar = 2131558541;
		n_articleindexrow = 2131558542;
		n_articlelist_pager = 2131558543;
		n_articlepage = 2131558544;
		n_articlepageview = 2131558545;
		n_articleview = 2131558546;
		n_pageview = 2131558547;
		page_loading_view = 2131558563;
		pager_indicator_tab_layout = 2131558564;
		pagespan = 2131558565;
		// Ids.pageview, by contrast, is the literal 2131623945 and is inlined into its callers.
		pageview = 2131558566;
		popup_content = 2131558567;
		thumbnail_item_view = 2131558589;
		thumbnail_section_header_view = 2131558590;
		thumbnail_view = 2131558591;
		thumbnailrownormal = 2131558592;
		thumbnailrowspread = 2131558593;
	}
}
