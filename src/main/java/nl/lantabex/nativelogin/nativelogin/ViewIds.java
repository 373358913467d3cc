/*
 * Holds named int constants that code passes to findViewById to locate views in an inflated
 * layout. SocialLoginFragment looks up seven of them: fb_login_button, progressBar,
 * textView_of_verder_met, separator_top, textTitle, textViewof_login_met_email and
 * separator_bottom. The values are compile-time constants inlined into callers, and a value that
 * matches no view in the inflated layout makes findViewById return null.
 */
package nl.lantabex.nativelogin.nativelogin;

/**
 * The fields are plain ints, so the compiler cannot tell a ViewIds value from a StringIds value or
 * any other int. Passing the wrong class's constant to findViewById compiles and only shows up at
 * run time as a null view.
 */
public final class ViewIds {
        /**
         * The run from here down to wrap_content is kept in name order; the groups after it are
         * appended without ordering, so look entries up by name, not by position.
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
        public static final int actions = 2131361862;
        public static final int activity_chooser_view_content = 2131361863;
        public static final int activity_forgot_password = 2131361864;
        public static final int activity_main = 2131361865;
        public static final int activity_register_new_user = 2131361866;
        public static final int activity_register_success = 2131361867;
        public static final int activity_web = 2131361868;
        public static final int add = 2131361869;
        public static final int alertTitle = 2131361874;
        public static final int async = 2131361911;
        public static final int auto = 2131361914;
        public static final int automatic = 2131361923;
        public static final int blocking = 2131361930;
        public static final int bottom = 2131361939;
        public static final int box_count = 2131361941;
        public static final int browser_actions_header_text = 2131361942;
        public static final int browser_actions_menu_item_icon = 2131361943;
        public static final int browser_actions_menu_item_text = 2131361944;
        public static final int browser_actions_menu_items = 2131361945;
        public static final int browser_actions_menu_view = 2131361946;
        public static final int button = 2131361947;
        public static final int buttonPanel = 2131361949;
        public static final int cancel_action = 2131361958;
        public static final int cancel_button = 2131361960;
        public static final int center = 2131361966;
        public static final int checkbox = 2131361972;
        public static final int chronometer = 2131361981;
        /**
         * Some com_facebook_ names here also appear in StringIds, such as
         * com_facebook_device_auth_instructions, but with different values; always qualify them
         * with the class.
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
        public static final int confirmation_code = 2131362004;
        public static final int container = 2131362005;
        public static final int content = 2131362006;
        public static final int content2 = 2131362007;
        public static final int contentPanel = 2131362008;
        public static final int coordinator = 2131362013;
        public static final int custom = 2131362016;
        public static final int customPanel = 2131362017;
        public static final int decor_content_parent = 2131362024;
        public static final int default_activity_button = 2131362025;
        public static final int design_bottom_sheet = 2131362030;
        public static final int design_menu_item_action_area = 2131362031;
        public static final int design_menu_item_action_area_stub = 2131362032;
        public static final int design_menu_item_text = 2131362033;
        public static final int design_navigation_view = 2131362034;
        public static final int display_always = 2131362043;
        public static final int edit_query = 2131362066;
        public static final int end = 2131362070;
        public static final int end_padder = 2131362073;
        public static final int expand_activities_button = 2131362079;
        public static final int expanded_menu = 2131362081;
        public static final int fill = 2131362085;
        public static final int filled = 2131362088;
        public static final int fixed = 2131362091;
        public static final int forever = 2131362098;
        public static final int ghost_view = 2131362099;
        public static final int group_divider = 2131362106;
        public static final int home = 2131362118;
        public static final int icon = 2131362121;
        public static final int icon_group = 2131362122;
        public static final int image = 2131362127;
        public static final int imageView = 2131362130;
        public static final int info = 2131362138;
        public static final int inline = 2131362140;
        public static final int italic = 2131362147;
        public static final int item_touch_helper_previous_elevation = 2131362149;
        public static final int labeled = 2131362153;
        public static final int large = 2131362154;
        public static final int largeLabel = 2131362155;
        public static final int left = 2131362157;
        public static final int line1 = 2131362161;
        public static final int line3 = 2131362162;
        public static final int listMode = 2131362164;
        public static final int list_item = 2131362165;
        public static final int masked = 2131362174;
        public static final int media_actions = 2131362194;
        public static final int message = 2131362195;
        public static final int mini = 2131362197;
        public static final int mtrl_child_content_container = 2131362215;
        public static final int mtrl_internal_children_alpha_tag = 2131362216;
        public static final int multiply = 2131362228;
        public static final int navigation_header_container = 2131362244;
        public static final int never_display = 2131362246;
        public static final int none = 2131362248;
        public static final int normal = 2131362249;
        public static final int notification_background = 2131362251;
        public static final int notification_main_column = 2131362252;
        public static final int notification_main_column_container = 2131362253;
        public static final int open_graph = 2131362278;
        public static final int outline = 2131362279;
        public static final int page = 2131362282;
        public static final int parallax = 2131362288;
        public static final int parentPanel = 2131362290;
        public static final int parent_matrix = 2131362292;
        public static final int pin = 2131362298;
        /**
         * progress_bar, progress_circular and progress_horizontal are separate ids from
         * progressBar further down, which is the one SocialLoginFragment looks up. Using one of
         * these instead would leave its progressBar field null: the bar would never show, while
         * loadingListener is still notified.
         */
        public static final int progress_bar = 2131362306;
        public static final int progress_circular = 2131362307;
        public static final int progress_horizontal = 2131362308;
        public static final int radio = 2131362310;
        public static final int right = 2131362319;
        public static final int right_icon = 2131362322;
        public static final int right_side = 2131362323;
        public static final int save_non_transition_alpha = 2131362328;
        public static final int screen = 2131362332;
        public static final int scrollIndicatorDown = 2131362334;
        public static final int scrollIndicatorUp = 2131362335;
        public static final int scrollView = 2131362336;
        public static final int scrollable = 2131362337;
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
        public static final int select_dialog_listview = 2131362358;
        public static final int selected = 2131362359;
        public static final int shortcut = 2131362364;
        public static final int small = 2131362377;
        public static final int smallLabel = 2131362378;
        public static final int snackbar_action = 2131362379;
        public static final int snackbar_text = 2131362380;
        public static final int spacer = 2131362385;
        public static final int split_action_bar = 2131362387;
        public static final int src_atop = 2131362392;
        public static final int src_in = 2131362393;
        public static final int src_over = 2131362394;
        public static final int standard = 2131362395;
        public static final int start = 2131362396;
        public static final int status_bar_latest_event_content = 2131362403;
        public static final int stretch = 2131362405;
        public static final int submenuarrow = 2131362406;
        public static final int submit_area = 2131362407;
        public static final int switch_agree_container = 2131362411;
        public static final int tabMode = 2131362414;
        public static final int tag_transition_group = 2131362420;
        public static final int tag_unhandled_key_event_manager = 2131362421;
        public static final int tag_unhandled_key_listeners = 2131362422;
        public static final int text = 2131362427;
        public static final int text2 = 2131362428;
        public static final int textSpacerNoButtons = 2131362432;
        public static final int textSpacerNoTitle = 2131362433;
        public static final int textView = 2131362437;
        /**
         * Each validation entry has a text form and an image form. The text id ends in uppercase
         * while the image id ends in Uppercase, and Java names are case-sensitive, so each must be
         * written exactly as declared.
         */
        public static final int textView_validation_lenght = 2131362443;
        public static final int textView_validation_numbers = 2131362444;
        public static final int textView_validation_uppercase = 2131362445;
        public static final int textcontainer = 2131362450;
        public static final int textinput_counter = 2131362451;
        public static final int textinput_error = 2131362452;
        public static final int textinput_helper_text = 2131362453;
        public static final int time = 2131362468;
        public static final int title = 2131362469;
        public static final int titleDividerNoCustom = 2131362470;
        public static final int title_template = 2131362471;
        public static final int top = 2131362475;
        public static final int topPanel = 2131362476;
        public static final int touch_outside = 2131362479;
        public static final int transition_current_scene = 2131362482;
        public static final int transition_layout_save = 2131362483;
        public static final int transition_position = 2131362484;
        public static final int transition_scene_layoutid_cache = 2131362485;
        public static final int transition_transform = 2131362486;
        public static final int uniform = 2131362491;
        public static final int unknown = 2131362492;
        public static final int unlabeled = 2131362493;
        public static final int up = 2131362495;
        public static final int view_offset_helper = 2131362500;
        public static final int visible = 2131362501;
        /**
         * Same name as StringIds.we_plaatsen_geen but a different value; the view id is the one to
         * pass to findViewById.
         */
        public static final int we_plaatsen_geen = 2131362502;
        public static final int wrap_content = 2131362511;
        /**
         * From here on the ids are added in groups rather than sorted by name or value.
         */
        public static final int imageView_validation_numbers = 2131362133;
        public static final int imageView_validation_lenght = 2131362132;
        public static final int imageView_validation_Uppercase = 2131362131;
        public static final int webView = 2131362503;
        /**
         * SocialLoginFragment.onCreateView looks this up as the Facebook LoginButton whichever
         * layout it inflated. If that layout has no view with this id, the result is null and the
         * following setReadPermissions call throws, so both social_options and
         * social_options_standalone must contain it.
         */
        public static final int fb_login_button = 2131362084;
        public static final int button_send_registration_data = 2131361954;
        public static final int main_scroll_view = 2131362173;
        public static final int switch_subscribe_container = 2131362413;

