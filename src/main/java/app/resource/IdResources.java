/*
 * Holds int constants for named identifiers, all with the prefix 0x7f0a, in one flat class with no
 * methods or state. The first long run of fields rises in value as its names do when compared by
 * character code. The fields after that run restart at lower values, and the last group follows no
 * numeric order at all. These later fields land in gaps the first run leaves, beside names that
 * sort next to theirs. Callers refer to the fields by name; nothing here maps a number back to a
 * name, and a field's place in the listing says nothing about its value.
 */
package app.resource;

/**
 * Every value starts with 0x7f, so the sign bit is clear and each field is a positive int. For
 * example, action0 is 0x7f0a0033, which Integer.toString prints as 2131361843.
 */
public final class IdResources {

	/**
	 * action0 (0x7f0a0033) comes before action_bar (0x7f0a0034) because '0' has a lower character
	 * code than '_'.
	 */
	public static final int	action0	= 0x7f0a0033;
	public static final int	action_bar	= 0x7f0a0034;
	public static final int	action_bar_activity_content	= 0x7f0a0035;
	public static final int	action_bar_container	= 0x7f0a0036;
	public static final int	action_bar_root	= 0x7f0a0037;
	public static final int	action_bar_spinner	= 0x7f0a0038;
	public static final int	action_bar_subtitle	= 0x7f0a0039;
	public static final int	action_bar_title	= 0x7f0a003a;
	/**
	 * action_context_bar jumps to 0x7f0a003c from action_bar_title at 0x7f0a003a, so 0x7f0a003b
	 * has no field. Gaps like this recur throughout the run.
	 */
	public static final int	action_context_bar	= 0x7f0a003c;
	public static final int	action_divider	= 0x7f0a003d;
	public static final int	action_menu_divider	= 0x7f0a003f;
	public static final int	action_menu_presenter	= 0x7f0a0040;
	public static final int	action_mode_bar	= 0x7f0a0041;
	public static final int	action_mode_bar_stub	= 0x7f0a0042;
	public static final int	action_mode_close_button	= 0x7f0a0043;
	public static final int	activity_chooser_view_content	= 0x7f0a0047;
	public static final int	alertTitle	= 0x7f0a0052;
	public static final int	always	= 0x7f0a0055;
	public static final int	anchored	= 0x7f0a0056;
	/**
	 * archiveContainer (0x7f0a005a) and archive_container further down (0x7f0a0062) are separate
	 * fields with different values. Picking the wrong spelling still compiles but refers to
	 * another identifier.
	 */
	public static final int	archiveContainer	= 0x7f0a005a;
	public static final int	archive_issue_holder	= 0x7f0a0066;
	public static final int	archive_title_holder	= 0x7f0a006a;
	public static final int	arrow	= 0x7f0a006c;
	public static final int	beginning	= 0x7f0a0089;
	public static final int	bottom	= 0x7f0a0093;
	/**
	 * buttonPanel holds 0x7f0a009d. The later fields buttonNextPage and buttonPreviousPage take
	 * the neighbouring values 0x7f0a009c and 0x7f0a009e, which shows how added entries fill gaps
	 * around names that sort next to theirs.
	 */
	public static final int	buttonPanel	= 0x7f0a009d;
	public static final int	cancel_action	= 0x7f0a00a6;
	public static final int	card	= 0x7f0a00aa;
	public static final int	center	= 0x7f0a00ae;
	public static final int	center_horizontal	= 0x7f0a00af;
	public static final int	center_vertical	= 0x7f0a00b0;
	public static final int	checkbox	= 0x7f0a00b4;
	public static final int	chronometer	= 0x7f0a00bd;
	public static final int	clip_horizontal	= 0x7f0a00c2;
	public static final int	clip_vertical	= 0x7f0a00c3;
	public static final int	collapseActionView	= 0x7f0a00c6;
	public static final int	collapsed	= 0x7f0a00c7;
	public static final int	combine_header_body	= 0x7f0a00d2;
	public static final int	contentPanel	= 0x7f0a00d8;
	public static final int	custom	= 0x7f0a00e0;
	public static final int	customPanel	= 0x7f0a00e1;
	public static final int	decor_content_parent	= 0x7f0a00e8;
	public static final int	default_activity_button	= 0x7f0a00e9;
	public static final int	design_bottom_sheet	= 0x7f0a00ee;
	public static final int	design_menu_item_action_area	= 0x7f0a00ef;
	public static final int	design_menu_item_action_area_stub	= 0x7f0a00f0;
	public static final int	design_menu_item_text	= 0x7f0a00f1;
	public static final int	design_navigation_view	= 0x7f0a00f2;
	public static final int	disableHome	= 0x7f0a00f7;
	public static final int	edit_query	= 0x7f0a0112;
	public static final int	end	= 0x7f0a0116;
	public static final int	end_padder	= 0x7f0a0119;
	public static final int	enterAlways	= 0x7f0a011a;
	public static final int	enterAlwaysCollapsed	= 0x7f0a011b;
	public static final int	exitUntilCollapsed	= 0x7f0a011e;
	public static final int	expand_activities_button	= 0x7f0a011f;
	public static final int	expanded	= 0x7f0a0120;
	public static final int	expanded_menu	= 0x7f0a0121;
	public static final int	extension	= 0x7f0a0122;
	public static final int	fill	= 0x7f0a0125;
	public static final int	fill_horizontal	= 0x7f0a0126;
	public static final int	fill_vertical	= 0x7f0a0127;
	public static final int	fixed	= 0x7f0a012b;
	public static final int	hidden	= 0x7f0a0144;
	public static final int	homeAsUp	= 0x7f0a0147;
	public static final int	icon	= 0x7f0a0149;
	public static final int	ifRoom	= 0x7f0a014c;
	public static final int	info	= 0x7f0a015a;
	public static final int	item_touch_helper_previous_elevation	= 0x7f0a0165;
	public static final int	left	= 0x7f0a016d;
	/**
	 * line1 and line3 take consecutive values, 0x7f0a0171 and 0x7f0a0172. The number in a name is
	 * not an offset, so no value can be computed from it.
	 */
	public static final int	line1	= 0x7f0a0171;
	public static final int	line3	= 0x7f0a0172;
	public static final int	listMode	= 0x7f0a0174;
	public static final int	list_item	= 0x7f0a0175;
	public static final int	main	= 0x7f0a0177;
	public static final int	media_actions	= 0x7f0a0192;
	public static final int	middle	= 0x7f0a0194;
	public static final int	mini	= 0x7f0a0195;
	public static final int	multiply	= 0x7f0a01b4;
	public static final int	n_article_progress	= 0x7f0a01b5;
	/**
	 * navigationListToggleMenuFragment (0x7f0a01c2) appears here, while navigationListToggle
	 * (0x7f0a01c1) appears only in a later group. They are distinct values one apart.
	 */
	public static final int	navigationListToggleMenuFragment	= 0x7f0a01c2;
	public static final int	navigation_header_container	= 0x7f0a01c4;
	public static final int	never	= 0x7f0a01c5;
	public static final int	none	= 0x7f0a01c8;
	public static final int	normal	= 0x7f0a01c9;
	public static final int	parallax	= 0x7f0a01f0;
	public static final int	parentPanel	= 0x7f0a01f2;
	public static final int	pin	= 0x7f0a01fa;
	public static final int	progress_circular	= 0x7f0a0203;
	public static final int	progress_horizontal	= 0x7f0a0204;
	public static final int	radio	= 0x7f0a0206;
	public static final int	right	= 0x7f0a020f;
	public static final int	screen	= 0x7f0a021c;
	public static final int	scroll	= 0x7f0a021d;
	public static final int	scrollIndicatorDown	= 0x7f0a021e;
	public static final int	scrollIndicatorUp	= 0x7f0a021f;
	public static final int	scrollView	= 0x7f0a0220;
	public static final int	scrollable	= 0x7f0a0221;
	public static final int	scrubber_backgournd	= 0x7f0a0222;
	public static final int	search_badge	= 0x7f0a0223;
	public static final int	search_bar	= 0x7f0a0224;
	public static final int	search_button	= 0x7f0a0225;
	public static final int	search_close_btn	= 0x7f0a0226;
	public static final int	search_edit_frame	= 0x7f0a0227;
	public static final int	search_go_btn	= 0x7f0a0228;
	public static final int	search_mag_icon	= 0x7f0a0229;
	public static final int	search_plate	= 0x7f0a022a;
	public static final int	search_src_text	= 0x7f0a022b;
	public static final int	search_voice_btn	= 0x7f0a022c;
	public static final int	select_dialog_listview	= 0x7f0a0236;
	public static final int	shortcut	= 0x7f0a023c;
	public static final int	showCustom	= 0x7f0a023e;
	public static final int	showHome	= 0x7f0a023f;
	public static final int	showTitle	= 0x7f0a0242;
	public static final int	snackbar_action	= 0x7f0a024b;
	public static final int	snackbar_text	= 0x7f0a024c;
	public static final int	snap	= 0x7f0a024d;
	public static final int	spacer	= 0x7f0a0251;
	public static final int	split_action_bar	= 0x7f0a0253;
	public static final int	src_atop	= 0x7f0a0258;
	public static final int	src_in	= 0x7f0a0259;
	public static final int	src_over	= 0x7f0a025a;
	public static final int	start	= 0x7f0a025c;
	public static final int	status_bar_latest_event_content	= 0x7f0a0263;
	public static final int	submit_area	= 0x7f0a0267;
	public static final int	tabMode	= 0x7f0a026e;
	public static final int	text	= 0x7f0a027b;
	public static final int	text2	= 0x7f0a027c;
	public static final int	textSpacerNoButtons	= 0x7f0a0280;
	public static final int	thumbnail_section_item_layout	= 0x7f0a02a1;
	public static final int	time	= 0x7f0a02a4;
	public static final int	title	= 0x7f0a02a5;
	public static final int	title_template	= 0x7f0a02a7;
	public static final int	top	= 0x7f0a02ab;
	public static final int	topPanel	= 0x7f0a02ac;
	public static final int	touch_outside	= 0x7f0a02af;
	public static final int	up	= 0x7f0a02bf;
	public static final int	useLogo	= 0x7f0a02c0;
	public static final int	view_offset_helper	= 0x7f0a02c4;
	public static final int	withText	= 0x7f0a02cb;
	/**
	 * wrap_content, at 0x7f0a02cf, is the highest value in the class and ends the sorted run. The
	 * next field, actionbar_gesture_detector, drops back to 0x7f0a0045.
	 */
	public static final int	wrap_content	= 0x7f0a02cf;
	/**
	 * From here the values restart low and again rise with the names, up to txt_page_label at
	 * 0x7f0a02b9.
	 */
	public static final int	actionbar_gesture_detector	= 0x7f0a0045;
	public static final int	addBookmark	= 0x7f0a004e;
	public static final int	add_new_category_button	= 0x7f0a004f;
	public static final int	archive_bookmark_delete	= 0x7f0a005e;
	public static final int	archive_bookmark_image	= 0x7f0a005f;
	public static final int	archive_bookmark_select_image	= 0x7f0a0060;
	public static final int	archive_category_delete	= 0x7f0a0061;
	public static final int	archive_create_date	= 0x7f0a0063;
	public static final int	archive_pubDate	= 0x7f0a0068;
	public static final int	archive_title	= 0x7f0a0069;
	public static final int	articleHeader	= 0x7f0a006d;
	public static final int	articleList	= 0x7f0a006e;
	public static final int	articleListFragment	= 0x7f0a006f;
	public static final int	articleListPagerView	= 0x7f0a0070;
	public static final int	article_image_container	= 0x7f0a0074;
	public static final int	article_image_progress	= 0x7f0a0075;
	public static final int	backButton	= 0x7f0a0084;
	public static final int	board_view	= 0x7f0a008b;
	public static final int	bookmark_list	= 0x7f0a008d;
	public static final int	bookmark_list_cancel	= 0x7f0a008e;
	public static final int	bookmark_list_ok	= 0x7f0a008f;
	public static final int	bookmark_preview_image	= 0x7f0a0090;
	public static final int	bookmark_title	= 0x7f0a0091;
	public static final int	bookmark_title_edit	= 0x7f0a0092;
	public static final int	cancel_category_title_archive	= 0x7f0a00a9;
	public static final int	category_adapter_checkbox_view	= 0x7f0a00ab;
	public static final int	category_adapter_text_view	= 0x7f0a00ac;
	public static final int	category_edit_field	= 0x7f0a00ad;
	public static final int	content_frame	= 0x7f0a00da;
	public static final int	description	= 0x7f0a00ec;
	public static final int	descriptionStub	= 0x7f0a00ed;
	public static final int	dragView	= 0x7f0a0105;
	public static final int	drawer_layout	= 0x7f0a0107;
	public static final int	drawer_menu	= 0x7f0a0108;
	public static final int	edit_category_title_archive	= 0x7f0a0111;
	/**
	 * home (0x7f0a0146) sits just below homeAsUp (0x7f0a0147) from the first run, filling a
	 * one-value gap there, as fields in this group do elsewhere.
	 */
	public static final int	home	= 0x7f0a0146;
	public static final int	imageExpand	= 0x7f0a0150;
	public static final int	img_font_size_btn	= 0x7f0a0156;
	public static final int	img_share_btn	= 0x7f0a0157;
	public static final int	indicator	= 0x7f0a0159;
	public static final int	item_layout	= 0x7f0a0164;
	public static final int	leftImageView	= 0x7f0a016e;
	public static final int	navigationListToggle	= 0x7f0a01c1;
	public static final int	page_loading_progress	= 0x7f0a01ec;
	public static final int	page_preview_image_view	= 0x7f0a01ed;
	public static final int	rangeSliderView	= 0x7f0a0207;
	public static final int	rightImageView	= 0x7f0a0210;
	public static final int	saveBookmarkButton	= 0x7f0a0217;
	public static final int	section_category_name	= 0x7f0a0232;
	public static final int	section_category_name_edit	= 0x7f0a0233;
	public static final int	sliding_content	= 0x7f0a0247;
	public static final int	sliding_layout	= 0x7f0a0248;
	public static final int	textSizeController	= 0x7f0a027f;
	public static final int	textView	= 0x7f0a0285;
	public static final int	thumbnail_image	= 0x7f0a02a0;
	public static final int	thumbnail_section_name	= 0x7f0a02a2;
	public static final int	thumbnail_wrapper	= 0x7f0a02a3;
	public static final int	toolbar	= 0x7f0a02aa;
	public static final int	topbar_left_panel	= 0x7f0a02ad;
	public static final int	topbar_right_panel	= 0x7f0a02ae;
	public static final int	txt_group_label	= 0x7f0a02b8;
	public static final int	txt_page_label	= 0x7f0a02b9;
	/**
	 * From articleTopBar on, fields follow no numeric order: articleTopBar is 0x7f0a0073 and the
	 * next field, articleListSectionTab, is 0x7f0a0071. Don't infer a field's value from its place
	 * in the listing.
	 */
	public static final int	articleTopBar	= 0x7f0a0073;
	public static final int	articleListSectionTab	= 0x7f0a0071;
	public static final int	showArticleView	= 0x7f0a023d;
	public static final int	showPageView	= 0x7f0a0240;
	public static final int	archive_title_label	= 0x7f0a006b;
	public static final int	shareArticle	= 0x7f0a023b;
	public static final int	contentShare	= 0x7f0a00d9;
	public static final int openArchive	= 0x7f0a01e5;
	/**
	 * archiveCancelMenuItem (0x7f0a0059), archiveContainer (0x7f0a005a) and the Delete, Edit and
	 * NewCategory items (0x7f0a005b to 0x7f0a005d) form one unbroken block. The block follows name
	 * order, not listing order.
	 */
	public static final int archiveEditMenuItem	= 0x7f0a005c;
	public static final int archiveNewCategoryMenuItem	= 0x7f0a005d;
	public static final int archiveDeleteMenuItem	= 0x7f0a005b;
	public static final int archiveCancelMenuItem	= 0x7f0a0059;
	public static final int slider_button_image	= 0x7f0a0246;
	/**
	 * imageView (0x7f0a0152) sits next to imageStub (0x7f0a0151), imageExpand (0x7f0a0150) and
	 * image (0x7f0a014f). These four consecutive values belong to fields scattered across the
	 * class.
	 */
	public static final int imageView	= 0x7f0a0152;
	public static final int toggleThumbnails	= 0x7f0a02a9;
	/**
	 * showPageViewMenuFragment (0x7f0a0241) is one above showPageView (0x7f0a0240) and one below
	 * showTitle (0x7f0a0242), which comes from the first run.
	 */
	public static final int showPageViewMenuFragment	= 0x7f0a0241;
	public static final int articlePageFragment	= 0x7f0a0072;
	public static final int bookmark_label	= 0x7f0a008c;
	public static final int archive_image	= 0x7f0a0065;
	public static final int header	= 0x7f0a013d;
	public static final int image	= 0x7f0a014f;
	public static final int section_toggler_imageView	= 0x7f0a0234;
	public static final int archive_container	= 0x7f0a0062;
	/**
	 * The floating_* fields are listed as article list, root button, page view, thumbnail. Their
	 * values 0x7f0a012e, 0x7f0a0130, 0x7f0a012f and 0x7f0a0131 put page view before root button,
	 * following name order.
	 */
	public static final int floating_article_list	= 0x7f0a012e;
	public static final int floating_root_button	= 0x7f0a0130;
	public static final int floating_page_view	= 0x7f0a012f;
	public static final int floating_thumbnail	= 0x7f0a0131;
	public static final int archive_goto_page_button	= 0x7f0a0064;
	public static final int archive_pager	= 0x7f0a0067;
	public static final int buttonNextPage	= 0x7f0a009c;
	public static final int buttonPreviousPage	= 0x7f0a009e;
	public static final int pageview_wrapper	= 0x7f0a01ef;
	/**
	 * pager (0x7f0a01ee) and archive_pager (0x7f0a0067) are far apart despite the shared word,
	 * while pageview_wrapper at 0x7f0a01ef follows pager directly.
	 */
	public static final int pager	= 0x7f0a01ee;
	public static final int thumbnailRecyclerView	= 0x7f0a029e;
	/**
	 * The three *SectionTab fields are far apart: articleListSectionTab is 0x7f0a0071,
	 * pageViewSectionTab is 0x7f0a01eb and thumbnailViewSectionTab is 0x7f0a029f. No fixed offset
	 * links a tab to a related field.
	 */
	public static final int pageViewSectionTab	= 0x7f0a01eb;
	public static final int thumbnailViewSectionTab	= 0x7f0a029f;
	/**
	 * cancel_bookmark_preview (0x7f0a00a7) falls between cancel_action (0x7f0a00a6) and
	 * cancel_category_title_archive (0x7f0a00a9), leaving 0x7f0a00a8 without a field.
	 */
	public static final int cancel_bookmark_preview	= 0x7f0a00a7;
	public static final int imageStub	= 0x7f0a0151;
}
