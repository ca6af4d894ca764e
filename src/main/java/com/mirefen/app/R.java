package com.mirefen.app;

/**
 * Resource identifiers for app layouts, strings, etc.
 */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int slide_in_bottom = 0x7f010032;
        public static int slide_out_bottom = 0x7f010033;
    }

    public static final class array {
        private array() {}

        public static int com_google_android_gms_fonts_certs = 0x7f030000;
        public static int com_google_android_gms_fonts_certs_dev = 0x7f030001;
        public static int com_google_android_gms_fonts_certs_prod = 0x7f030002;
        public static int preloaded_fonts = 0x7f030005;
    }

    public static final class attr {
        private attr() {}

        public static int bands = 0x7f04007d;
        public static int progressDrawable = 0x7f0404fc;
        public static int thumb = 0x7f040650;
    }

    public static final class color {
        private color() {}

        public static int background_search = 0x7f060028;
        public static int bg_color = 0x7f060029;
        public static int bg_color_gradient = 0x7f06002a;
        public static int black = 0x7f06002b;
        public static int border_button = 0x7f06002c;
        public static int bottom_navigation_line = 0x7f06002d;
        public static int button_background_tint = 0x7f060034;
        public static int button_contact_color = 0x7f060035;
        public static int button_text_color = 0x7f060038;
        public static int colorAccent = 0x7f060043;
        public static int colorPrimary = 0x7f060044;
        public static int colorPrimaryDark = 0x7f060045;
        public static int daily_repeat_text_color = 0x7f060051;
        public static int dialog_button = 0x7f060079;
        public static int equaliser_color = 0x7f06007e;
        public static int font_color = 0x7f060088;
        public static int main_theme_color = 0x7f06031f;
        public static int main_theme_color_focused = 0x7f060320;
        public static int main_theme_color_normal = 0x7f060321;
        public static int main_theme_color_pressed = 0x7f060322;
        public static int play_button_border_color = 0x7f060401;
        public static int player_control = 0x7f060402;
        public static int primary = 0x7f060403;
        public static int primaryActive = 0x7f060404;
        public static int primaryInactive = 0x7f060405;
        public static int primaryRipple = 0x7f060406;
        public static int seekbar_progress = 0x7f060417;
        public static int seekbar_thumb = 0x7f060418;
        public static int statusBar = 0x7f060419;
        public static int stop_timer_color = 0x7f06041a;
        public static int switch_color = 0x7f06041b;
        public static int switch_progress = 0x7f06041c;
        public static int switch_thumb = 0x7f06041d;
        public static int switch_thumb_color = 0x7f06041e;
        public static int switch_track = 0x7f060425;
        public static int tabs_color = 0x7f060426;
        public static int tabs_icon_color = 0x7f060427;
        public static int tabs_icon_selected_color = 0x7f060428;
        public static int text_secondary_color = 0x7f060429;
        public static int textview_color = 0x7f06042a;
        public static int thumb_off = 0x7f06042b;
        public static int thumb_on = 0x7f06042c;
        public static int timepicker_header_text_color = 0x7f06042d;
        public static int timepicker_text_color = 0x7f06042e;
        public static int timer_tab_color = 0x7f06042f;
        public static int transparent15 = 0x7f060432;
        public static int volume_bar_active_color = 0x7f060433;
        public static int volume_bar_inactive_color = 0x7f060434;
        public static int volume_buttons_color = 0x7f060435;
        public static int white = 0x7f060436;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        public static int design_bottom_navigation_height = 0x7f070069;
        public static int double_margin = 0x7f070096;
        public static int halve_margin = 0x7f0700bd;
        public static int large_margin = 0x7f0700c8;
        public static int size_10dp = 0x7f070529;
        public static int size_16dp = 0x7f07052a;
        public static int size_1dp = 0x7f07052b;
        public static int size_24dp = 0x7f07052c;
        public static int size_2dp = 0x7f07052d;
        public static int size_32dp = 0x7f07052e;
        public static int size_40dp = 0x7f07052f;
        public static int size_48dp = 0x7f070530;
        public static int size_56dp = 0x7f070531;
        public static int size_60dp = 0x7f070532;
        public static int size_80dp = 0x7f070533;
        public static int size_8dp = 0x7f070534;
        public static int standard_margin = 0x7f07053d;
        public static int textSize_button = 0x7f07053e;
        public static int textSize_navBar = 0x7f07053f;
        public static int textSize_navBar_active = 0x7f070540;
        public static int textSize_normal = 0x7f070541;
        public static int textSize_small = 0x7f070542;
        public static int textSize_subtitle = 0x7f070543;
        public static int textSize_timer = 0x7f070544;
        public static int textSize_title = 0x7f070545;
    }

    public static final class drawable {
        private drawable() {}

        public static int background_bottom_navigation = 0x7f08007a;
        public static int background_cover = 0x7f08007b;
        public static int background_daily_repeat = 0x7f08007c;
        public static int background_daily_repeat_off = 0x7f08007d;
        public static int background_daily_repeat_on = 0x7f08007e;
        public static int background_gradient = 0x7f08007f;
        public static int background_like = 0x7f080080;
        public static int background_like_ripple = 0x7f080081;
        public static int background_like_state = 0x7f080082;
        public static int background_search = 0x7f080083;
        public static int backicon = 0x7f080084;
        public static int baseline_arrow_back_ios_new_24 = 0x7f080085;
        public static int border_shadow = 0x7f080086;
        public static int checkbox_preset = 0x7f08008f;
        public static int color_bottom_navigation = 0x7f080090;
        public static int cover = 0x7f0800a6;
        public static int discord = 0x7f0800ac;
        public static int dvfo_docview2 = 0x7f0800ad;
        public static int email = 0x7f0800ae;
        public static int equalizer = 0x7f0800af;
        public static int errorloading = 0x7f0800b0;
        public static int facebook = 0x7f080102;
        public static int ic_baseline_arrow_back_24 = 0x7f080106;
        public static int ic_baseline_close_24 = 0x7f080107;
        public static int ic_baseline_keyboard_arrow_down_24 = 0x7f080108;
        public static int ic_baseline_menu_24 = 0x7f080109;
        public static int ic_baseline_play_arrow_24 = 0x7f08010a;
        public static int ic_baseline_search_24 = 0x7f08010b;
        public static int ic_baseline_stop_24 = 0x7f08010c;
        public static int ic_check_dark_24dp = 0x7f080113;
        public static int ic_check_gray_24dp = 0x7f080114;
        public static int ic_check_green_24dp = 0x7f080115;
        public static int ic_dislike = 0x7f080118;
        public static int ic_launcher_background = 0x7f08011c;
        public static int ic_launcher_foreground = 0x7f08011d;
        public static int ic_like = 0x7f08011e;
        public static int ic_nav_categories = 0x7f080126;
        public static int ic_nav_debug = 0x7f080127;
        public static int ic_nav_info = 0x7f080128;
        public static int ic_nav_player = 0x7f080129;
        public static int ic_nav_request = 0x7f08012a;
        public static int ic_nav_timer = 0x7f08012b;
        public static int ic_notification = 0x7f08012c;
        public static int ic_pause = 0x7f08012d;
        public static int ic_play = 0x7f08012e;
        public static int ic_stop = 0x7f080130;
        public static int ic_timer = 0x7f080131;
        public static int ic_volume_down = 0x7f080132;
        public static int ic_volume_up = 0x7f080133;
        public static int instagram = 0x7f080136;
        public static int linkedin = 0x7f080169;
        public static int list_divider = 0x7f08016a;
        public static int notification_button = 0x7f0801fc;
        public static int notification_button_touched = 0x7f0801fd;
        public static int ok = 0x7f080204;
        public static int outline_loading = 0x7f080205;
        public static int phone = 0x7f080206;
        public static int pinterest = 0x7f080207;
        public static int placeholder_song = 0x7f080208;
        public static int reddit = 0x7f080209;
        public static int reset = 0x7f08020a;
        public static int rutube = 0x7f08020b;
        public static int seek_arc_control_selector = 0x7f080210;
        public static int seek_bar = 0x7f080211;
        public static int seekbar_progress = 0x7f080212;
        public static int seekbar_style = 0x7f080213;
        public static int seekbar_thumb = 0x7f080214;
        public static int seekbar_thumb2 = 0x7f080215;
        public static int snapchat = 0x7f080216;
        public static int splash = 0x7f080217;
        public static int switch_thumb = 0x7f080218;
        public static int telegram = 0x7f080219;
        public static int tiktok = 0x7f08021b;
        public static int timer_tab = 0x7f08021c;
        public static int timer_tab_focused = 0x7f08021d;
        public static int twitch = 0x7f080220;
        public static int vk = 0x7f080221;
        public static int website = 0x7f080222;
        public static int wechat = 0x7f080223;
        public static int whatsapp = 0x7f080224;
        public static int x = 0x7f080225;
        public static int youtube = 0x7f080226;
    }

    public static final class font {
        private font() {}

        public static int montserrat = 0x7f090000;
    }

    public static final class id {
        private id() {}

        public static int activity_title = 0x7f0b0052;
        public static int back_btn = 0x7f0b006c;
        public static int balanceSeekBar = 0x7f0b0071;
        public static int buttonSkipAd = 0x7f0b008e;
        public static int cardView = 0x7f0b0094;
        public static int cardView2 = 0x7f0b0095;
        public static int card_image = 0x7f0b0096;
        public static int card_view = 0x7f0b0097;
        public static int center = 0x7f0b0099;
        public static int channel_radio_group = 0x7f0b00a1;
        public static int channel_select = 0x7f0b00a2;
        public static int channels = 0x7f0b00a3;
        public static int clearLogsButton = 0x7f0b00a8;
        public static int close_button = 0x7f0b00ad;
        public static int confirm_button = 0x7f0b00b4;
        public static int contact = 0x7f0b00b6;
        public static int container = 0x7f0b00b7;
        public static int container2 = 0x7f0b00b8;
        public static int dislike_btn = 0x7f0b00f2;
        public static int dislike_count = 0x7f0b00f3;
        public static int eq_switch = 0x7f0b010d;
        public static int errorloading = 0x7f0b010f;
        public static int exitbutton = 0x7f0b0112;
        public static int flexboxLayout = 0x7f0b015a;
        public static int fragment_copyright = 0x7f0b0160;
        public static int fragment_subtitle = 0x7f0b0161;
        public static int fragment_title = 0x7f0b0162;
        public static int header_subtitle = 0x7f0b0188;
        public static int header_title = 0x7f0b0189;
        public static int layoutEqualiser = 0x7f0b01ad;
        public static int like_btn = 0x7f0b01d3;
        public static int like_count = 0x7f0b01d4;
        public static int line1 = 0x7f0b01d5;
        public static int line2 = 0x7f0b01d6;
        public static int line3 = 0x7f0b01d7;
        public static int linearLayout = 0x7f0b01d9;
        public static int linearLayout2 = 0x7f0b01da;
        public static int linearLayout3 = 0x7f0b01db;
        public static int loadingProgress = 0x7f0b01de;
        public static int logRecyclerView = 0x7f0b01e0;
        public static int logsButton = 0x7f0b01e2;
        public static int main = 0x7f0b01e5;
        public static int main2 = 0x7f0b01e6;
        public static int marqueeText = 0x7f0b01eb;
        public static int mediaAdvertisement = 0x7f0b0205;
        public static int mediaMetadataText = 0x7f0b020d;
        public static int mobile_navigation = 0x7f0b0215;
        public static int nav_host_fragment = 0x7f0b0236;
        public static int nav_view = 0x7f0b0238;
        public static int navigate_to_track_request = 0x7f0b0239;
        public static int navigation_debug = 0x7f0b0242;
        public static int navigation_info = 0x7f0b0244;
        public static int navigation_player = 0x7f0b0246;
        public static int navigation_request = 0x7f0b0247;
        public static int navigation_request_track = 0x7f0b0248;
        public static int navigation_server_select = 0x7f0b0249;
        public static int navigation_timer = 0x7f0b024a;
        public static int pager = 0x7f0b0275;
        public static int play_pause_btn = 0x7f0b0283;
        public static int play_pause_progress = 0x7f0b0284;
        public static int preference_autostart = 0x7f0b028d;
        public static int preference_autostart_title = 0x7f0b028e;
        public static int preference_background_playback = 0x7f0b028f;
        public static int preference_background_playback_title = 0x7f0b0290;
        public static int preference_smooth_start = 0x7f0b0291;
        public static int preference_smooth_start_title = 0x7f0b0292;
        public static int progressBar = 0x7f0b0294;
        public static int progressshape = 0x7f0b0297;
        public static int quality_btn = 0x7f0b0298;
        public static int quarterprogress = 0x7f0b0299;
        public static int radio_image = 0x7f0b029b;
        public static int radio_link = 0x7f0b029c;
        public static int radio_title = 0x7f0b029d;
        public static int reloadButton = 0x7f0b02a0;
        public static int repeat_friday = 0x7f0b02a1;
        public static int repeat_group = 0x7f0b02a2;
        public static int repeat_monday = 0x7f0b02a3;
        public static int repeat_saturday = 0x7f0b02a4;
        public static int repeat_sunday = 0x7f0b02a5;
        public static int repeat_thursday = 0x7f0b02a6;
        public static int repeat_title = 0x7f0b02a7;
        public static int repeat_tuesday = 0x7f0b02a8;
        public static int repeat_wednesday = 0x7f0b02a9;
        public static int request_message = 0x7f0b02ab;
        public static int request_name = 0x7f0b02ac;
        public static int resetEq = 0x7f0b02ad;
        public static int scroll_container = 0x7f0b02c7;
        public static int search_field = 0x7f0b02ce;
        public static int search_input = 0x7f0b02d0;
        public static int send_broadcast = 0x7f0b02da;
        public static int server_list = 0x7f0b02dd;
        public static int settings = 0x7f0b02de;
        public static int song_icon = 0x7f0b02ef;
        public static int song_list_container = 0x7f0b02f0;
        public static int song_list_pages = 0x7f0b02f1;
        public static int song_list_seek_bar = 0x7f0b02f2;
        public static int song_title = 0x7f0b02f3;
        public static int spinnerOutputDevice = 0x7f0b02fb;
        public static int start_timer_button = 0x7f0b030c;
        public static int subtitle = 0x7f0b0314;
        public static int tab_layout = 0x7f0b0318;
        public static int time_picker = 0x7f0b0339;
        public static int timer = 0x7f0b033a;
        public static int timer_group = 0x7f0b033b;
        public static int timer_hint_0 = 0x7f0b033c;
        public static int timer_hint_15 = 0x7f0b033d;
        public static int timer_hint_30 = 0x7f0b033e;
        public static int timer_hint_45 = 0x7f0b033f;
        public static int timer_setup = 0x7f0b0340;
        public static int timer_state = 0x7f0b0341;
        public static int title_equaliser = 0x7f0b0345;
        public static int title_left = 0x7f0b0346;
        public static int title_outputdevice = 0x7f0b0348;
        public static int title_right = 0x7f0b0349;
        public static int title_settings_additional = 0x7f0b034a;
        public static int title_soundbalance = 0x7f0b034b;
        public static int track_1 = 0x7f0b0357;
        public static int track_2 = 0x7f0b0358;
        public static int track_3 = 0x7f0b0359;
        public static int track_4 = 0x7f0b035a;
        public static int track_5 = 0x7f0b035b;
        public static int track_6 = 0x7f0b035c;
        public static int track_7 = 0x7f0b035d;
        public static int track_8 = 0x7f0b035e;
        public static int track_9 = 0x7f0b035f;
        public static int track_image = 0x7f0b0360;
        public static int track_title = 0x7f0b0361;
        public static int view = 0x7f0b0379;
        public static int view2 = 0x7f0b037a;
        public static int view3 = 0x7f0b037b;
        public static int view5 = 0x7f0b037c;
        public static int view_eq = 0x7f0b037d;
        public static int visualizer = 0x7f0b0386;
        public static int volume_down = 0x7f0b0387;
        public static int volume_slider = 0x7f0b0388;
        public static int volume_up = 0x7f0b0389;
    }

    public static final class integer {
        private integer() {}

        public static int request_grid_cols = 0x7f0c0072;
        public static int request_grid_rows = 0x7f0c0073;
    }

    public static final class layout {
        private layout() {}

        public static int activity_log_viewer = 0x7f0e001c;
        public static int activity_main = 0x7f0e001d;
        public static int activity_settings_fragment = 0x7f0e001e;
        public static int channels_error = 0x7f0e001f;
        public static int dialog_channel_select = 0x7f0e0030;
        public static int dialog_channels = 0x7f0e0031;
        public static int exit_dialog = 0x7f0e0032;
        public static int fragment_info = 0x7f0e003d;
        public static int fragment_player = 0x7f0e003e;
        public static int fragment_request = 0x7f0e003f;
        public static int fragment_request_page = 0x7f0e0040;
        public static int fragment_request_track = 0x7f0e0041;
        public static int fragment_server_select = 0x7f0e0042;
        public static int fragment_timer = 0x7f0e0043;
        public static int fragment_timer_start = 0x7f0e0044;
        public static int fragment_timer_stop = 0x7f0e0045;
        public static int list_item_server = 0x7f0e0084;
        public static int list_item_song = 0x7f0e0085;
        public static int loading = 0x7f0e0086;
        public static int request_alarm = 0x7f0e00d6;
        public static int runing_track_text = 0x7f0e00d7;
        public static int spinner_item = 0x7f0e00db;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_nav_menu = 0x7f100000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f110000;
        public static int ic_launcher_round = 0x7f110001;
    }

    public static final class navigation {
        private navigation() {}

        public static int mobile_navigation = 0x7f120000;
    }

    public static final class raw {
        private raw() {}

        public static int htmlthesong = 0x7f140002;
    }

    public static final class string {
        private string() {}

        public static int additional = 0x7f15001b;
        public static int advert = 0x7f15001c;
        public static int adverticement = 0x7f15001d;
        public static int app_name = 0x7f15001f;
        public static int broadcast_message = 0x7f150026;
        public static int button_close = 0x7f150027;
        public static int channel = 0x7f150030;
        public static int channel_description = 0x7f150031;
        public static int channel_name = 0x7f150032;
        public static int channel_select = 0x7f150033;
        public static int channel_select_player = 0x7f150034;
        public static int channels_error = 0x7f150035;
        public static int channels_error_ok = 0x7f150036;
        public static int clear_alarm = 0x7f15003a;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f15003c;
        public static int contact = 0x7f15004f;
        public static int contact_email = 0x7f150050;
        public static int copyright_link = 0x7f150051;
        public static int cover = 0x7f150052;
        public static int default_notification_channel = 0x7f150053;
        public static int default_notification_channel_id = 0x7f150054;
        public static int default_web_client_id = 0x7f150057;
        public static int dialog_notifications_cancel = 0x7f150059;
        public static int dialog_notifications_message = 0x7f15005a;
        public static int dialog_notifications_settings = 0x7f15005b;
        public static int dialog_notifications_title = 0x7f15005c;
        public static int dialog_quit_cancel = 0x7f15005d;
        public static int dialog_quit_message = 0x7f15005e;
        public static int dialog_quit_quit = 0x7f15005f;
        public static int dialog_quit_title = 0x7f150060;
        public static int eq_not_supported = 0x7f150061;
        public static int equaliser = 0x7f150062;
        public static int error_already_voted = 0x7f150064;
        public static int exit = 0x7f150077;
        public static int failed_to_load_channels = 0x7f1500af;
        public static int firebase_database_url = 0x7f1500b0;
        public static int format_hls = 0x7f1500b1;
        public static int gcm_defaultSenderId = 0x7f1500b2;
        public static int google_api_key = 0x7f1500b3;
        public static int google_app_id = 0x7f1500b4;
        public static int google_crash_reporting_api_key = 0x7f1500b5;
        public static int google_storage_bucket = 0x7f1500b6;
        public static int hint_name = 0x7f1500b9;
        public static int later = 0x7f1500bc;
        public static int left = 0x7f1500e3;
        public static int loading = 0x7f1500e4;
        public static int loading_channels = 0x7f1500e5;
        public static int output_device = 0x7f15015b;
        public static int placeholder = 0x7f150161;
        public static int play_pause = 0x7f150162;
        public static int player_link = 0x7f150163;
        public static int player_user_agent = 0x7f150164;
        public static int playing_notification_header = 0x7f150165;
        public static int playing_notification_text = 0x7f150166;
        public static int preference_autostart_title = 0x7f150167;
        public static int preference_background_playback_title = 0x7f150168;
        public static int preference_smooth_start_title = 0x7f150169;
        public static int project_id = 0x7f15016a;
        public static int radio_link = 0x7f15016b;
        public static int repeat_alarm = 0x7f15016c;
        public static int repeat_friday_short = 0x7f15016d;
        public static int repeat_monday_short = 0x7f15016e;
        public static int repeat_saturday_short = 0x7f15016f;
        public static int repeat_sunday_short = 0x7f150170;
        public static int repeat_thursday_short = 0x7f150171;
        public static int repeat_tuesday_short = 0x7f150172;
        public static int repeat_wednesday_short = 0x7f150173;
        public static int right = 0x7f150174;
        public static int search = 0x7f150175;
        public static int send_broadcast = 0x7f15017a;
        public static int set_alarm = 0x7f15017b;
        public static int set_wake_up_alarm = 0x7f15017c;
        public static int settings = 0x7f15017d;
        public static int skip = 0x7f150180;
        public static int song_select_no_tracks_available = 0x7f150181;
        public static int sound_balance = 0x7f150182;
        public static int start_timer = 0x7f150183;
        public static int stop_timer = 0x7f150185;
        public static int subtitle_alarm = 0x7f150186;
        public static int subtitle_info = 0x7f150187;
        public static int subtitle_timer = 0x7f150188;
        public static int timer_hint_0 = 0x7f150189;
        public static int timer_hint_15 = 0x7f15018a;
        public static int timer_hint_30 = 0x7f15018b;
        public static int timer_hint_45 = 0x7f15018c;
        public static int timer_hour_0 = 0x7f15018d;
        public static int timer_hour_1 = 0x7f15018e;
        public static int timer_hour_10 = 0x7f15018f;
        public static int timer_hour_11 = 0x7f150190;
        public static int timer_hour_12 = 0x7f150191;
        public static int timer_hour_13 = 0x7f150192;
        public static int timer_hour_14 = 0x7f150193;
        public static int timer_hour_15 = 0x7f150194;
        public static int timer_hour_16 = 0x7f150195;
        public static int timer_hour_17 = 0x7f150196;
        public static int timer_hour_18 = 0x7f150197;
        public static int timer_hour_19 = 0x7f150198;
        public static int timer_hour_2 = 0x7f150199;
        public static int timer_hour_20 = 0x7f15019a;
        public static int timer_hour_21 = 0x7f15019b;
        public static int timer_hour_22 = 0x7f15019c;
        public static int timer_hour_23 = 0x7f15019d;
        public static int timer_hour_3 = 0x7f15019e;
        public static int timer_hour_4 = 0x7f15019f;
        public static int timer_hour_5 = 0x7f1501a0;
        public static int timer_hour_6 = 0x7f1501a1;
        public static int timer_hour_7 = 0x7f1501a2;
        public static int timer_hour_8 = 0x7f1501a3;
        public static int timer_hour_9 = 0x7f1501a4;
        public static int timer_is_off = 0x7f1501a5;
        public static int timer_is_on = 0x7f1501a6;
        public static int timer_placeholder = 0x7f1501a7;
        public static int title_alarm_fragment = 0x7f1501a8;
        public static int title_categories = 0x7f1501a9;
        public static int title_channel_select = 0x7f1501aa;
        public static int title_debug = 0x7f1501ab;
        public static int title_info = 0x7f1501ac;
        public static int title_info_title = 0x7f1501ad;
        public static int title_player = 0x7f1501ae;
        public static int title_request = 0x7f1501af;
        public static int title_request_song = 0x7f1501b0;
        public static int title_server_select = 0x7f1501b1;
        public static int title_settings = 0x7f1501b2;
        public static int title_timer = 0x7f1501b3;
        public static int title_timer_fragment = 0x7f1501b4;
        public static int track_name = 0x7f1501b5;
        public static int track_request_blocked = 0x7f1501b6;
        public static int track_request_blocked_ip = 0x7f1501b7;
        public static int track_request_failure = 0x7f1501b8;
        public static int track_request_successful = 0x7f1501b9;
        public static int unknown_error = 0x7f1501ba;
        public static int update = 0x7f1501bb;
        public static int update_available = 0x7f1501bc;
        public static int update_to_latest_version = 0x7f1501bd;
        public static int volume_slider = 0x7f1501be;
        public static int yandex_metrika_key = 0x7f1501c2;
        public static int server_list_url = 0x7f1501c3;
    }

    public static final class style {
        private style() {}

        public static int AppCheckBoxCompat = 0x7f16000d;
        public static int AppSwitchCompat = 0x7f16000e;
        public static int AppTextView = 0x7f16000f;
        public static int AppToolbar_Theme = 0x7f160010;
        public static int App_Tabs_TextAppearance = 0x7f16000b;
        public static int App_TimePicker_HeaderTextAppearance = 0x7f16000c;
        public static int BottomNavigation = 0x7f160138;
        public static int BottomNavigation_Active = 0x7f160139;
        public static int CustomAlertDialogButtonNegative = 0x7f16013d;
        public static int CustomAlertDialogButtonPositive = 0x7f16013e;
        public static int CustomAlertDialogTheme = 0x7f16013f;
        public static int MaterialTimePick = 0x7f160179;
        public static int Theme_BlurredDialog = 0x7f1602f9;
        public static int Theme_Radio = 0x7f16036e;
        public static int TransparentDialog = 0x7f160406;
        public static int shape_cover_overlay = 0x7f160629;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] EqualizerView = {0x7f04007d, 0x7f0404fc, 0x7f040650};
        public static int EqualizerView_bands = 0;
        public static int EqualizerView_progressDrawable = 1;
        public static int EqualizerView_thumb = 2;
    }

    public static final class xml {
        private xml() {}

        public static int automotive_app_desc = 0x7f190000;
        public static int backup_rules = 0x7f190001;
        public static int car_app_metadata = 0x7f190002;
        public static int data_extraction_rules = 0x7f190003;
        public static int media_browser_service = 0x7f190008;
        public static int media_session_service = 0x7f190009;
        public static int network_security_config = 0x7f19000a;
    }
}
