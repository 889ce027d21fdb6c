package es.evsara.manilabulletinmobile.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int confirm_logout = 0x7f01000c;
        public static final int done_button_background = 0x7f010006;
        public static final int done_button_text = 0x7f010004;
        public static final int extra_fields = 0x7f010001;
        public static final int fetch_user_info = 0x7f01000d;
        public static final int is_cropped = 0x7f010011;
        public static final int login_text = 0x7f01000e;
        public static final int logout_text = 0x7f01000f;
        public static final int multi_select = 0x7f010007;
        public static final int radius_in_meters = 0x7f010008;
        public static final int results_limit = 0x7f010009;
        public static final int search_text = 0x7f01000a;
        public static final int show_search_box = 0x7f01000b;
        public static final int show_pictures = 0x7f010000;
        public static final int preset_size = 0x7f010010;
        public static final int show_title_bar = 0x7f010002;
        public static final int title_bar_background = 0x7f010005;
        public static final int title_text = 0x7f010003;
    }
    public static final class color {
        public static final int com_facebook_blue = 0x7f060000;
        public static final int com_facebook_loginview_text_color = 0x7f060004;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f060002;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f060001;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f060003;
    }
    public static final class dimen {
        public static final int com_facebook_loginview_height = 0x7f070007;
        public static final int com_facebook_loginview_padding_bottom = 0x7f070005;
        public static final int com_facebook_loginview_padding_left = 0x7f070002;
        public static final int com_facebook_loginview_padding_right = 0x7f070003;
        public static final int com_facebook_loginview_padding_top = 0x7f070004;
        public static final int com_facebook_loginview_text_size = 0x7f070008;
        public static final int com_facebook_loginview_width = 0x7f070006;
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7f07000b;
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f07000a;
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7f070009;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f070001;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f070000;
    }
    public static final class drawable {
        public static final int appicon = 0x7f020000;
        public static final int background = 0x7f020001;
        public static final int btn_check_buttonless_on_64 = 0x7f020002;
        public static final int btn_more_64 = 0x7f020003;
        public static final int com_facebook_button_check = 0x7f020004;
        public static final int com_facebook_button_check_off = 0x7f020005;
        public static final int com_facebook_button_check_on = 0x7f020006;
        public static final int com_facebook_button_grey_focused = 0x7f020007;
        public static final int com_facebook_button_grey_normal = 0x7f020008;
        public static final int com_facebook_button_grey_pressed = 0x7f020009;
        public static final int com_facebook_close = 0x7f02000a;
        public static final int com_facebook_icon = 0x7f02000b;
        public static final int com_facebook_list_divider = 0x7f02000c;
        public static final int com_facebook_list_section_header_background = 0x7f02000d;
        public static final int com_facebook_loginbutton_blue = 0x7f02000e;
        public static final int com_facebook_loginbutton_blue_focused = 0x7f02000f;
        public static final int com_facebook_loginbutton_blue_normal = 0x7f020010;
        public static final int com_facebook_loginbutton_blue_pressed = 0x7f020011;
        public static final int com_facebook_loginbutton_silver = 0x7f020012;
        public static final int com_facebook_logo = 0x7f020013;
        public static final int com_facebook_picker_item_background = 0x7f020014;
        public static final int com_facebook_picker_list_focused = 0x7f020015;
        public static final int com_facebook_picker_list_longpressed = 0x7f020016;
        public static final int com_facebook_picker_list_pressed = 0x7f020017;
        public static final int com_facebook_picker_list_selector = 0x7f020018;
        public static final int com_facebook_picker_list_selector_background_transition = 0x7f020019;
        public static final int com_facebook_picker_list_selector_disabled = 0x7f02001a;
        public static final int com_facebook_picker_top_button = 0x7f02001b;
        public static final int com_facebook_place_default_icon = 0x7f02001c;
        public static final int com_facebook_profile_default_icon = 0x7f02001d;
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f02001e;
        public static final int com_facebook_profile_picture_blank_square = 0x7f02001f;
        public static final int com_facebook_top_background = 0x7f020020;
        public static final int com_facebook_top_button = 0x7f020021;
        public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f020022;
        public static final int disclosure_64 = 0x7f020023;
        public static final int titanium_facebook_login = 0x7f020024;
        public static final int titanium_facebook_login_down = 0x7f020025;
        public static final int titanium_facebook_login_wide = 0x7f020026;
        public static final int titanium_facebook_login_wide_down = 0x7f020027;
        public static final int titanium_facebook_logout = 0x7f020028;
        public static final int titanium_facebook_logout_down = 0x7f020029;
    }
    public static final class id {
        public static final int com_facebook_login_activity_progress_bar = 0x7f040005;
        public static final int com_facebook_picker_activity_circle = 0x7f040004;
        public static final int com_facebook_picker_checkbox = 0x7f040007;
        public static final int com_facebook_picker_checkbox_stub = 0x7f04000b;
        public static final int com_facebook_picker_divider = 0x7f04000f;
        public static final int com_facebook_picker_done_button = 0x7f04000e;
        public static final int com_facebook_picker_image = 0x7f040008;
        public static final int com_facebook_picker_list_section_header = 0x7f04000c;
        public static final int com_facebook_picker_list_view = 0x7f040003;
        public static final int com_facebook_picker_profile_pic_stub = 0x7f040009;
        public static final int com_facebook_picker_row_activity_circle = 0x7f040006;
        public static final int com_facebook_picker_title = 0x7f04000a;
        public static final int com_facebook_picker_title_bar = 0x7f040011;
        public static final int com_facebook_picker_title_bar_stub = 0x7f040010;
        public static final int com_facebook_picker_top_bar = 0x7f04000d;
        public static final int com_facebook_placepickerfragment_search_box_stub = 0x7f040012;
        public static final int com_facebook_usersettingsfragment_login_button = 0x7f040017;
        public static final int com_facebook_usersettingsfragment_logo_image = 0x7f040015;
        public static final int com_facebook_usersettingsfragment_profile_name = 0x7f040016;
        public static final int large = 0x7f040002;
        public static final int normal = 0x7f040001;
        public static final int picker_subtitle = 0x7f040014;
        public static final int search_box = 0x7f040013;
        public static final int small = 0x7f040000;
        public static final int titanium_ui_list_header_or_footer_title = 0x7f040018;
        public static final int titanium_ui_list_item_accessoryType = 0x7f04001a;
        public static final int titanium_ui_list_item_content = 0x7f040019;
    }
    public static final class layout {
        public static final int com_facebook_friendpickerfragment = 0x7f030000;
        public static final int com_facebook_login_activity_layout = 0x7f030001;
        public static final int com_facebook_picker_activity_circle_row = 0x7f030002;
        public static final int com_facebook_picker_checkbox = 0x7f030003;
        public static final int com_facebook_picker_image = 0x7f030004;
        public static final int com_facebook_picker_list_row = 0x7f030005;
        public static final int com_facebook_picker_list_section_header = 0x7f030006;
        public static final int com_facebook_picker_search_box = 0x7f030007;
        public static final int com_facebook_picker_title_bar = 0x7f030008;
        public static final int com_facebook_picker_title_bar_stub = 0x7f030009;
        public static final int com_facebook_placepickerfragment = 0x7f03000a;
        public static final int com_facebook_placepickerfragment_list_row = 0x7f03000b;
        public static final int com_facebook_usersettingsfragment = 0x7f03000c;
        public static final int titanium_tabgroup = 0x7f03000d;
        public static final int titanium_ui_list_header_or_footer = 0x7f03000e;
        public static final int titanium_ui_list_item = 0x7f03000f;
    }
    public static final class string {
        public static final int api_delete_expired = 0x7f050038;
        public static final int api_device_exists = 0x7f050037;
        public static final int api_login = 0x7f05002f;
        public static final int api_login_connect = 0x7f050033;
        public static final int api_login_error = 0x7f050034;
        public static final int api_login_load_data = 0x7f050035;
        public static final int api_logout = 0x7f050030;
        public static final int api_pass = 0x7f050032;
        public static final int api_user = 0x7f050031;
        public static final int api_wellcome = 0x7f050036;
        public static final int app_name = 0x7f050083;
        public static final int appname = 0x7f050084;
        public static final int arrow = 0x7f050086;
        public static final int ask_config_server = 0x7f050057;
        public static final int ask_server = 0x7f05003e;
        public static final int book_item = 0x7f050063;
        public static final int book_updating = 0x7f050055;
        public static final int button_cancel = 0x7f05000e;
        public static final int button_ok = 0x7f05000d;
        public static final int cancel = 0x7f050087;
        public static final int color = 0x7f050088;
        public static final int color_picker = 0x7f050089;
        public static final int com_facebook_choose_friends = 0x7f050079;
        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f05006a;
        public static final int com_facebook_internet_permission_error_message = 0x7f05007d;
        public static final int com_facebook_internet_permission_error_title = 0x7f05007c;
        public static final int com_facebook_loading = 0x7f05007b;
        public static final int com_facebook_loginview_cancel_action = 0x7f050070;
        public static final int com_facebook_loginview_log_in_button = 0x7f05006c;
        public static final int com_facebook_loginview_log_out_action = 0x7f05006f;
        public static final int com_facebook_loginview_log_out_button = 0x7f05006b;
        public static final int com_facebook_loginview_logged_in_as = 0x7f05006d;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f05006e;
        public static final int com_facebook_logo_content_description = 0x7f050071;
        public static final int com_facebook_nearby = 0x7f05007a;
        public static final int com_facebook_picker_done_button_text = 0x7f050078;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f050076;
        public static final int com_facebook_placepicker_subtitle_format = 0x7f050075;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f050077;
        public static final int com_facebook_requesterror_password_changed = 0x7f050080;
        public static final int com_facebook_requesterror_permissions = 0x7f050082;
        public static final int com_facebook_requesterror_reconnect = 0x7f050081;
        public static final int com_facebook_requesterror_relogin = 0x7f05007f;
        public static final int com_facebook_requesterror_web_login = 0x7f05007e;
        public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f050072;
        public static final int com_facebook_usersettingsfragment_logged_in = 0x7f050073;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f050074;
        public static final int copy = 0x7f05008a;
        public static final int copy_to_clipboard = 0x7f05008b;
        public static final int copyright = 0x7f050044;
        public static final int crossout = 0x7f05008c;
        public static final int delete = 0x7f05008d;
        public static final int download_cancel = 0x7f050050;
        public static final int download_canceling = 0x7f05004f;
        public static final int download_check_zips = 0x7f050068;
        public static final int download_error = 0x7f050053;
        public static final int download_file = 0x7f05004d;
        public static final int download_finished = 0x7f050051;
        public static final int download_issue = 0x7f05004e;
        public static final int download_starting = 0x7f050052;
        public static final int free_text = 0x7f05008e;
        public static final int freehand = 0x7f05008f;
        public static final int go_to_page = 0x7f050064;
        public static final int highlight = 0x7f050090;
        public static final int home_new_items = 0x7f05004c;
        public static final int inApp_cancel = 0x7f05005a;
        public static final int inApp_error = 0x7f050058;
        public static final int inApp_error_validate = 0x7f05005d;
        public static final int inApp_finish = 0x7f05005b;
        public static final int inApp_finish_restore = 0x7f05005f;
        public static final int inApp_invalid_product = 0x7f050059;
        public static final int inApp_invalid_validate = 0x7f05005c;
        public static final int inApp_no_restore_items = 0x7f05005e;
        public static final int in_apps_fail = 0x7f05000f;
        public static final int in_apps_finish = 0x7f050013;
        public static final int in_apps_invalid = 0x7f050010;
        public static final int in_apps_proccess = 0x7f050011;
        public static final int in_apps_restore_finish = 0x7f050012;
        public static final int in_apps_verifiy = 0x7f050085;
        public static final int intent_pdf_no = 0x7f05003c;
        public static final int kiosk_buy = 0x7f050005;
        public static final int kiosk_download = 0x7f050007;
        public static final int kiosk_dropmenutitle = 0x7f050008;
        public static final int kiosk_free = 0x7f050004;
        public static final int kiosk_new_items = 0x7f05004b;
        public static final int kiosk_prevnumbers = 0x7f050009;
        public static final int kiosk_read = 0x7f050006;
        public static final int kiosk_reload = 0x7f05004a;
        public static final int kiosk_updating = 0x7f050054;
        public static final int library_delete = 0x7f05000a;
        public static final int library_delete_all = 0x7f05000b;
        public static final int library_no_items = 0x7f05000c;
        public static final int line = 0x7f050091;
        public static final int magazine_item = 0x7f050062;
        public static final int menu_home = 0x7f050001;
        public static final int menu_kiosko = 0x7f050000;
        public static final int menu_library = 0x7f050002;
        public static final int menu_option = 0x7f050003;
        public static final int mobile_connection = 0x7f050040;
        public static final int no_connected = 0x7f05003d;
        public static final int no_updates = 0x7f05003f;
        public static final int note = 0x7f050092;
        public static final int ok = 0x7f050093;
        public static final int option_contacto = 0x7f05002a;
        public static final int option_facebook = 0x7f05001e;
        public static final int option_flicker = 0x7f050023;
        public static final int option_help = 0x7f050027;
        public static final int option_info = 0x7f050028;
        public static final int option_instagram = 0x7f050025;
        public static final int option_linkedin = 0x7f050024;
        public static final int option_login = 0x7f05001b;
        public static final int option_logout = 0x7f05001c;
        public static final int option_pinterest = 0x7f050020;
        public static final int option_plus = 0x7f050026;
        public static final int option_publications = 0x7f050014;
        public static final int option_register = 0x7f05001d;
        public static final int option_reload = 0x7f050019;
        public static final int option_reload_books = 0x7f05001a;
        public static final int option_reload_lite = 0x7f050066;
        public static final int option_restoreInApps = 0x7f050016;
        public static final int option_restore_lite = 0x7f050067;
        public static final int option_restore_msg = 0x7f05002b;
        public static final int option_restorepass = 0x7f050018;
        public static final int option_storage = 0x7f05002c;
        public static final int option_storage_delete = 0x7f05002d;
        public static final int option_storage_delete_all = 0x7f05002e;
        public static final int option_storage_delete_progress = 0x7f050069;
        public static final int option_suscriptions = 0x7f050015;
        public static final int option_tuenti = 0x7f050022;
        public static final int option_tuts = 0x7f050029;
        public static final int option_twitter = 0x7f05001f;
        public static final int option_web = 0x7f050017;
        public static final int option_youtube = 0x7f050021;
        public static final int oval = 0x7f050094;
        public static final int page_download = 0x7f05003b;
        public static final int page_no_exists = 0x7f050065;
        public static final int page_procesing = 0x7f050039;
        public static final int page_procesing_advice = 0x7f05003a;
        public static final int pdf_save = 0x7f05009d;
        public static final int reader_cover = 0x7f050043;
        public static final int rectangle = 0x7f050095;
        public static final int section_all = 0x7f050056;
        public static final int squiggly = 0x7f050096;
        public static final int sticky_note = 0x7f050097;
        public static final int subscription_active_error = 0x7f050061;
        public static final int sus_1 = 0x7f050048;
        public static final int sus_12 = 0x7f050045;
        public static final int sus_3 = 0x7f050047;
        public static final int sus_6 = 0x7f050046;
        public static final int text = 0x7f050098;
        public static final int text_color = 0x7f050099;
        public static final int text_size = 0x7f05009a;
        public static final int thickness = 0x7f05009b;
        public static final int twitter_button = 0x7f050042;
        public static final int twitter_head = 0x7f050041;
        public static final int underline = 0x7f05009c;
        public static final int updateVersion = 0x7f050060;
        public static final int version = 0x7f050049;
    }
    public static final class style {
        public static final int Theme_Titanium = 0x7f080002;
        public static final int com_facebook_loginview_default_style = 0x7f080000;
        public static final int com_facebook_loginview_silver_style = 0x7f080001;
    }
    public static final class styleable {
        public static final int[] com_facebook_friend_picker_fragment = { 0x7f010007 };
        
        /**
         * Indicates whether the friend picker allows multi-select.
         */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_login_view = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };
        
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006 };
        
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
         * Indicates whether the Picker Fragment should show a title bar with a done button.
         */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int[] com_facebook_place_picker_fragment = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
        
        /**
         * Indicates the radius in meters to center the results at.
         */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
         * Indicates the maximum number of results to return.
         */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
         * The hint text to be placed in the search box.
         */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
         * Indicates whether the Picker Fragment should show search box.
         */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = { 0x7f010010, 0x7f010011 };
        
        /**
         * Indicates whether the image should be cropped if necessary to fill the view.
         */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    }
}
