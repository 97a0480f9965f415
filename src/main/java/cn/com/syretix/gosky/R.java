package cn.com.syretix.gosky;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int JoyStickStyle = 2130968576;

        public static final int RudderStyle = 2130968577;

        public static final int borderColor = 2130968698;

        public static final int borderwidth = 2130968703;

        public static final int radius = 2130969503;
    }

    public static final class color {

        private color() {
        }

        public static final int bottomBarIconTint = 2131099823;

        public static final int bottomBarTextColor = 2131099824;

        public static final int colorAccent = 2131099837;

        public static final int colorGray = 2131099838;

        public static final int colorPrimary = 2131099839;

        public static final int colorPrimaryDark = 2131099840;

        public static final int colorTitleBg = 2131099841;

        public static final int colorWhite = 2131099842;

        public static final int colorblack = 2131099843;

        public static final int colortitle = 2131099844;

        public static final int containerViewBackground = 2131099845;

        public static final int detail_text_color = 2131099884;

        public static final int hud_background_color = 2131099895;

        public static final int list_view_checked_color = 2131099898;

        public static final int list_view_default_color = 2131099899;

        public static final int main_background_color = 2131100313;

        public static final int main_theme_color = 2131100314;

        public static final int previewerBackground = 2131100529;

        public static final int previewerBottomViewBackground = 2131100530;

        public static final int previewerTopViewBackground = 2131100531;

        public static final int sbc_header_text = 2131100544;

        public static final int title_text_color = 2131100555;

        public static final int topBarBackgroundColor = 2131100558;

        public static final int topBarTitleColor = 2131100559;

        public static final int transparent_dark = 2131100560;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131165265;

        public static final int activity_vertical_margin = 2131165266;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int aibird_btn_photo = 2131230839;

        public static final int button_3d = 2131230850;

        public static final int button_card_photo = 2131230851;

        public static final int button_card_video = 2131230852;

        public static final int button_emergency_stop = 2131230853;

        public static final int button_extra_settings = 2131230854;

        public static final int button_flat = 2131230855;

        public static final int button_gyroscope_calibrate = 2131230856;

        public static final int button_home_help = 2131230857;

        public static final int button_home_play = 2131230858;

        public static final int button_home_settings = 2131230859;

        public static final int button_landon = 2131230860;

        public static final int button_link = 2131230861;

        public static final int button_media = 2131230862;

        public static final int button_photo = 2131230863;

        public static final int button_rotate_screen = 2131230864;

        public static final int button_speed_100 = 2131230865;

        public static final int button_speed_30 = 2131230866;

        public static final int button_speed_60 = 2131230867;

        public static final int button_takeoff = 2131230868;

        public static final int circle = 2131230870;

        public static final int dash_line = 2131230871;

        public static final int dialog_privacy_bg = 2131230877;

        public static final int dialog_wifiset_blackbg_button = 2131230878;

        public static final int progressbar_bg = 2131230964;

        public static final int seekbar_bg = 2131230967;

        public static final int selector_back = 2131230968;
    }

    public static final class id {

        private id() {
        }

        public static final int JoyStickStylePower = 2131296261;

        public static final int JoyStickStyleRanger = 2131296262;

        public static final int RudderStylePower = 2131296265;

        public static final int RudderStyleRanger = 2131296266;

        public static final int activity_rename_ssid = 2131296331;

        public static final int app_name = 2131296342;

        public static final int background = 2131296350;

        public static final int bl_control_panel_back_btn = 2131296357;

        public static final int bl_control_panel_chronometer = 2131296358;

        public static final int bl_control_panel_progressBar = 2131296359;

        public static final int bl_framelayout_video_view = 2131296360;

        public static final int bl_imgbtn_album = 2131296361;

        public static final int bl_imgbtn_left_right_ear = 2131296362;

        public static final int bl_imgbtn_magnification1 = 2131296363;

        public static final int bl_imgbtn_magnification2 = 2131296364;

        public static final int bl_imgbtn_magnification3 = 2131296365;

        public static final int bl_imgbtn_record_video = 2131296366;

        public static final int bl_imgbtn_take_photo = 2131296367;

        public static final int bl_iv_battery_level = 2131296368;

        public static final int bl_iv_charging_state = 2131296369;

        public static final int bl_line_bottom_btn = 2131296370;

        public static final int bl_mjpeg_view = 2131296371;

        public static final int bl_rela_magnification = 2131296372;

        public static final int bl_tv_battery_percentage = 2131296373;

        public static final int bl_tv_left_right_ear = 2131296374;

        public static final int bottom_view = 2131296377;

        public static final int browser_photo_button = 2131296382;

        public static final int browser_photo_number = 2131296383;

        public static final int browser_video_button = 2131296384;

        public static final int browser_video_number = 2131296385;

        public static final int btn_back = 2131296386;

        public static final int btn_enter = 2131296387;

        public static final int btn_exit = 2131296388;

        public static final int control_panel_Change_camera_button = 2131296421;

        public static final int control_panel_back_button = 2131296422;

        public static final int control_panel_backgroundView = 2131296423;

        public static final int control_panel_card_photo_button = 2131296424;

        public static final int control_panel_card_video_button = 2131296425;

        public static final int control_panel_chronometer = 2131296426;

        public static final int control_panel_countdown_textView = 2131296427;

        public static final int control_panel_detect_object_button = 2131296428;

        public static final int control_panel_enlarge = 2131296429;

        public static final int control_panel_fly_down_button = 2131296430;

        public static final int control_panel_fly_up_button = 2131296431;

        public static final int control_panel_gravity_control_button = 2131296432;

        public static final int control_panel_gyro_calibrate_button = 2131296433;

        public static final int control_panel_headless_button = 2131296434;

        public static final int control_panel_left_menubar = 2131296435;

        public static final int control_panel_left_rudderView = 2131296436;

        public static final int control_panel_left_trackView = 2131296437;

        public static final int control_panel_light_button = 2131296438;

        public static final int control_panel_limit_hight_button = 2131296439;

        public static final int control_panel_limit_speed_button = 2131296440;

        public static final int control_panel_mid_zoom = 2131296441;

        public static final int control_panel_motor_rotation_line = 2131296442;

        public static final int control_panel_motor_rotation_seekbar = 2131296443;

        public static final int control_panel_one_key_stop_button = 2131296444;

        public static final int control_panel_progressBar = 2131296445;

        public static final int control_panel_record_video_button = 2131296446;

        public static final int control_panel_review_button = 2131296447;

        public static final int control_panel_right_menubar = 2131296448;

        public static final int control_panel_right_rudderView = 2131296449;

        public static final int control_panel_right_trackView = 2131296450;

        public static final int control_panel_roll_button = 2131296451;

        public static final int control_panel_rotate_screen_button = 2131296452;

        public static final int control_panel_rudderViewContainer = 2131296453;

        public static final int control_panel_setting_button = 2131296454;

        public static final int control_panel_shrink = 2131296455;

        public static final int control_panel_split_screen_button = 2131296456;

        public static final int control_panel_switch_button = 2131296457;

        public static final int control_panel_take_photo_button = 2131296458;

        public static final int control_panel_top_menubar = 2131296459;

        public static final int control_panel_track_button = 2131296460;

        public static final int control_panel_track_object_button = 2131296461;

        public static final int control_panel_voice_button = 2131296462;

        public static final int control_panel_voice_guide_textView = 2131296463;

        public static final int custom_toast_container = 2131296471;

        public static final int delete_button = 2131296478;

        public static final int delete_imageButton = 2131296479;

        public static final int dialog_btn_wifiset = 2131296488;

        public static final int dialog_cancel = 2131296490;

        public static final int dialog_tips = 2131296491;

        public static final int download_button = 2131296500;

        public static final int downloadedImageView = 2131296501;

        public static final int drawer_layout = 2131296510;

        public static final int faq_item_answer_layout = 2131296529;

        public static final int file_name_textView = 2131296530;

        public static final int flash_view = 2131296542;

        public static final int framelayout_video_view = 2131296548;

        public static final int help_backButton = 2131296561;

        public static final int help_fragmentContainer = 2131296562;

        public static final int help_next_pageButton = 2131296563;

        public static final int help_prev_pageButton = 2131296564;

        public static final int help_viewPager = 2131296565;

        public static final int home_btn_connect_wifi = 2131296569;

        public static final int home_btn_more = 2131296570;

        public static final int home_btn_play = 2131296571;

        public static final int home_drawerlayout = 2131296572;

        public static final int home_help_button = 2131296573;

        public static final int home_link_button = 2131296574;

        public static final int home_play_button = 2131296575;

        public static final int home_setting_button = 2131296576;

        public static final int hud_view = 2131296579;

        public static final int image_view_pager = 2131296586;

        public static final int imgbtn_album = 2131296587;

        public static final int imgbtn_left_right_ear = 2131296588;

        public static final int imgbtn_magnification1 = 2131296589;

        public static final int imgbtn_magnification2 = 2131296590;

        public static final int imgbtn_magnification3 = 2131296591;

        public static final int imgbtn_record_video = 2131296592;

        public static final int imgbtn_take_photo = 2131296593;

        public static final int info_text_View = 2131296598;

        public static final int iv_battery_level = 2131296603;

        public static final int iv_charging_state = 2131296604;

        public static final int iv_exit = 2131296605;

        public static final int layout_to_do = 2131296611;

        public static final int line = 2131296615;

        public static final int line_bottom_btn = 2131296618;

        public static final int line_home_left_menu = 2131296619;

        public static final int line_left_about_us = 2131296620;

        public static final int line_left_album = 2131296621;

        public static final int line_left_faq = 2131296622;

        public static final int line_left_instruction = 2131296623;

        public static final int line_left_language = 2131296624;

        public static final int list_faq_item_answer = 2131296627;

        public static final int list_faq_item_question = 2131296628;

        public static final int list_item_photo_file_path_textView = 2131296630;

        public static final int list_item_photo_public_directory = 2131296631;

        public static final int list_item_photo_thumbnail_imageView = 2131296632;

        public static final int list_item_section_header_textView = 2131296633;

        public static final int list_item_switch_switch_imageButton = 2131296634;

        public static final int list_item_switch_title_textView = 2131296635;

        public static final int list_item_video_file_path_textView = 2131296636;

        public static final int list_item_video_public_directory = 2131296637;

        public static final int list_item_video_thumbnail_imageView = 2131296638;

        public static final int logo_image = 2131296639;

        public static final int lv_faq_list = 2131296640;

        public static final int lv_language_select = 2131296641;

        public static final int media_back_button = 2131296669;

        public static final int media_delete_button = 2131296670;

        public static final int media_list_empty_textView = 2131296671;

        public static final int media_list_listView = 2131296672;

        public static final int media_select_all_button = 2131296673;

        public static final int media_select_button = 2131296674;

        public static final int media_selection_textView = 2131296675;

        public static final int navigation_dividing_line = 2131296717;

        public static final int navigation_left_button = 2131296719;

        public static final int navigation_right_button = 2131296720;

        public static final int navigation_title = 2131296721;

        public static final int navigation_top_navigation_view = 2131296722;

        public static final int photoView = 2131296766;

        public static final int photo_back_button = 2131296767;

        public static final int progress = 2131296772;

        public static final int rb_select_language = 2131296777;

        public static final int recording_image_view = 2131296778;

        public static final int recycler_view = 2131296780;

        public static final int rela_about_privacy = 2131296781;

        public static final int rela_about_user = 2131296782;

        public static final int rela_magnification = 2131296783;

        public static final int rename_ssid_cancel_button = 2131296784;

        public static final int rename_ssid_current_ssid_editText = 2131296785;

        public static final int rename_ssid_new_ssid_editText = 2131296786;

        public static final int rename_ssid_save_button = 2131296787;

        public static final int review_back_button = 2131296790;

        public static final int review_card_photo_button = 2131296791;

        public static final int review_card_video_button = 2131296792;

        public static final int review_photo_button = 2131296793;

        public static final int review_video_button = 2131296794;

        public static final int secondaryprogress = 2131296821;

        public static final int select_all_button = 2131296822;

        public static final int selectionButton = 2131296825;

        public static final int setting_backButton = 2131296827;

        public static final int setting_listView = 2131296828;

        public static final int setting_version_textView = 2131296829;

        public static final int swipe_refresh_layout = 2131296869;

        public static final int text_message = 2131296895;

        public static final int thumbnail = 2131296902;

        public static final int titleLayout = 2131296906;

        public static final int toast_text_view = 2131296908;

        public static final int toolbar = 2131296910;

        public static final int tv_app_version = 2131296922;

        public static final int tv_battery_percentage = 2131296923;

        public static final int tv_language_name = 2131296924;

        public static final int tv_left_right_ear = 2131296925;

        public static final int tv_note = 2131296926;

        public static final int tv_privacy_tips = 2131296927;

        public static final int tx_control_panel_back_btn = 2131296928;

        public static final int tx_control_panel_chronometer = 2131296929;

        public static final int tx_control_panel_progressBar = 2131296930;

        public static final int tx_framelayout_video_view = 2131296931;

        public static final int tx_home_video_view = 2131296932;

        public static final int tx_imgbtn_album = 2131296933;

        public static final int tx_imgbtn_left_right_ear = 2131296934;

        public static final int tx_imgbtn_magnification1 = 2131296935;

        public static final int tx_imgbtn_magnification2 = 2131296936;

        public static final int tx_imgbtn_magnification3 = 2131296937;

        public static final int tx_imgbtn_record_video = 2131296938;

        public static final int tx_imgbtn_take_photo = 2131296939;

        public static final int tx_iv_battery_level = 2131296940;

        public static final int tx_iv_charging_state = 2131296941;

        public static final int tx_line_bottom_btn = 2131296942;

        public static final int tx_new_video_view = 2131296943;

        public static final int tx_rela_magnification = 2131296944;

        public static final int tx_tv_battery_percentage = 2131296945;

        public static final int tx_tv_left_right_ear = 2131296946;

        public static final int tx_video_view = 2131296947;

        public static final int user_web_view_container = 2131296953;

        public static final int video_back_button = 2131296956;

        public static final int video_view = 2131296957;

        public static final int web_view = 2131296966;

        public static final int web_view_container = 2131296967;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_about_us = 2131492892;

        public static final int activity_base = 2131492893;

        public static final int activity_control_panel = 2131492894;

        public static final int activity_faqactivity = 2131492895;

        public static final int activity_help = 2131492896;

        public static final int activity_home = 2131492897;

        public static final int activity_language_select = 2131492898;

        public static final int activity_link_web = 2131492899;

        public static final int activity_local_media_grid = 2131492900;

        public static final int activity_media_list = 2131492901;

        public static final int activity_photo = 2131492902;

        public static final int activity_player = 2131492903;

        public static final int activity_privacy_agreement = 2131492904;

        public static final int activity_remote_media_grid = 2131492905;

        public static final int activity_rename_ssid = 2131492906;

        public static final int activity_review = 2131492907;

        public static final int activity_setting = 2131492908;

        public static final int activity_user_agreement = 2131492909;

        public static final int bl_activity_control_panel = 2131492910;

        public static final int card_local_media = 2131492911;

        public static final int card_remote_media = 2131492912;

        public static final int custom_open_wifi_dialog = 2131492914;

        public static final int custom_toast = 2131492915;

        public static final int dialog_privacy = 2131492931;

        public static final int fragment_browser_local = 2131492932;

        public static final int fragment_browser_remote = 2131492933;

        public static final int fragment_image = 2131492934;

        public static final int gc_activity_control_panel = 2131492935;

        public static final int home_left_menu = 2131492936;

        public static final int item_faq_list = 2131492938;

        public static final int item_select_language = 2131492939;

        public static final int layout_browser = 2131492941;

        public static final int layout_control_panel_top_menubar = 2131492942;

        public static final int layout_navigation = 2131492943;

        public static final int list_item_photo = 2131492944;

        public static final int list_item_section = 2131492945;

        public static final int list_item_switch = 2131492946;

        public static final int list_item_video = 2131492947;

        public static final int tx_activity_control_panel = 2131493022;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int back = 2131623936;

        public static final int back_no_bg = 2131623937;

        public static final int bar = 2131623938;

        public static final int browser_default_photo = 2131623939;

        public static final int browser_default_video = 2131623940;

        public static final int btn_about_us = 2131623941;

        public static final int btn_album_photo = 2131623942;

        public static final int btn_album_video = 2131623943;

        public static final int btn_albun = 2131623944;

        public static final int btn_battery_level_1 = 2131623945;

        public static final int btn_battery_level_2 = 2131623946;

        public static final int btn_battery_level_3 = 2131623947;

        public static final int btn_battery_level_4 = 2131623948;

        public static final int btn_battery_level_5 = 2131623949;

        public static final int btn_charging_state = 2131623950;

        public static final int btn_connect_wifi = 2131623951;

        public static final int btn_dialog_cancel = 2131623952;

        public static final int btn_dialog_connect_wifi = 2131623953;

        public static final int btn_dialog_open_device = 2131623954;

        public static final int btn_dialog_open_set = 2131623955;

        public static final int btn_faq = 2131623956;

        public static final int btn_folder = 2131623957;

        public static final int btn_instruction = 2131623958;

        public static final int btn_left_ear = 2131623959;

        public static final int btn_magnification1 = 2131623960;

        public static final int btn_magnification2 = 2131623961;

        public static final int btn_magnification3 = 2131623962;

        public static final int btn_more = 2131623963;

        public static final int btn_play = 2131623964;

        public static final int btn_play_back = 2131623965;

        public static final int btn_progressbar = 2131623966;

        public static final int btn_right = 2131623967;

        public static final int btn_right_ear = 2131623968;

        public static final int btn_select_language = 2131623969;

        public static final int btn_takepic = 2131623970;

        public static final int btn_takepic2 = 2131623971;

        public static final int btn_video = 2131623972;

        public static final int btn_video2 = 2131623973;

        public static final int card_photo_library = 2131623974;

        public static final int card_video_library = 2131623975;

        public static final int cardmedia_library = 2131623976;

        public static final int con_3d = 2131623977;

        public static final int con_3d_h = 2131623978;

        public static final int con_altitude_hold = 2131623979;

        public static final int con_altitude_hold_h = 2131623980;

        public static final int con_bg = 2131623981;

        public static final int con_change_camera = 2131623982;

        public static final int con_change_camera_h = 2131623983;

        public static final int con_detect_object = 2131623984;

        public static final int con_detect_object_h = 2131623985;

        public static final int con_emergency_stop = 2131623986;

        public static final int con_emergency_stop_h = 2131623987;

        public static final int con_enlarge = 2131623988;

        public static final int con_extra_settings = 2131623989;

        public static final int con_extra_settings_h = 2131623990;

        public static final int con_flat = 2131623991;

        public static final int con_flat_h = 2131623992;

        public static final int con_go_home = 2131623993;

        public static final int con_go_home_h = 2131623994;

        public static final int con_gravity_control = 2131623995;

        public static final int con_gravity_control_h = 2131623996;

        public static final int con_gyroscope_calibrate = 2131623997;

        public static final int con_gyroscope_calibrate_h = 2131623998;

        public static final int con_headless = 2131623999;

        public static final int con_headless_h = 2131624000;

        public static final int con_landon = 2131624001;

        public static final int con_landon_h = 2131624002;

        public static final int con_light = 2131624003;

        public static final int con_light_h = 2131624004;

        public static final int con_media = 2131624005;

        public static final int con_media_h = 2131624006;

        public static final int con_off = 2131624007;

        public static final int con_off_h = 2131624008;

        public static final int con_on = 2131624009;

        public static final int con_on_h = 2131624010;

        public static final int con_photo = 2131624011;

        public static final int con_photo_h = 2131624012;

        public static final int con_return = 2131624013;

        public static final int con_roll = 2131624014;

        public static final int con_roll_h = 2131624015;

        public static final int con_rotate = 2131624016;

        public static final int con_rotate_direction = 2131624017;

        public static final int con_rotate_direction_h = 2131624018;

        public static final int con_rotate_h = 2131624019;

        public static final int con_rotate_screen = 2131624020;

        public static final int con_rotate_screen_h = 2131624021;

        public static final int con_sd_photo = 2131624022;

        public static final int con_sd_photo_h = 2131624023;

        public static final int con_sd_video = 2131624024;

        public static final int con_sd_video_h = 2131624025;

        public static final int con_shrink = 2131624026;

        public static final int con_speed_100 = 2131624027;

        public static final int con_speed_100_h = 2131624028;

        public static final int con_speed_30 = 2131624029;

        public static final int con_speed_30_h = 2131624030;

        public static final int con_speed_60 = 2131624031;

        public static final int con_speed_60_h = 2131624032;

        public static final int con_takeoff = 2131624033;

        public static final int con_takeoff_h = 2131624034;

        public static final int con_track = 2131624035;

        public static final int con_track_h = 2131624036;

        public static final int con_track_object = 2131624037;

        public static final int con_track_object_h = 2131624038;

        public static final int con_video = 2131624039;

        public static final int con_video_h = 2131624040;

        public static final int con_voice = 2131624041;

        public static final int con_voice_h = 2131624042;

        public static final int help_page_0 = 2131624043;

        public static final int help_page_1 = 2131624044;

        public static final int home_bg = 2131624045;

        public static final int home_help = 2131624046;

        public static final int home_help_h = 2131624047;

        public static final int home_link = 2131624048;

        public static final int home_link_h = 2131624049;

        public static final int home_play = 2131624050;

        public static final int home_play_h = 2131624051;

        public static final int home_settings = 2131624052;

        public static final int home_settings_h = 2131624053;

        public static final int hslider = 2131624054;

        public static final int ic_launcher = 2131624055;

        public static final int left = 2131624056;

        public static final int media_cancel = 2131624057;

        public static final int media_delete = 2131624058;

        public static final int media_download = 2131624059;

        public static final int media_downloaded = 2131624060;

        public static final int media_error = 2131624061;

        public static final int media_select = 2131624062;

        public static final int media_selectall = 2131624063;

        public static final int media_selectall_h = 2131624064;

        public static final int media_selected_small_off = 2131624065;

        public static final int media_selected_small_on = 2131624066;

        public static final int photo_library = 2131624067;

        public static final int placeholder_photo = 2131624068;

        public static final int placeholder_video = 2131624069;

        public static final int previewer_video_recording = 2131624070;

        public static final int progressbar_bg = 2131624071;

        public static final int return_blue = 2131624072;

        public static final int right = 2131624073;

        public static final int rudder_power = 2131624074;

        public static final int rudder_ranger = 2131624075;

        public static final int save_to_album = 2131624076;

        public static final int switch_disable = 2131624077;

        public static final int switch_enable = 2131624078;

        public static final int video_library = 2131624079;

        public static final int vslider = 2131624080;
    }

    public static final class raw {

        private raw() {
        }

        public static final int btn_middle = 2131755008;

        public static final int btn_turn = 2131755009;

        public static final int picture_time = 2131755010;

        public static final int record_fail = 2131755011;

        public static final int record_start = 2131755012;

        public static final int record_stop = 2131755013;

        public static final int shutter = 2131755014;
    }

    public static final class string {

        private string() {
        }

        public static final int agree = 2131820588;

        public static final int app_name = 2131820590;

        public static final int app_version = 2131820591;

        public static final int browser_button_photo = 2131820600;

        public static final int browser_button_video = 2131820601;

        public static final int browser_tab_device = 2131820602;

        public static final int browser_tab_local = 2131820603;

        public static final int cancel = 2131820604;

        public static final int card_not_formatted = 2131820605;

        public static final int control_panel_alert_not_enough_disk_space = 2131820612;

        public static final int control_panel_alert_not_support_gyro = 2131820613;

        public static final int control_panel_alert_record_video_fail = 2131820614;

        public static final int control_panel_alert_record_video_success = 2131820615;

        public static final int control_panel_alert_record_video_success2 = 2131820616;

        public static final int control_panel_alert_save_photo_fail = 2131820617;

        public static final int control_panel_alert_save_photo_success = 2131820618;

        public static final int control_panel_alert_save_photo_success2 = 2131820619;

        public static final int control_panel_alert_start_record_video = 2131820620;

        public static final int control_panel_alert_write_video_file_error = 2131820621;

        public static final int control_panel_device_in_use = 2131820622;

        public static final int control_panel_insufficient_storage_alert = 2131820623;

        public static final int control_panel_voice_guide = 2131820624;

        public static final int device_disconnected = 2131820625;

        public static final int device_insufficient_storage = 2131820626;

        public static final int device_is_busy = 2131820627;

        public static final int disagree = 2131820628;

        public static final int faq_answer1 = 2131820635;

        public static final int faq_answer2 = 2131820636;

        public static final int faq_answer3 = 2131820637;

        public static final int faq_answer4 = 2131820638;

        public static final int faq_answer5 = 2131820639;

        public static final int faq_question1 = 2131820640;

        public static final int faq_question2 = 2131820641;

        public static final int faq_question3 = 2131820642;

        public static final int faq_question4 = 2131820643;

        public static final int faq_question5 = 2131820644;

        public static final int help_back_button_contentDescription = 2131820646;

        public static final int help_next_page_button = 2131820647;

        public static final int help_prev_page_button = 2131820648;

        public static final int home_access_fine_location_permission_message = 2131820650;

        public static final int home_connect_device = 2131820651;

        public static final int home_connect_wifi = 2131820652;

        public static final int home_enter_wifi_set = 2131820653;

        public static final int home_exit_app = 2131820654;

        public static final int home_file_storage_permission_message = 2131820655;

        public static final int home_left_about_us = 2131820656;

        public static final int home_left_album = 2131820657;

        public static final int home_left_faq = 2131820658;

        public static final int home_left_instruction = 2131820659;

        public static final int home_left_language_select = 2131820660;

        public static final int home_location_service_msg = 2131820661;

        public static final int home_not_open_location_service = 2131820662;

        public static final int home_official_website = 2131820663;

        public static final int home_open_device = 2131820664;

        public static final int home_open_phone_set = 2131820665;

        public static final int home_tips = 2131820666;

        public static final int image_viewer_alert_deleted = 2131820669;

        public static final int image_viewer_cancel_button = 2131820670;

        public static final int image_viewer_confirm_delete = 2131820671;

        public static final int image_viewer_delete_button = 2131820672;

        public static final int image_viewer_delete_fail = 2131820673;

        public static final int language_England = 2131820675;

        public static final int language_French = 2131820676;

        public static final int language_German = 2131820677;

        public static final int language_Italian = 2131820678;

        public static final int language_Japanese = 2131820679;

        public static final int language_Korean = 2131820680;

        public static final int language_Russian = 2131820681;

        public static final int language_Thai = 2131820682;

        public static final int language_chinese = 2131820683;

        public static final int language_chinese_tw = 2131820684;

        public static final int language_english = 2131820685;

        public static final int language_follow_system = 2131820686;

        public static final int language_spanish = 2131820687;

        public static final int main_help_button_contentDescription = 2131820705;

        public static final int main_play_button_contentDescription = 2131820706;

        public static final int main_setting_button_contentDescription = 2131820707;

        public static final int media_browser_deletion_confirm_detail = 2131820730;

        public static final int media_browser_deletion_confirm_title = 2131820731;

        public static final int media_browser_info_for_downloaded = 2131820732;

        public static final int media_browser_local_file_overwrite_confirm_detail = 2131820733;

        public static final int media_browser_local_file_overwrite_confirm_title = 2131820734;

        public static final int media_browser_local_file_resume_confirm_detail_format = 2131820735;

        public static final int media_browser_local_file_resume_confirm_title = 2131820736;

        public static final int media_browser_number_format = 2131820737;

        public static final int media_browser_number_placeholder = 2131820738;

        public static final int media_list_cancel_button = 2131820740;

        public static final int media_list_cancel_delete = 2131820741;

        public static final int media_list_cancel_download = 2131820742;

        public static final int media_list_confirm_delete = 2131820743;

        public static final int media_list_connection_failed_detail = 2131820744;

        public static final int media_list_connection_failed_title = 2131820745;

        public static final int media_list_delete_button = 2131820746;

        public static final int media_list_deleted = 2131820747;

        public static final int media_list_deleting = 2131820748;

        public static final int media_list_download_aborted = 2131820749;

        public static final int media_list_download_failed = 2131820750;

        public static final int media_list_downloaded = 2131820751;

        public static final int media_list_empty_list = 2131820752;

        public static final int media_list_exiting = 2131820753;

        public static final int media_list_fetching_photo_list = 2131820754;

        public static final int media_list_fetching_video_list = 2131820755;

        public static final int media_list_list_empty_text = 2131820756;

        public static final int media_list_prepare_to_delete = 2131820757;

        public static final int media_list_prepare_to_download = 2131820758;

        public static final int media_list_select_one_file = 2131820759;

        public static final int navigation_title_browser_local_photo = 2131820839;

        public static final int navigation_title_browser_local_video = 2131820840;

        public static final int navigation_title_browser_remote_photo = 2131820841;

        public static final int navigation_title_browser_remote_video = 2131820842;

        public static final int no = 2131820843;

        public static final int no_card_inserted = 2131820844;

        public static final int ok = 2131820845;

        public static final int overwrite = 2131820846;

        public static final int permission_denied_comma = 2131820852;

        public static final int permission_denied_external_storage = 2131820853;

        public static final int permission_denied_fine_location = 2131820854;

        public static final int permission_denied_go_to_settings_record_audio = 2131820855;

        public static final int permission_denied_go_to_settings_write_ext_storage = 2131820856;

        public static final int permission_denied_prefix = 2131820857;

        public static final int permission_denied_record_audio = 2131820858;

        public static final int permission_denied_title = 2131820859;

        public static final int play_left_ear = 2131820860;

        public static final int play_photo = 2131820861;

        public static final int play_right_ear = 2131820862;

        public static final int play_video = 2131820863;

        public static final int privacy_agreement = 2131820864;

        public static final int privacy_protocol_prompt = 2131820865;

        public static final int privacy_protocol_prompt_content = 2131820866;

        public static final int rename_alert_change_another_ssid = 2131820868;

        public static final int rename_alert_get_info_fail = 2131820869;

        public static final int rename_alert_reset_fail = 2131820870;

        public static final int rename_alert_set_ssid_fail = 2131820871;

        public static final int rename_error_get_info = 2131820872;

        public static final int rename_error_reset = 2131820873;

        public static final int rename_error_set_ssid = 2131820874;

        public static final int rename_hud_applying_change = 2131820875;

        public static final int rename_hud_collecting_information = 2131820876;

        public static final int rename_hud_resetting_board = 2131820877;

        public static final int rename_message_box_negative_title = 2131820878;

        public static final int rename_message_box_notice2_message = 2131820879;

        public static final int rename_message_box_notice2_negative_title = 2131820880;

        public static final int rename_message_box_notice2_positive_title = 2131820881;

        public static final int rename_message_box_notice2_title = 2131820882;

        public static final int rename_message_box_notice3_confirm_title = 2131820883;

        public static final int rename_message_box_notice3_message = 2131820884;

        public static final int rename_message_box_notice3_title = 2131820885;

        public static final int rename_message_box_notice_confirm_title = 2131820886;

        public static final int rename_message_box_notice_message = 2131820887;

        public static final int rename_message_box_notice_title = 2131820888;

        public static final int rename_message_box_positive_title = 2131820889;

        public static final int rename_message_box_reset_message = 2131820890;

        public static final int rename_message_box_reset_title = 2131820891;

        public static final int rename_ssid_cancel_button = 2131820892;

        public static final int rename_ssid_current_ssid_textView = 2131820893;

        public static final int rename_ssid_new_ssid_hint = 2131820894;

        public static final int rename_ssid_new_ssid_textView = 2131820895;

        public static final int rename_ssid_notice_textView = 2131820896;

        public static final int rename_ssid_save_button = 2131820897;

        public static final int rename_ssid_text_filter = 2131820898;

        public static final int resume = 2131820899;

        public static final int setting_alert_reset_parameter_success = 2131820909;

        public static final int setting_back_button_contentDescription = 2131820910;

        public static final int setting_first_header_title = 2131820911;

        public static final int setting_first_section_first_row_title = 2131820912;

        public static final int setting_first_section_second_row_title = 2131820913;

        public static final int setting_four_privacy = 2131820914;

        public static final int setting_second_header_title = 2131820915;

        public static final int setting_second_section_first_row_title = 2131820916;

        public static final int setting_third_header_title = 2131820917;

        public static final int setting_third_section_first_row_title = 2131820918;

        public static final int success_save_album = 2131820924;

        public static final int title_activity_base = 2131820926;

        public static final int user_agreement = 2131820931;

        public static final int yes = 2131820934;
    }

    public static final class style {

        private style() {
        }

        public static final int AppTheme = 2131886091;

        public static final int AppTheme_AppBarOverlay = 2131886092;

        public static final int AppTheme_NoActionBar = 2131886093;

        public static final int AppTheme_PopupOverlay = 2131886094;

        public static final int BottomNavigation = 2131886371;

        public static final int BrowserThumbnailNumber = 2131886372;

        public static final int BrowserThumbnailTitle = 2131886373;

        public static final int ContainerView = 2131886377;

        public static final int ImageButton = 2131886379;

        public static final int PreviewerBackground = 2131886414;

        public static final int PreviewerBottomViewBackground = 2131886415;

        public static final int PreviewerTopViewBackground = 2131886416;

        public static final int PrivacyThemeDialog = 2131886417;

        public static final int Theme_AppCompat_Empty = 2131886636;

        public static final int Theme_AppCompat_Light = 2131886637;

        public static final int Theme_AppCompat_Light_DarkActionBar = 2131886638;

        public static final int Theme_AppCompat_Light_Dialog = 2131886639;

        public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131886642;

        public static final int Theme_AppCompat_Light_Dialog_Alert = 2131886640;

        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131886641;

        public static final int TopNavigation = 2131886839;

        public static final int TopNavigationTitle = 2131886840;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] CircleFrameLayout = {2130968698, 2130968703, 2130969503};

        public static final int CircleFrameLayout_borderColor = 0;

        public static final int CircleFrameLayout_borderwidth = 1;

        public static final int CircleFrameLayout_radius = 2;

        public static final int[] JoyStickView = {2130968576};

        public static final int JoyStickView_JoyStickStyle = 0;

        public static final int[] RudderView = {2130968577};

        public static final int RudderView_RudderStyle = 0;
    }

    public static final class xml {

        private xml() {
        }

        public static final int provider_paths = 2132017152;
    }
}
