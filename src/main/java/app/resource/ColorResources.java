/*
 * Holds a fixed table of public static final int constants with color-style names, and has no
 * methods and no mutable state, so callers only read the fields by name. Every value starts with
 * 0x7f06, which leaves only the low 16 bits to tell entries apart, and the class never computes or
 * checks them. Each initializer is a constant expression, so the Java compiler copies the number
 * into every class that reads a field. A changed value here takes effect only after those readers
 * are recompiled. The sibling classes in this package use the prefixes 0x7f05 and 0x7f0a, so a
 * value from one class can never equal a value from another.
 */
package app.resource;

/**
 * The class is final and declares no constructor, so Java gives it an implicit public no-argument
 * one, but an instance would carry no state. Reading the fields through the class name is all it
 * offers. Because the fields are compile-time constants, they can also serve as switch case
 * labels.
 */
public final class ColorResources {

	/**
	 * Each _dark/_light pair in this class has the light value exactly one above the dark one, as
	 * 0x7f060000 and 0x7f060001 show here. Nothing in the code enforces that, so don't derive one
	 * member of a pair from the other.
	 */
	public static final int	abc_background_cache_hint_selector_material_dark	= 0x7f060000;
	public static final int	abc_background_cache_hint_selector_material_light	= 0x7f060001;
	/**
	 * The numbers are not contiguous: the previous entry is 0x7f060001 and this one is 0x7f060004,
	 * so 0x7f060002 and 0x7f060003 have no field here. Don't step through the range by adding one.
	 */
	public static final int	abc_color_highlight_material	= 0x7f060004;
	public static final int	abc_primary_text_disable_only_material_dark	= 0x7f060009;
	public static final int	abc_primary_text_disable_only_material_light	= 0x7f06000a;
	public static final int	abc_primary_text_material_dark	= 0x7f06000b;
	public static final int	abc_primary_text_material_light	= 0x7f06000c;
	/**
	 * A name that is a prefix of others sorts first, so abc_search_url_text (0x7f06000d) comes
	 * before its _normal, _pressed and _selected variants at 0x7f06000e to 0x7f060010. Throughout
	 * this class, values rise in the same order as the names compared character by character.
	 */
	public static final int	abc_search_url_text	= 0x7f06000d;
	public static final int	abc_search_url_text_normal	= 0x7f06000e;
	public static final int	abc_search_url_text_pressed	= 0x7f06000f;
	public static final int	abc_search_url_text_selected	= 0x7f060010;
	public static final int	abc_secondary_text_material_dark	= 0x7f060011;
	public static final int	abc_secondary_text_material_light	= 0x7f060012;
	public static final int	accent_material_dark	= 0x7f060019;
	public static final int	accent_material_light	= 0x7f06001a;
	public static final int	administration_initial_background_color	= 0x7f06001d;
	public static final int	archive_menu_item_clicked	= 0x7f060020;
	public static final int	archive_menu_item_disable	= 0x7f060021;
	public static final int	archive_menu_item_enable	= 0x7f060022;
	public static final int	archive_view_background_color	= 0x7f060023;
	public static final int	archive_view_category_background_color	= 0x7f060024;
	public static final int	archive_view_category_text_color	= 0x7f060025;
	public static final int	archive_view_client_specific_color	= 0x7f060026;
	public static final int	archive_view_goto_page_button_shadow_color	= 0x7f060027;
	public static final int	archive_view_item_background_color	= 0x7f060028;
	public static final int	article_list_row_selection_color	= 0x7f060029;
	public static final int	articlerow_base	= 0x7f06002a;
	public static final int	articlerow_selected	= 0x7f06002b;
	public static final int	background_floating_material_dark	= 0x7f06002c;
	public static final int	background_floating_material_light	= 0x7f06002d;
	public static final int	background_material_dark	= 0x7f06002e;
	public static final int	background_material_light	= 0x7f06002f;
	public static final int	bookmark_preview_background_color	= 0x7f060031;
	public static final int	bookmark_preview_container_background_color	= 0x7f060032;
	public static final int	bookmark_preview_text_color	= 0x7f060033;
	/**
	 * brand_color (0x7f060034) and dark_brand_color (0x7f060066) lie 0x32 (50) apart, matching how
	 * far apart their names sort, so related names need not have neighbouring values.
	 */
	public static final int	brand_color	= 0x7f060034;
	public static final int	bright_foreground_disabled_material_dark	= 0x7f060035;
	public static final int	bright_foreground_disabled_material_light	= 0x7f060036;
	public static final int	bright_foreground_inverse_material_dark	= 0x7f060037;
	public static final int	bright_foreground_inverse_material_light	= 0x7f060038;
	public static final int	bright_foreground_material_dark	= 0x7f060039;
	public static final int	bright_foreground_material_light	= 0x7f06003a;
	public static final int	button_material_dark	= 0x7f06003f;
	public static final int	button_material_light	= 0x7f060040;
	/**
	 * cardview_dark_background and cardview_light_background (0x7f060041, 0x7f060042) also differ
	 * by one, though dark and light sit in the middle of their names rather than at the end.
	 */
	public static final int	cardview_dark_background	= 0x7f060041;
	public static final int	cardview_light_background	= 0x7f060042;
	public static final int	cardview_shadow_end_color	= 0x7f060043;
	public static final int	cardview_shadow_start_color	= 0x7f060044;
	public static final int	client_topbar_navigation_color	= 0x7f060046;
	public static final int	dark_brand_color	= 0x7f060066;
	/**
	 * The shadow end, mid and start entries take 0x7f060084, 0x7f060085 and 0x7f060086. Their
	 * numeric order is end, mid, start by name, so don't read the values as a start-to-end
	 * sequence.
	 */
	public static final int	design_fab_shadow_end_color	= 0x7f060084;
	public static final int	design_fab_shadow_mid_color	= 0x7f060085;
	public static final int	design_fab_shadow_start_color	= 0x7f060086;
	public static final int	design_fab_stroke_end_inner_color	= 0x7f060087;
	public static final int	design_fab_stroke_end_outer_color	= 0x7f060088;
	public static final int	design_fab_stroke_top_inner_color	= 0x7f060089;
	public static final int	design_fab_stroke_top_outer_color	= 0x7f06008a;
	public static final int	design_snackbar_background_color	= 0x7f06008c;
	public static final int	dim_foreground_disabled_material_dark	= 0x7f06008d;
	public static final int	dim_foreground_disabled_material_light	= 0x7f06008e;
	public static final int	dim_foreground_material_dark	= 0x7f06008f;
	public static final int	dim_foreground_material_light	= 0x7f060090;
	public static final int	drag_selection_color	= 0x7f060091;
	public static final int	fab_background	= 0x7f0600a0;
	public static final int	foreground_material_dark	= 0x7f0600a2;
	public static final int	foreground_material_light	= 0x7f0600a3;
	public static final int	highlighted_text_material_dark	= 0x7f0600a6;
	public static final int	highlighted_text_material_light	= 0x7f0600a7;
	public static final int	image_gallery_indicator_default_color	= 0x7f0600a9;
	public static final int	image_gallery_indicator_selected_color	= 0x7f0600aa;
	public static final int	issue_overview_initial_background_color	= 0x7f0600ab;
	public static final int	issue_preview_html_background_color	= 0x7f0600ac;
	public static final int	location_indicator_background_color	= 0x7f0600ae;
	public static final int	location_indicator_color	= 0x7f0600af;
	/**
	 * material_blue_grey_800 to _950 use 0x7f0600b0 to 0x7f0600b2, then 0x7f0600b3 has no field
	 * before material_deep_teal_200 at 0x7f0600b4.
	 */
	public static final int	material_blue_grey_800	= 0x7f0600b0;
	public static final int	material_blue_grey_900	= 0x7f0600b1;
	public static final int	material_blue_grey_950	= 0x7f0600b2;
	public static final int	material_deep_teal_200	= 0x7f0600b4;
	public static final int	material_deep_teal_500	= 0x7f0600b5;
	public static final int	material_grey_100	= 0x7f0600b6;
	public static final int	material_grey_300	= 0x7f0600b7;
	/**
	 * material_grey_50 (0x7f0600b8) sits between material_grey_300 (0x7f0600b7) and
	 * material_grey_600 (0x7f0600b9), matching a text comparison in which '5' falls between '3'
	 * and '6'. The shade number in a name does not give the numeric order of its value.
	 */
	public static final int	material_grey_50	= 0x7f0600b8;
	public static final int	material_grey_600	= 0x7f0600b9;
	public static final int	material_grey_800	= 0x7f0600ba;
	public static final int	material_grey_850	= 0x7f0600bb;
	public static final int	material_grey_900	= 0x7f0600bc;
	public static final int	menu_item_text_color	= 0x7f0600d2;
	public static final int	normal_floating_button	= 0x7f060106;
	public static final int	portal_loading_background_color	= 0x7f06010e;
	/**
	 * primary_dark_material_dark (0x7f06010f) and primary_material_dark (0x7f060111) are distinct
	 * entries two apart. The extra word in the middle selects a different entry, not just a
	 * different theme suffix.
	 */
	public static final int	primary_dark_material_dark	= 0x7f06010f;
	public static final int	primary_dark_material_light	= 0x7f060110;
	public static final int	primary_material_dark	= 0x7f060111;
	public static final int	primary_material_light	= 0x7f060112;
	public static final int	primary_text_default_material_dark	= 0x7f060113;
	public static final int	primary_text_default_material_light	= 0x7f060114;
	public static final int	primary_text_disabled_material_dark	= 0x7f060115;
	public static final int	primary_text_disabled_material_light	= 0x7f060116;
	public static final int	ripple_material_dark	= 0x7f06011a;
	public static final int	ripple_material_light	= 0x7f06011b;
	public static final int	scrubber_selection_color	= 0x7f06011c;
	public static final int	secondary_text_default_material_dark	= 0x7f06011d;
	public static final int	secondary_text_default_material_light	= 0x7f06011e;
	public static final int	secondary_text_disabled_material_dark	= 0x7f06011f;
	public static final int	secondary_text_disabled_material_light	= 0x7f060120;
	/**
	 * The four section_tab_* entries run consecutively from 0x7f060121 to 0x7f060124 with no gap.
	 */
	public static final int	section_tab_background_color	= 0x7f060121;
	public static final int	section_tab_indicator_color	= 0x7f060122;
	public static final int	section_tab_selection_color	= 0x7f060123;
	public static final int	section_tab_text_color	= 0x7f060124;
	/**
	 * selected_floating_button is 0x7f060125 while normal_floating_button is much lower at
	 * 0x7f060106, so the two button states are not adjacent values.
	 */
	public static final int	selected_floating_button	= 0x7f060125;
	public static final int	semitransparent_for_scrubber	= 0x7f060126;
	public static final int	slide_navigation_drawer_color	= 0x7f060127;
	public static final int	slide_navigation_drawer_color_selected	= 0x7f060128;
	public static final int	switch_thumb_disabled_material_dark	= 0x7f06012a;
	public static final int	switch_thumb_disabled_material_light	= 0x7f06012b;
	public static final int	switch_thumb_material_dark	= 0x7f06012c;
	public static final int	switch_thumb_material_light	= 0x7f06012d;
	public static final int	switch_thumb_normal_material_dark	= 0x7f06012e;
	public static final int	switch_thumb_normal_material_light	= 0x7f06012f;
	/**
	 * The top_menu_* entries fill 0x7f060140 to 0x7f060143. 0x7f060144 then has no field before
	 * the last two entries at 0x7f060145 and 0x7f060146.
	 */
	public static final int	top_menu_background_color	= 0x7f060140;
	public static final int	top_menu_item_text_color	= 0x7f060141;
	public static final int	top_menu_popup_background_color	= 0x7f060142;
	public static final int	top_menu_title_color	= 0x7f060143;
	public static final int	transparent_black_percent_50	= 0x7f060145;
	public static final int	transparent_thumbnail_text_background	= 0x7f060146;
}