        public static final int ErrorsContainer = 2131361796;
        public static final int textViewError = 2131362439;
        public static final int textViewCopy = 2131362438;
        public static final int useremailerror = 2131362498;
        public static final int acceptconditionserror = 2131361809;

        /**
         * SocialLoginFragment hides this in the non-standalone layout when topPosition is false,
         * together with textTitle and textViewof_login_met_email. The lookup is not null-checked,
         * so the layout must contain this id.
         */
        public static final int separator_bottom = 2131362361;
        /**
         * The fragment's progress-bar lookup. Its result is null-checked in setProgressVisible, so
         * a missing view only disables the bar.
         */
        public static final int progressBar = 2131362303;
        public static final int button_signin = 2131361956;
        public static final int textView_subscribe = 2131362442;
        public static final int switch_subscribe = 2131362412;
        public static final int switch_agree = 2131362410;
        public static final int textView_accept = 2131362440;
        /**
         * textViewof_login_met_email and textView_of_verder_met place their underscores
         * differently, and the fragment uses both names exactly as declared. It hides this one
         * when topPosition is false and textView_of_verder_met when it is true.
         */
        public static final int textViewof_login_met_email = 2131362446;
        public static final int textView_of_verder_met = 2131362441;
        /**
         * Hidden together with textView_of_verder_met when topPosition is true; separator_bottom
         * is hidden in the other case, so each position hides exactly one of the two separators.
         * The lookup is not null-checked.
         */
        public static final int separator_top = 2131362362;

