/*
 * Holds int constants whose names read as on/off settings, all with the 0x7f05 prefix. The fields
 * store identifiers, not true/false values, so a setting's actual state is not held in this class.
 * Values rise in the same order as the names compared by character code, with gaps between some
 * entries.
 */
package app.resource;

public final class FlagResources {

	public static final int	abc_action_bar_embed_tabs	= 0x7f050000;
	public static final int	abc_allow_stacked_button_bar	= 0x7f050001;
	public static final int	abc_config_actionMenuItemAllCaps	= 0x7f050002;
	public static final int	bookmark_enabled	= 0x7f050003;
	public static final int	content_share_enabled	= 0x7f050004;
	public static final int	digital_location_auto_hide	= 0x7f050005;
	public static final int	digital_location_indicator_enabled	= 0x7f050006;
	public static final int	hide_settings_menu	= 0x7f050007;
	public static final int	hide_top_menu_app_icon	= 0x7f050008;
	/**
	 * isSmart (0x7f05000a) sorts before issue_auto_delete_enabled (0x7f05000c) because uppercase
	 * 'S' has a lower character code than 's'. 0x7f050009, 0x7f05000b and 0x7f05000d to 0x7f05000f
	 * have no field.
	 */
	public static final int	isSmart	= 0x7f05000a;
	public static final int	issue_auto_delete_enabled	= 0x7f05000c;
	public static final int	navigation_history_enabled	= 0x7f050010;
	public static final int	portal_controls_reload	= 0x7f050011;
	public static final int	portal_navigation_bar_hidden	= 0x7f050012;
	public static final int	portal_navigator_enabled	= 0x7f050013;
	public static final int	portal_position_event_enabled	= 0x7f050014;
	public static final int	pull_refresh_enabled	= 0x7f050015;
	public static final int	reading_history_enabled	= 0x7f050016;
	public static final int	section_tab_text_uppercase	= 0x7f050017;
	public static final int	show_custom_home_button	= 0x7f050018;
	public static final int	single_row_overview_scrubber_enabled	= 0x7f050019;
	public static final int	slide_navigation_drawer_enabled	= 0x7f05001a;
	public static final int	top_menu_controls_scrubber	= 0x7f05001b;
	public static final int	top_menu_show_at_opening	= 0x7f05001c;
	public static final int	user_settings_enabled	= 0x7f05001d;
}
