/*
 * Holds 721 named int constants in one final class, each a compile-time constant that other code
 * can use by name instead of by raw number. Values start at 2131361792 on ALT and rise by exactly
 * one per declaration to 2131362512 on zero_corner_chip. As a result, no two names share a value,
 * and a constant's value equals 2131361792 plus its position counted from zero. Names are laid out
 * in character-code order, with capitalised names first, so name order and value order agree.
 * There are no methods and no mutable state.
 */
package app.ui.ids;

/**
 * Every field is static final with a literal initializer, so each is a constant variable. The
 * compiler copies the number into any class that names it, which means a changed value only
 * reaches code that is recompiled. It also means these names can serve as switch case labels or
 * annotation arguments. Marking the class final prevents subclassing. Because no constructor is
 * declared, the implicit public constructor can still create an empty instance.
 */
public final class ViewIds {
	/**
	 * This is the first and lowest value. Every later constant is this number plus its distance
	 * from here; for example, CTRL three declarations down is 2131361792 + 3 = 2131361795.
	 */
	public static final int ALT = 2131361792;
	public static final int BOTTOM_END = 2131361793;
	public static final int BOTTOM_START = 2131361794;
	public static final int CTRL = 2131361795;
	/**
	 * ErrorsContainer sits among the all-capital names because sorting is by character code, and
	 * uppercase E precedes F. Its value 2131361796 follows CTRL by one, so position in the list
	 * fixes the number, not the naming style.
	 */
	public static final int ErrorsContainer = 2131361796;
	public static final int FUNCTION = 2131361797;
	public static final int META = 2131361798;
	public static final int NO_DEBUG = 2131361799;
	public static final int SHIFT = 2131361800;
	public static final int SHOW_ALL = 2131361801;
	public static final int SHOW_PATH = 2131361802;
	public static final int SHOW_PROGRESS = 2131361803;
	public static final int SYM = 2131361804;
	public static final int TOP_END = 2131361805;
	public static final int TOP_START = 2131361806;
	/**
	 * This is the first lowercase name. Uppercase letters sort before lowercase, so the fifteen
	 * capitalised constants above take offsets 0 to 14 and accelerate takes offset 15: 2131361792
	 * + 15 = 2131361807.
	 */
	public static final int accelerate = 2131361807;
	public static final int acceptance_switch = 2131361808;
	public static final int acceptconditionserror = 2131361809;
	public static final int accessibility_action_clickable_span = 2131361810;
	/**
	 * The numeric suffixes in this group sort as text, so _10 through _19 come before _2, and a
	 * value cannot be computed from its suffix. For example, _0 is 2131361811 and _10 is
	 * 2131361813, yet _2 is 2131361823 and _9 is 2131361842. Always refer to these by name rather
	 * than doing arithmetic on the suffix.
	 */
	public static final int accessibility_custom_action_0 = 2131361811;
	public static final int accessibility_custom_action_1 = 2131361812;
	public static final int accessibility_custom_action_10 = 2131361813;
	public static final int accessibility_custom_action_11 = 2131361814;
	public static final int accessibility_custom_action_12 = 2131361815;
	public static final int accessibility_custom_action_13 = 2131361816;
	public static final int accessibility_custom_action_14 = 2131361817;
	public static final int accessibility_custom_action_15 = 2131361818;
	public static final int accessibility_custom_action_16 = 2131361819;
	public static final int accessibility_custom_action_17 = 2131361820;
	public static final int accessibility_custom_action_18 = 2131361821;
	public static final int accessibility_custom_action_19 = 2131361822;
	public static final int accessibility_custom_action_2 = 2131361823;
	public static final int accessibility_custom_action_20 = 2131361824;
	public static final int accessibility_custom_action_21 = 2131361825;
	public static final int accessibility_custom_action_22 = 2131361826;
	public static final int accessibility_custom_action_23 = 2131361827;
	public static final int accessibility_custom_action_24 = 2131361828;
	public static final int accessibility_custom_action_25 = 2131361829;
	public static final int accessibility_custom_action_26 = 2131361830;
	public static final int accessibility_custom_action_27 = 2131361831;
	public static final int accessibility_custom_action_28 = 2131361832;
	public static final int accessibility_custom_action_29 = 2131361833;
	public static final int accessibility_custom_action_3 = 2131361834;
	public static final int accessibility_custom_action_30 = 2131361835;
	public static final int accessibility_custom_action_31 = 2131361836;
	public static final int accessibility_custom_action_4 = 2131361837;
	public static final int accessibility_custom_action_5 = 2131361838;
	public static final int accessibility_custom_action_6 = 2131361839;
	public static final int accessibility_custom_action_7 = 2131361840;
	public static final int accessibility_custom_action_8 = 2131361841;
	public static final int accessibility_custom_action_9 = 2131361842;
	/**
	 * A digit (code 48) sorts before an underscore (code 95), which is why action0 precedes
	 * action_bar. Offset 51 gives 2131361792 + 51 = 2131361843.
	 */
	public static final int action0 = 2131361843;
	public static final int action_bar = 2131361844;
	public static final int action_bar_activity_content = 2131361845;
	public static final int action_bar_container = 2131361846;
	public static final int action_bar_root = 2131361847;
	public static final int action_bar_spinner = 2131361848;
	public static final int action_bar_subtitle = 2131361849;
	public static final int action_bar_title = 2131361850;
	public static final int action_container = 2131361851;
	public static final int action_context_bar = 2131361852;
	public static final int action_divider = 2131361853;
	public static final int action_image = 2131361854;
	public static final int action_menu_divider = 2131361855;
	public static final int action_menu_presenter = 2131361856;
	public static final int action_mode_bar = 2131361857;
	public static final int action_mode_bar_stub = 2131361858;
	public static final int action_mode_close_button = 2131361859;
	public static final int action_text = 2131361860;
	/**
	 * actionbar_gesture_detector comes after all the action_ names because an underscore (code 95)
	 * sorts before a lowercase b (code 98).
	 */
	public static final int actionbar_gesture_detector = 2131361861;
	public static final int actions = 2131361862;
	public static final int activity_chooser_view_content = 2131361863;
	public static final int activity_forgot_password = 2131361864;
	public static final int activity_main = 2131361865;
	public static final int activity_register_new_user = 2131361866;
	public static final int activity_register_success = 2131361867;
	public static final int activity_web = 2131361868;
	public static final int add = 2131361869;
	/**
	 * Capital letters sort before an underscore, so addBookmark lands between add and
	 * add_new_category_button. The three values rise by one each, from 2131361869 to 2131361871.
	 */
	public static final int addBookmark = 2131361870;
	public static final int add_new_category_button = 2131361871;
	public static final int adjust_height = 2131361872;
	public static final int adjust_width = 2131361873;
	public static final int alertTitle = 2131361874;
	public static final int aligned = 2131361875;
	public static final int all = 2131361876;
	public static final int always = 2131361877;
	public static final int anchored = 2131361878;
	public static final int animateToEnd = 2131361879;
	public static final int animateToStart = 2131361880;
	/**
	 * The camel-case archive names and the underscore archive names are separate constants. For
	 * example, archiveContainer is 2131361882 and archive_container is 2131361890, eight apart.
	 * Picking the wrong spelling still compiles but silently yields the other value.
	 */
	public static final int archiveCancelMenuItem = 2131361881;
	public static final int archiveContainer = 2131361882;
	public static final int archiveDeleteMenuItem = 2131361883;
	public static final int archiveEditMenuItem = 2131361884;
	public static final int archiveNewCategoryMenuItem = 2131361885;
	public static final int archive_bookmark_delete = 2131361886;
	public static final int archive_bookmark_image = 2131361887;
	public static final int archive_bookmark_select_image = 2131361888;
	public static final int archive_category_delete = 2131361889;
	public static final int archive_container = 2131361890;
	public static final int archive_create_date = 2131361891;
	public static final int archive_goto_page_button = 2131361892;
	public static final int archive_image = 2131361893;
	public static final int archive_issue_holder = 2131361894;
	public static final int archive_pager = 2131361895;
	public static final int archive_pubDate = 2131361896;
	public static final int archive_title = 2131361897;
	public static final int archive_title_holder = 2131361898;
	public static final int archive_title_label = 2131361899;
	public static final int arrow = 2131361900;
	public static final int articleHeader = 2131361901;
	public static final int articleList = 2131361902;
	public static final int articleListFragment = 2131361903;
	public static final int articleListPagerView = 2131361904;
	public static final int articleListSectionTab = 2131361905;
	public static final int articlePageFragment = 2131361906;
	public static final int articleTopBar = 2131361907;
	public static final int article_image_container = 2131361908;
	public static final int article_image_progress = 2131361909;
	public static final int asConfigured = 2131361910;
	public static final int async = 2131361911;
	public static final int authDialogMessage = 2131361912;
	public static final int authDialogTitle = 2131361913;
	public static final int auto = 2131361914;
	public static final int autoComplete = 2131361915;
	public static final int autoCompleteToEnd = 2131361916;
	public static final int autoCompleteToStart = 2131361917;
	public static final int autoDeleteGroup = 2131361918;
	public static final int auto_delete_option_long = 2131361919;
	public static final int auto_delete_option_medium = 2131361920;
	public static final int auto_delete_option_never = 2131361921;
	public static final int auto_delete_option_short = 2131361922;
	public static final int automatic = 2131361923;
	public static final int backButton = 2131361924;
	public static final int backgroundImage = 2131361925;
	public static final int barrier = 2131361926;
	public static final int baseline = 2131361927;
	public static final int beginOnFirstDraw = 2131361928;
	public static final int beginning = 2131361929;
	public static final int blocking = 2131361930;
	public static final int board_view = 2131361931;
	public static final int bookmark_label = 2131361932;
	public static final int bookmark_list = 2131361933;
	public static final int bookmark_list_cancel = 2131361934;
	public static final int bookmark_list_ok = 2131361935;
	public static final int bookmark_preview_image = 2131361936;
	public static final int bookmark_title = 2131361937;
	public static final int bookmark_title_edit = 2131361938;
	public static final int bottom = 2131361939;
	public static final int bounce = 2131361940;
	public static final int box_count = 2131361941;
	public static final int browser_actions_header_text = 2131361942;
	public static final int browser_actions_menu_item_icon = 2131361943;
	public static final int browser_actions_menu_item_text = 2131361944;
	public static final int browser_actions_menu_items = 2131361945;
	public static final int browser_actions_menu_view = 2131361946;
	public static final int button = 2131361947;
	public static final int buttonNextPage = 2131361948;
	public static final int buttonPanel = 2131361949;
	public static final int buttonPreviousPage = 2131361950;
	public static final int button_forgot_pwd = 2131361951;
	public static final int button_goto_login = 2131361952;
	public static final int button_send_email = 2131361953;
	public static final int button_send_registration_data = 2131361954;
	public static final int button_show_hide_pwd = 2131361955;
	public static final int button_signin = 2131361956;
	public static final int calendar_icon = 2131361957;
	public static final int cancel_action = 2131361958;
	public static final int cancel_bookmark_preview = 2131361959;
	public static final int cancel_button = 2131361960;
	public static final int cancel_category_title_archive = 2131361961;
	public static final int card = 2131361962;
	public static final int category_adapter_checkbox_view = 2131361963;
	public static final int category_adapter_text_view = 2131361964;
	public static final int category_edit_field = 2131361965;
	public static final int center = 2131361966;
	public static final int center_horizontal = 2131361967;
	public static final int center_vertical = 2131361968;
	public static final int chain = 2131361969;
	public static final int chains = 2131361970;
	public static final int checkMark = 2131361971;
	public static final int checkbox = 2131361972;
	public static final int checked = 2131361973;
	public static final int chip = 2131361974;
	public static final int chip1 = 2131361975;
	public static final int chip2 = 2131361976;
	public static final int chip3 = 2131361977;
	public static final int chip_group = 2131361978;
	public static final int chooseDateText = 2131361979;
	public static final int choose_region = 2131361980;
	public static final int chronometer = 2131361981;
	public static final int circle_center = 2131361982;
	public static final int cleanup = 2131361983;
	public static final int clearFilterButton = 2131361984;
	public static final int clear_text = 2131361985;
	public static final int clip_horizontal = 2131361986;
	public static final int clip_vertical = 2131361987;
	public static final int clockwise = 2131361988;
	public static final int closeButton = 2131361989;
	public static final int collapseActionView = 2131361990;
	public static final int collapsed = 2131361991;
	/**
	 * Offset 200 from ALT gives 2131361992 here. If values were ever renumbered, for example to
	 * keep a newly added name in sorted position, every class that names any of these constants
	 * would need recompiling, because each holds its own inlined copy of the number.
	 */
	public static final int com_facebook_body_frame = 2131361992;
	public static final int com_facebook_button_xout = 2131361993;
	public static final int com_facebook_device_auth_instructions = 2131361994;
	public static final int com_facebook_fragment_container = 2131361995;
	public static final int com_facebook_login_fragment_progress_bar = 2131361996;
	public static final int com_facebook_smart_instructions_0 = 2131361997;
	public static final int com_facebook_smart_instructions_or = 2131361998;
	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131361999;
	public static final int com_facebook_tooltip_bubble_view_text_body = 2131362000;
	public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362001;
	/**
	 * combine_header_body follows the com_ block because an underscore sorts before a lowercase b.
	 * Its value 2131362002 is one above the last com_ constant.
	 */
	public static final int combine_header_body = 2131362002;
	public static final int confirm_button = 2131362003;
	public static final int confirmation_code = 2131362004;
	public static final int container = 2131362005;
	public static final int content = 2131362006;
	public static final int content2 = 2131362007;
	public static final int contentPanel = 2131362008;
	public static final int contentShare = 2131362009;
	public static final int content_frame = 2131362010;
	public static final int contiguous = 2131362011;
	public static final int continueButton = 2131362012;
	public static final int coordinator = 2131362013;
	public static final int cos = 2131362014;
	public static final int counterclockwise = 2131362015;
	public static final int custom = 2131362016;
	public static final int customPanel = 2131362017;
	public static final int cut = 2131362018;
	public static final int dark = 2131362019;
	public static final int dateText = 2131362020;
	public static final int date_picker_actions = 2131362021;
	public static final int decelerate = 2131362022;
	public static final int decelerateAndComplete = 2131362023;
	public static final int decor_content_parent = 2131362024;
	public static final int default_activity_button = 2131362025;
	public static final int delete = 2131362026;
	public static final int deltaRelative = 2131362027;
	public static final int description = 2131362028;
	public static final int descriptionStub = 2131362029;
	public static final int design_bottom_sheet = 2131362030;
	public static final int design_menu_item_action_area = 2131362031;
	public static final int design_menu_item_action_area_stub = 2131362032;
	public static final int design_menu_item_text = 2131362033;
	public static final int design_navigation_view = 2131362034;
	public static final int dialog_button = 2131362035;
	public static final int dimensions = 2131362036;
	public static final int direct = 2131362037;
	public static final int directLoginButton = 2131362038;
	public static final int disableHome = 2131362039;
	public static final int disablePostScroll = 2131362040;
	public static final int disableScroll = 2131362041;
	public static final int disjoint = 2131362042;
	public static final int display_always = 2131362043;
	public static final int dot = 2131362044;
	public static final int downloadProgressPercent = 2131362045;
	public static final int downloadableFlag = 2131362046;
	public static final int dragDown = 2131362047;
	public static final int dragEnd = 2131362048;
	public static final int dragLeft = 2131362049;
	public static final int dragRight = 2131362050;
	public static final int dragStart = 2131362051;
	public static final int dragUp = 2131362052;
	public static final int dragView = 2131362053;
	/**
	 * drawerLayout (2131362054) and drawer_layout (2131362055) differ only in case and an
	 * underscore, yet they are distinct values one apart. A comparison against one never matches
	 * the other.
	 */
	public static final int drawerLayout = 2131362054;
	public static final int drawer_layout = 2131362055;
	public static final int drawer_menu = 2131362056;
	public static final int dropShadow = 2131362057;
	public static final int dropdown_menu = 2131362058;
	public static final int easeIn = 2131362059;
	public static final int easeInOut = 2131362060;
	public static final int easeOut = 2131362061;
	public static final int editText_email = 2131362062;
	public static final int editText_password = 2131362063;
	public static final int editText_username = 2131362064;
	public static final int edit_category_title_archive = 2131362065;
	public static final int edit_query = 2131362066;
	public static final int editionChooserHeader = 2131362067;
	public static final int editionRadioGroup = 2131362068;
	public static final int elastic = 2131362069;
	public static final int end = 2131362070;
	public static final int endDateText = 2131362071;
	public static final int endToStart = 2131362072;
	public static final int end_padder = 2131362073;
	public static final int enterAlways = 2131362074;
	public static final int enterAlwaysCollapsed = 2131362075;
	public static final int errorFlag = 2131362076;
	public static final int errorTextView = 2131362077;
	public static final int exitUntilCollapsed = 2131362078;
	public static final int expand_activities_button = 2131362079;
	public static final int expanded = 2131362080;
	public static final int expanded_menu = 2131362081;
	public static final int extension = 2131362082;
	public static final int fade = 2131362083;
	public static final int fb_login_button = 2131362084;
	public static final int fill = 2131362085;
	public static final int fill_horizontal = 2131362086;
	public static final int fill_vertical = 2131362087;
	public static final int filled = 2131362088;
	public static final int filterLayout = 2131362089;
	public static final int fitToContents = 2131362090;
	public static final int fixed = 2131362091;
	public static final int flip = 2131362092;
	public static final int floating = 2131362093;
	public static final int floating_article_list = 2131362094;
	public static final int floating_page_view = 2131362095;
	public static final int floating_root_button = 2131362096;
	public static final int floating_thumbnail = 2131362097;
	public static final int forever = 2131362098;
	public static final int ghost_view = 2131362099;
	public static final int ghost_view_holder = 2131362100;
	public static final int go_to_register_button = 2131362101;
	public static final int gone = 2131362102;
	public static final int goodie_bar_root = 2131362103;
	public static final int graph = 2131362104;
	public static final int graph_wrap = 2131362105;
	public static final int group_divider = 2131362106;
	public static final int groups = 2131362107;
	public static final int guideline = 2131362108;
	public static final int header = 2131362109;
	public static final int headerDateText = 2131362110;
	public static final int header_title = 2131362111;
	public static final int headlineOneText = 2131362112;
	public static final int headlineThreeText = 2131362113;
	public static final int headlineTwoText = 2131362114;
	public static final int height = 2131362115;
	public static final int hidden = 2131362116;
	public static final int hideable = 2131362117;
	public static final int home = 2131362118;
	public static final int homeAsUp = 2131362119;
	public static final int honorRequest = 2131362120;
	public static final int icon = 2131362121;
	public static final int icon_group = 2131362122;
	public static final int icon_only = 2131362123;
	public static final int ifRoom = 2131362124;
	public static final int ignore = 2131362125;
	public static final int ignoreRequest = 2131362126;
	public static final int image = 2131362127;
	public static final int imageExpand = 2131362128;
	public static final int imageStub = 2131362129;
	public static final int imageView = 2131362130;
	/**
	 * Uppercase U (code 85) sorts before lowercase l, so the _Uppercase name here precedes
	 * _lenght. The matching textView_validation_ names further down put _uppercase last, so the
	 * two groups are not parallel by position. Do not derive one group's values from the other's
	 * offsets.
	 */
	public static final int imageView_validation_Uppercase = 2131362131;
	public static final int imageView_validation_lenght = 2131362132;
	public static final int imageView_validation_numbers = 2131362133;
	public static final int img_font_size_btn = 2131362134;
	public static final int img_share_btn = 2131362135;
	public static final int in_app_purchase_layout = 2131362136;
	public static final int indicator = 2131362137;
	public static final int info = 2131362138;
	public static final int infoLayout = 2131362139;
	public static final int inline = 2131362140;
	public static final int invisible = 2131362141;
	public static final int inward = 2131362142;
	public static final int issueImage = 2131362143;
	public static final int issuePriceProgressBar = 2131362144;
	public static final int issueProgressbar = 2131362145;
	public static final int issueRecyclerView = 2131362146;
	public static final int italic = 2131362147;
	public static final int item_layout = 2131362148;
	public static final int item_touch_helper_previous_elevation = 2131362149;
	public static final int jumpToEnd = 2131362150;
	public static final int jumpToStart = 2131362151;
	public static final int labelGroup = 2131362152;
	public static final int labeled = 2131362153;
	public static final int large = 2131362154;
	public static final int largeLabel = 2131362155;
	public static final int layout = 2131362156;
	public static final int left = 2131362157;
	public static final int leftImageView = 2131362158;
	public static final int leftToRight = 2131362159;
	public static final int light = 2131362160;
	public static final int line1 = 2131362161;
	public static final int line3 = 2131362162;
	public static final int linear = 2131362163;
	public static final int listMode = 2131362164;
	public static final int list_item = 2131362165;
	public static final int loginText = 2131362166;
	public static final int main = 2131362167;
	public static final int mainIssueDownloadableFlag = 2131362168;
	public static final int mainIssueErrorFlag = 2131362169;
	public static final int mainIssueImage = 2131362170;
	public static final int mainProgressIndicator = 2131362171;
	public static final int mainProgressIndicatorContainer = 2131362172;
	public static final int main_scroll_view = 2131362173;
	public static final int masked = 2131362174;
	public static final int material_clock_display = 2131362175;
	public static final int material_clock_face = 2131362176;
	public static final int material_clock_hand = 2131362177;
	public static final int material_clock_period_am_button = 2131362178;
	public static final int material_clock_period_pm_button = 2131362179;
	public static final int material_clock_period_toggle = 2131362180;
	public static final int material_hour_text_input = 2131362181;
	public static final int material_hour_tv = 2131362182;
	public static final int material_label = 2131362183;
	public static final int material_minute_text_input = 2131362184;
	public static final int material_minute_tv = 2131362185;
	public static final int material_textinput_timepicker = 2131362186;
	public static final int material_timepicker_cancel_button = 2131362187;
	public static final int material_timepicker_container = 2131362188;
	public static final int material_timepicker_edit_text = 2131362189;
	public static final int material_timepicker_mode_button = 2131362190;
	public static final int material_timepicker_ok_button = 2131362191;
	public static final int material_timepicker_view = 2131362192;
	public static final int material_value_index = 2131362193;
	public static final int media_actions = 2131362194;
	public static final int message = 2131362195;
	public static final int middle = 2131362196;
	public static final int mini = 2131362197;
	public static final int month_grid = 2131362198;
	public static final int month_navigation_bar = 2131362199;
	public static final int month_navigation_fragment_toggle = 2131362200;
	public static final int month_navigation_next = 2131362201;
	public static final int month_navigation_previous = 2131362202;
	public static final int month_title = 2131362203;
	public static final int motion_base = 2131362204;
	/**
	 * The mtrl_ block runs from offset 413 (2131362205) to offset 435 (2131362227): twenty-three
	 * consecutive values with no other names interleaved.
	 */
	public static final int mtrl_anchor_parent = 2131362205;
	public static final int mtrl_calendar_day_selector_frame = 2131362206;
	public static final int mtrl_calendar_days_of_week = 2131362207;
	public static final int mtrl_calendar_frame = 2131362208;
	public static final int mtrl_calendar_main_pane = 2131362209;
	public static final int mtrl_calendar_months = 2131362210;
	public static final int mtrl_calendar_selection_frame = 2131362211;
	public static final int mtrl_calendar_text_input_frame = 2131362212;
	public static final int mtrl_calendar_year_selector_frame = 2131362213;
	public static final int mtrl_card_checked_layer_id = 2131362214;
	public static final int mtrl_child_content_container = 2131362215;
	public static final int mtrl_internal_children_alpha_tag = 2131362216;
	public static final int mtrl_motion_snapshot_view = 2131362217;
	public static final int mtrl_picker_fullscreen = 2131362218;
	public static final int mtrl_picker_header = 2131362219;
	public static final int mtrl_picker_header_selection_text = 2131362220;
	public static final int mtrl_picker_header_title_and_selection = 2131362221;
	public static final int mtrl_picker_header_toggle = 2131362222;
	public static final int mtrl_picker_text_input_date = 2131362223;
	public static final int mtrl_picker_text_input_range_end = 2131362224;
	public static final int mtrl_picker_text_input_range_start = 2131362225;
	public static final int mtrl_picker_title_text = 2131362226;
	public static final int mtrl_view_tag_bottom_padding = 2131362227;
	public static final int multiply = 2131362228;
	/**
	 * n_article_progress precedes the nav_ names because an underscore sorts before the lowercase
	 * a in nav. Offset 437 gives 2131362229.
	 */
	public static final int n_article_progress = 2131362229;
	public static final int nav_apps = 2131362230;
	public static final int nav_auto_delete = 2131362231;
	public static final int nav_cookies = 2131362232;
	public static final int nav_faq = 2131362233;
	public static final int nav_library = 2131362234;
	public static final int nav_logout = 2131362235;
	public static final int nav_news = 2131362236;
	public static final int nav_privacy = 2131362237;
	public static final int nav_puzzles = 2131362238;
	public static final int nav_subscriptions = 2131362239;
	public static final int nav_terms = 2131362240;
	public static final int navigationListToggle = 2131362241;
	public static final int navigationListToggleMenuFragment = 2131362242;
	public static final int navigationView = 2131362243;
	public static final int navigation_header_container = 2131362244;
	public static final int never = 2131362245;
	public static final int never_display = 2131362246;
	public static final int noScroll = 2131362247;
	public static final int none = 2131362248;
	public static final int normal = 2131362249;
	public static final int notLoggedInLayout = 2131362250;
	public static final int notification_background = 2131362251;
	public static final int notification_main_column = 2131362252;
	public static final int notification_main_column_container = 2131362253;
	public static final int off = 2131362254;
	public static final int on = 2131362255;
	public static final int onboarding_button_continue = 2131362256;
	public static final int onboarding_button_continue_image = 2131362257;
	public static final int onboarding_indicator = 2131362258;
	public static final int onboarding_login_description = 2131362259;
	public static final int onboarding_login_image = 2131362260;
	public static final int onboarding_login_screenshot = 2131362261;
	public static final int onboarding_login_text = 2131362262;
	public static final int onboarding_login_title = 2131362263;
	public static final int onboarding_moving_arrow = 2131362264;
	public static final int onboarding_moving_description = 2131362265;
	public static final int onboarding_moving_image = 2131362266;
	public static final int onboarding_moving_text1 = 2131362267;
	public static final int onboarding_moving_text2 = 2131362268;
	public static final int onboarding_moving_text3 = 2131362269;
	public static final int onboarding_moving_text4 = 2131362270;
	public static final int onboarding_moving_text5 = 2131362271;
	public static final int onboarding_moving_title = 2131362272;
	public static final int onboarding_nav_close = 2131362273;
	public static final int onboarding_news_app_button = 2131362274;
	public static final int onboarding_news_app_text = 2131362275;
	public static final int onboarding_view_pager = 2131362276;
	public static final int openArchive = 2131362277;
	public static final int open_graph = 2131362278;
	public static final int outline = 2131362279;
	public static final int outward = 2131362280;
	public static final int packed = 2131362281;
	public static final int page = 2131362282;
	public static final int pageViewSectionTab = 2131362283;
	public static final int page_loading_progress = 2131362284;
	public static final int page_preview_image_view = 2131362285;
	/**
	 * The page_ names come before pager, and pager comes before pageview_wrapper, because
	 * underscore (95) < r (114) < v (118) at the fifth character. The values run 2131362284,
	 * 2131362285, 2131362286, 2131362287 in that order.
	 */
	public static final int pager = 2131362286;
	public static final int pageview_wrapper = 2131362287;
	public static final int parallax = 2131362288;
	public static final int parent = 2131362289;
	public static final int parentPanel = 2131362290;
	public static final int parentRelative = 2131362291;
	public static final int parent_matrix = 2131362292;
	public static final int password_toggle = 2131362293;
	public static final int path = 2131362294;
	public static final int pathRelative = 2131362295;
	public static final int peekHeight = 2131362296;
	public static final int percent = 2131362297;
	public static final int pin = 2131362298;
	public static final int position = 2131362299;
	public static final int postLayout = 2131362300;
	public static final int previewImage = 2131362301;
	public static final int processingProgressbar = 2131362302;
	public static final int progressBar = 2131362303;
	public static final int progressIndicator = 2131362304;
	public static final int progressIndicatorContainer = 2131362305;
	/**
	 * progressBar (2131362303) and progress_bar (2131362306) are three apart and unrelated in
	 * value. The capitalised progressIndicator names sort between them because capitals precede
	 * the underscore.
	 */
	public static final int progress_bar = 2131362306;
	public static final int progress_circular = 2131362307;
	public static final int progress_horizontal = 2131362308;
	public static final int purchaseButton = 2131362309;
	public static final int radio = 2131362310;
	public static final int rangeSliderView = 2131362311;
	public static final int ratio = 2131362312;
	public static final int rectangles = 2131362313;
	public static final int register_container = 2131362314;
	public static final int register_success_body = 2131362315;
	public static final int register_success_subtitle = 2131362316;
	public static final int register_success_textTitle = 2131362317;
	public static final int reverseSawtooth = 2131362318;
	public static final int right = 2131362319;
	public static final int rightImageView = 2131362320;
	public static final int rightToLeft = 2131362321;
	public static final int right_icon = 2131362322;
	public static final int right_side = 2131362323;
	public static final int rounded = 2131362324;
	public static final int rounded_imageview_target_id = 2131362325;
	public static final int row_index_key = 2131362326;
	public static final int saveBookmarkButton = 2131362327;
	public static final int save_non_transition_alpha = 2131362328;
	public static final int save_overlay_view = 2131362329;
	public static final int sawtooth = 2131362330;
	public static final int scale = 2131362331;
	public static final int screen = 2131362332;
	public static final int scroll = 2131362333;
	public static final int scrollIndicatorDown = 2131362334;
	public static final int scrollIndicatorUp = 2131362335;
	/**
	 * scrollView precedes scrollable because capital V (code 86) sorts before lowercase a (code
	 * 97). That places scrollView at 2131362336 and scrollable at 2131362337.
	 */
	public static final int scrollView = 2131362336;
	public static final int scrollable = 2131362337;
	public static final int scrubber_backgournd = 2131362338;
	public static final int search_badge = 2131362339;
	public static final int search_bar = 2131362340;
	public static final int search_button = 2131362341;
	public static final int search_close_btn = 2131362342;
	public static final int search_edit_frame = 2131362343;
	public static final int search_go_btn = 2131362344;
	public static final int search_mag_icon = 2131362345;
	public static final int search_plate = 2131362346;
	public static final int search_src_text = 2131362347;
	public static final int search_voice_btn = 2131362348;
	public static final int secondIssueDownloadableFlag = 2131362349;
	public static final int secondIssueErrorFlag = 2131362350;
	public static final int secondIssueImage = 2131362351;
	public static final int secondProgressIndicator = 2131362352;
	public static final int secondProgressIndicatorContainer = 2131362353;
	public static final int section_category_name = 2131362354;
	public static final int section_category_name_edit = 2131362355;
	public static final int section_toggler_imageView = 2131362356;
	public static final int select_all = 2131362357;
	public static final int select_dialog_listview = 2131362358;
	public static final int selected = 2131362359;
	public static final int selection_type = 2131362360;
	public static final int separator_bottom = 2131362361;
	public static final int separator_top = 2131362362;
	public static final int shareArticle = 2131362363;
	public static final int shortcut = 2131362364;
	public static final int showArticleView = 2131362365;
	public static final int showCustom = 2131362366;
	public static final int showHome = 2131362367;
	public static final int showPageView = 2131362368;
	public static final int showPageViewMenuFragment = 2131362369;
	public static final int showTitle = 2131362370;
	public static final int sin = 2131362371;
	public static final int skipCollapsed = 2131362372;
	public static final int slide = 2131362373;
	public static final int slider_button_image = 2131362374;
	public static final int sliding_content = 2131362375;
	public static final int sliding_layout = 2131362376;
	public static final int small = 2131362377;
	public static final int smallLabel = 2131362378;
	public static final int snackbar_action = 2131362379;
	public static final int snackbar_text = 2131362380;
	public static final int snap = 2131362381;
	public static final int snapMargins = 2131362382;
	public static final int socialcontainer_bottom = 2131362383;
	public static final int socialcontainer_top = 2131362384;
	public static final int spacer = 2131362385;
	public static final int spline = 2131362386;
	public static final int split_action_bar = 2131362387;
	public static final int spread = 2131362388;
	public static final int spread_inside = 2131362389;
	public static final int spring_dot = 2131362390;
	public static final int square = 2131362391;
	public static final int src_atop = 2131362392;
	public static final int src_in = 2131362393;
	public static final int src_over = 2131362394;
	public static final int standard = 2131362395;
	public static final int start = 2131362396;
	public static final int startDateText = 2131362397;
	public static final int startHorizontal = 2131362398;
	public static final int startToEnd = 2131362399;
	public static final int startVertical = 2131362400;
	public static final int staticLayout = 2131362401;
	public static final int staticPostLayout = 2131362402;
	public static final int status_bar_latest_event_content = 2131362403;
	public static final int stop = 2131362404;
	public static final int stretch = 2131362405;
	public static final int submenuarrow = 2131362406;
	public static final int submit_area = 2131362407;
	public static final int subscribeButton = 2131362408;
	public static final int swipeRefreshLayout = 2131362409;
	public static final int switch_agree = 2131362410;
	public static final int switch_agree_container = 2131362411;
	public static final int switch_subscribe = 2131362412;
	public static final int switch_subscribe_container = 2131362413;
	public static final int tabMode = 2131362414;
	public static final int tag_accessibility_actions = 2131362415;
	public static final int tag_accessibility_clickable_spans = 2131362416;
	public static final int tag_accessibility_heading = 2131362417;
	public static final int tag_accessibility_pane_title = 2131362418;
	public static final int tag_screen_reader_focusable = 2131362419;
	public static final int tag_transition_group = 2131362420;
	public static final int tag_unhandled_key_event_manager = 2131362421;
	public static final int tag_unhandled_key_listeners = 2131362422;
	public static final int test_checkbox_android_button_tint = 2131362423;
	public static final int test_checkbox_app_button_tint = 2131362424;
	public static final int test_radiobutton_android_button_tint = 2131362425;
	public static final int test_radiobutton_app_button_tint = 2131362426;
	public static final int text = 2131362427;
	public static final int text2 = 2131362428;
	public static final int textBody = 2131362429;
	public static final int textEnd = 2131362430;
	public static final int textSizeController = 2131362431;
	public static final int textSpacerNoButtons = 2131362432;
	public static final int textSpacerNoTitle = 2131362433;
	public static final int textStart = 2131362434;
	public static final int textTitle = 2131362435;
	public static final int textTop = 2131362436;
	public static final int textView = 2131362437;
	public static final int textViewCopy = 2131362438;
	public static final int textViewError = 2131362439;
	public static final int textView_accept = 2131362440;
	public static final int textView_of_verder_met = 2131362441;
	public static final int textView_subscribe = 2131362442;
	public static final int textView_validation_lenght = 2131362443;
	public static final int textView_validation_numbers = 2131362444;
	public static final int textView_validation_uppercase = 2131362445;
	/**
	 * textViewof_login_met_email comes after every textView_ name because lowercase o (111) sorts
	 * after the underscore (95). It still precedes text_input_end_icon, because at the fifth
	 * character capital V (86) sorts before the underscore.
	 */
	public static final int textViewof_login_met_email = 2131362446;
	public static final int text_input_end_icon = 2131362447;
	public static final int text_input_error_icon = 2131362448;
	public static final int text_input_start_icon = 2131362449;
	public static final int textcontainer = 2131362450;
	public static final int textinput_counter = 2131362451;
	public static final int textinput_error = 2131362452;
	public static final int textinput_helper_text = 2131362453;
	public static final int textinput_placeholder = 2131362454;
	public static final int textinput_prefix_text = 2131362455;
	public static final int textinput_suffix_text = 2131362456;
	public static final int thirdIssueDownloadableFlag = 2131362457;
	public static final int thirdIssueErrorFlag = 2131362458;
	public static final int thirdIssueImage = 2131362459;
	public static final int thirdProgressIndicator = 2131362460;
	public static final int thirdProgressIndicatorContainer = 2131362461;
	public static final int thumbnailRecyclerView = 2131362462;
	public static final int thumbnailViewSectionTab = 2131362463;
	public static final int thumbnail_image = 2131362464;
	public static final int thumbnail_section_item_layout = 2131362465;
	public static final int thumbnail_section_name = 2131362466;
	public static final int thumbnail_wrapper = 2131362467;
	public static final int time = 2131362468;
	public static final int title = 2131362469;
	public static final int titleDividerNoCustom = 2131362470;
	public static final int title_template = 2131362471;
	public static final int toggle = 2131362472;
	public static final int toggleThumbnails = 2131362473;
	public static final int toolbar = 2131362474;
	public static final int top = 2131362475;
	public static final int topPanel = 2131362476;
	public static final int topbar_left_panel = 2131362477;
	public static final int topbar_right_panel = 2131362478;
	public static final int touch_outside = 2131362479;
	public static final int transitionToEnd = 2131362480;
	public static final int transitionToStart = 2131362481;
	public static final int transition_current_scene = 2131362482;
	public static final int transition_layout_save = 2131362483;
	public static final int transition_position = 2131362484;
	public static final int transition_scene_layoutid_cache = 2131362485;
	public static final int transition_transform = 2131362486;
	public static final int triangle = 2131362487;
	public static final int txt_group_label = 2131362488;
	public static final int txt_page_label = 2131362489;
	public static final int unchecked = 2131362490;
	public static final int uniform = 2131362491;
	public static final int unknown = 2131362492;
	public static final int unlabeled = 2131362493;
	public static final int untilText = 2131362494;
	public static final int up = 2131362495;
	/**
	 * useLogo sorts before userProfileImage because capital L precedes r. userProfileImage
	 * precedes useremailerror because capital P precedes e. That gives consecutive values
	 * 2131362496, 2131362497 and 2131362498.
	 */
	public static final int useLogo = 2131362496;
	public static final int userProfileImage = 2131362497;
	public static final int useremailerror = 2131362498;
	public static final int usernameText = 2131362499;
	public static final int view_offset_helper = 2131362500;
	public static final int visible = 2131362501;
	public static final int we_plaatsen_geen = 2131362502;
	/**
	 * webView (2131362503) and webview (2131362504) differ only in the case of one letter. Java
	 * names are case-sensitive, so both compile, and a typo quietly selects the other value.
	 * we_plaatsen_geen sorts just before them because an underscore precedes b.
	 */
	public static final int webView = 2131362503;
	public static final int webview = 2131362504;
	public static final int wide = 2131362505;
	public static final int width = 2131362506;
	/**
	 * withText precedes withinBounds because capital T sorts before lowercase i, giving 2131362507
	 * and 2131362508.
	 */
	public static final int withText = 2131362507;
	public static final int withinBounds = 2131362508;
	public static final int worm_dot = 2131362509;
	public static final int wrap = 2131362510;
	public static final int wrap_content = 2131362511;
	/**
	 * This is the last and highest value, at offset 720: 2131361792 + 720 = 2131362512. It sits
	 * well inside int range, with 2147483647 - 2131362512 = 16121135 to spare. A new constant that
	 * keeps the one-step sequence would take 2131362513. Reusing an existing number would make two
	 * names equal, and javac rejects duplicate case labels within a single switch.
	 */
	public static final int zero_corner_chip = 2131362512;
}