        /**
         * socialcontainer_top and socialcontainer_bottom are distinct ids from separator_top and
         * separator_bottom; the fragment's top/bottom switch touches only the separators and text
         * views.
         */
        public static final int socialcontainer_bottom = 2131362383;
        public static final int socialcontainer_top = 2131362384;
        /**
         * Hidden only in the non-standalone layout with topPosition false; the fragment does not
         * touch it in the standalone layout.
         */
        public static final int textTitle = 2131362435;
        public static final int textBody = 2131362429;

        /**
         * Unlike the StringIds entries with the register_success stems, these three ids have no
         * formal or informal split.
         */
        public static final int register_success_textTitle = 2131362317;
        public static final int register_success_subtitle = 2131362316;
        public static final int register_success_body = 2131362315;

        public static final int button_show_hide_pwd = 2131361955;
        public static final int button_goto_login = 2131361952;
        public static final int button_send_email = 2131361953;
        public static final int button_forgot_pwd = 2131361951;

        public static final int editText_username = 2131362064;
        public static final int editText_email = 2131362062;
        public static final int editText_password = 2131362063;
        public static final int register_container = 2131362314;
        /**
         * Same name as StringIds.go_to_register_button but a different value; only this one
         * identifies a view.
         */
        public static final int go_to_register_button = 2131362101;
}
