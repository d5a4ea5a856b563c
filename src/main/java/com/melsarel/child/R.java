package com.melsarel.child;

public final class R {
    public static final class anim {
        public static final int download_alpha=0x7f040003;
        public static final int fade_alpha=0x7f040005;
        public static final int leave_left_translate=0x7f040009;
        public static final int leave_right_translate=0x7f04000a;
        public static final int left_translate=0x7f04000b;
        public static final int loading_progress_green=0x7f04000c;
        public static final int quickaction=0x7f040015;
        public static final int quickaction_above_enter=0x7f040016;
        public static final int quickaction_above_exit=0x7f040017;
        public static final int quickaction_below_enter=0x7f040018;
        public static final int quickaction_below_exit=0x7f040019;
        public static final int right_translate=0x7f04001a;
        public static final int rocket_fade_scale_out=0x7f04001b;
        public static final int rocket_up=0x7f04001c;
        public static final int show_alpha=0x7f04001d;
    }
    public static final class array {
        public static final int all_selector=0x7f090026;
        public static final int arr_browser_filter=0x7f09002c;
        public static final int arr_choose_child_age=0x7f090027;
        public static final int arr_client_download_path=0x7f09000a;
        public static final int arr_email_type=0x7f090004;
        public static final int arr_grade=0x7f090023;
        public static final int arr_grade_hei=0x7f090022;
        public static final int arr_grade_low=0x7f090020;
        public static final int arr_grade_mid=0x7f090021;
        public static final int arr_grade_subject_english=0x7f090025;
        public static final int arr_index_phone_type=0x7f090007;
        public static final int arr_oem_type=0x7f090001;
        public static final int arr_other_account=0x7f090009;
        public static final int arr_other_login=0x7f090002;
        public static final int arr_phone_type=0x7f090003;
        public static final int arr_send_way=0x7f09000c;
        public static final int arr_share_way=0x7f09000d;
        public static final int arr_simple_weekday=0x7f090028;
        public static final int arr_simple_weekday2=0x7f09002b;
        public static final int arr_urgent_name=0x7f090029;
        public static final int arr_urgent_number=0x7f09002a;
        public static final int arr_web_type=0x7f090005;
        public static final int arr_web_type_sch=0x7f090006;
        public static final int arr_technical_support=0x7f090008;
        public static final int arr_sms_content_download=0x7f09000b;

        public static final int experiment_name=0x7f09001e;
        public static final int arr_stage=0x7f09001f;
        public static final int arr_subject=0x7f090024;

        public static final int sms_cat=0x7f09000e;

        public static final int str_dns_addresss=0x7f090000;

        public static final int strsForContactTab=0x7f09001d;
        public static final int strsForMessageBackClickBtn=0x7f090019;
        public static final int strsForMessageDetailDrafts=0x7f090013;
        public static final int strsForMessageDetailInbox=0x7f090014;
        public static final int strsForMessageDetailOutbox=0x7f090012;
        public static final int strsForMessageLongClickDrafts=0x7f090017;
        public static final int strsForMessageLongClickInbox=0x7f090015;
        public static final int strsForMessageLongClickOutbox=0x7f090018;
        public static final int strsForMessageTitle=0x7f090011;
        public static final int strsForNoticeLongClickInbox=0x7f090016;
        public static final int strsForWorkDetailDownload=0x7f09001a;
        public static final int strsForWorkDetailDownloaded=0x7f09001b;
        public static final int strsForWorkDetailDownloadedSound=0x7f09001c;
        public static final int tab_Indicators=0x7f09000f;
        public static final int work_answer_commit_attach_strs=0x7f090010;

    }
    public static final class attr {
        public static final int behindOffset=0x7f010003;
        public static final int behindScrollScale=0x7f010005;
        public static final int behindWidth=0x7f010004;
        public static final int donut_background_color=0x7f010018;
        public static final int donut_finished_color=0x7f010011;
        public static final int donut_finished_stroke_width=0x7f010012;
        public static final int donut_max=0x7f01000f;
        public static final int donut_prefix_text=0x7f010016;
        public static final int donut_progress=0x7f01000e;
        public static final int donut_suffix_text=0x7f010017;
        public static final int donut_text_color=0x7f010015;
        public static final int donut_text_size=0x7f010014;
        public static final int donut_unfinished_color=0x7f010010;
        public static final int donut_unfinished_stroke_width=0x7f010013;
        public static final int mode=0x7f010000;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;
        public static final int fadeEnabled=0x7f01000a;
        public static final int fadeDegree=0x7f01000b;
        public static final int selectorEnabled=0x7f01000c;
        public static final int selectorDrawable=0x7f01000d;
        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;


    }
    public static final class color {
        public static final int activate_text_color=0x7f0c0018;

        public static final int app_manager_color=0x7f0c0030;
        public static final int app_market_divider_line=0x7f0c0012;
        public static final int app_market_menu_bg=0x7f0c0014;
        public static final int app_market_menu_hard_bg=0x7f0c0013;
        public static final int app_market_title_bar_bg=0x7f0c0016;
        public static final int app_market_top_tab_gray_bg=0x7f0c0015;
        public static final int appwidget_error_color=0x7f0c002c;
        public static final int background_beige =0x7f0c0011;

        public static final int black=0x7f0c0000;

        public static final int blue_book_city=0x7f0c001b;

        public static final int bottom_gridview_item_text_color=0x7f0c0043;
        public static final int bottom_gridview_item_text_color_child=0x7f0c0062;

        public static final int btn_green_textcolor=0x7f0c000e;
        public static final int btn_red_textcolor=0x7f0c000d;
        public static final int bubble_dark_background=0x7f0c002a;
        public static final int choose_application_softname_text_color=0x7f0c003f;
        public static final int choose_application_softname_text_color_child=0x7f0c005e;
        public static final int choose_list_bg=0x7f0c0026;
        public static final int common_use_list_item_text_color=0x7f0c0042;
        public static final int common_use_list_item_text_color_child=0x7f0c0061;
        public static final int contact_list_name_disable=0x7f0c0009;
        public static final int contact_list_name_enable=0x7f0c0008;
        public static final int contact_time_period_list_header=0x7f0c0073;
        public static final int default_common_btn_text_color=0x7f0c0040;
        public static final int default_common_btn_text_color_child=0x7f0c005f;
        public static final int default_common_text_color=0x7f0c0041;
        public static final int default_common_text_color_child=0x7f0c0060;
        public static final int delete_color_filter=0x7f0c002b;
        public static final int drawer_text_color=0x7f0c0033;
        public static final int exam_tab_textcolor=0x7f0c007b;
        public static final int folder_application_title_text_color=0x7f0c004d;
        public static final int folder_application_title_text_color_child=0x7f0c006c;
        public static final int folder_folder_item_text_color=0x7f0c004f;
        public static final int folder_folder_title_text_color=0x7f0c004e;
        public static final int folder_folder_title_text_color_child=0x7f0c006d;
        public static final int folder_preview_pager_normal=0x7f0c0070;
        public static final int folder_preview_pager_pressed=0x7f0c006f;
        public static final int gesture_color=0x7f0c002e;
        public static final int gray=0x7f0c0077;
        public static final int green=0x7f0c0002;
        public static final int grid_dark_background=0x7f0c0029;
        public static final int header_textcolor=0x7f0c0020;
        public static final int invited_friend_invited=0x7f0c000a;
        public static final int invited_friend_send=0x7f0c000b;
        public static final int payment_background=0x7f0c000c;
        public static final int light_black=0x7f0c000f;
        public static final int light_gray=0x7f0c0010;
        public static final int lightblack=0x7f0c0076;
        public static final int login_alert_color=0x7f0c0072;
        public static final int login_bg_color=0x7f0c0005;
        public static final int login_edit_text_color=0x7f0c0071;
        public static final int market_bottom_radio_button_text_color=0x7f0c007c;
        public static final int market_choose_type_textcolor=0x7f0c007d;
        public static final int market_radio_button_text_color=0x7f0c007e;
        public static final int market_tab_normal=0x7f0c0017;
        public static final int market_top_radio_button_text_color=0x7f0c007f;

        public static final int mylauncher_settings_bg=0x7f0c0046;
        public static final int mylauncher_settings_bg_child=0x7f0c0065;

        public static final int mylauncher_settings_item_bg=0x7f0c0047;
        public static final int mylauncher_settings_item_bg_child=0x7f0c0066;
        public static final int mylauncher_settings_item_first_text_color=0x7f0c0048;
        public static final int mylauncher_settings_item_first_text_color_child=0x7f0c0067;
        public static final int mylauncher_settings_item_other_text_color=0x7f0c004a;
        public static final int mylauncher_settings_item_other_text_color_child=0x7f0c0069;
        public static final int mylauncher_settings_item_second_text_color=0x7f0c0049;
        public static final int mylauncher_settings_item_second_text_color_child=0x7f0c0068;
        public static final int orange=0x7f0c0078;
        public static final int outline_child_unselected=0x7f0c0023;
        public static final int outlint_selected=0x7f0c0022;
        public static final int quick_action_item_default=0x7f0c0031;
        public static final int quick_action_item_selected=0x7f0c0032;
        public static final int quick_switch_dialog_text_color=0x7f0c003e;
        public static final int quick_switch_dialog_text_color_child=0x7f0c005d;
        public static final int quickaction_item_text_clor_disable=0x7f0c0004;
        public static final int quickaction_item_text_clor_disable_child=0x7f0c0056;
        public static final int quickaction_item_text_clor_enable=0x7f0c0003;
        public static final int quickaction_item_text_clor_enable_child=0x7f0c0055;
        public static final int read_book_bg=0x7f0c0027;
        public static final int read_detail_bg=0x7f0c001e;
        public static final int read_detail_full_bg=0x7f0c001f;
        public static final int reader_bottom_disable=0x7f0c0024;
        public static final int reader_bottom_enable=0x7f0c0025;
        public static final int screen_lock_contact_textcolor=0x7f0c0080;
        public static final int screen_lock_radio_focus=0x7f0c0075;
        public static final int screen_lock_radio_normal=0x7f0c0074;

        public static final int screen_lock_radio_textclolor=0x7f0c0081;

        public static final int seekbar_dialog_text_color=0x7f0c004b;
        public static final int seekbar_dialog_text_color_child=0x7f0c006a;

        public static final int setting_parent_manager_text_color=0x7f0c004c;
        public static final int setting_parent_manager_text_color_child=0x7f0c006b;
        public static final int settings_bg=0x7f0c0044;
        public static final int settings_bg_child=0x7f0c0063;
        public static final int settings_item_text_color=0x7f0c0045;
        public static final int settings_item_text_color_child=0x7f0c0064;
        public static final int snag_callout_color=0x7f0c002d;

        public static final int subject_selected=0x7f0c0021;

        public static final int text_seleted=0x7f0c001c;
        public static final int text_unselete=0x7f0c001d;

        public static final int theme_choose_type_textcolor=0x7f0c0082;
        public static final int top_toolbar_item_text_color_selected=0x7f0c0037;
        public static final int top_toolbar_item_text_color_selected_child=0x7f0c0054;
        public static final int top_toolbar_item_text_color_unselected=0x7f0c0036;
        public static final int top_toolbar_item_text_color_unselected_child=0x7f0c0053;
        public static final int transparent=0x7f0c001a;

        public static final int unactivate_text_color=0x7f0c0019;
        public static final int uncertain_gesture_color=0x7f0c002f;
        public static final int wheel_selected=0x7f0c0007;
        public static final int wheel_unselected=0x7f0c0006;
        public static final int white=0x7f0c0001;

        public static final int widget_app_author_text_color=0x7f0c003a;
        public static final int widget_app_author_text_color_child=0x7f0c0059;
        public static final int widget_app_softname_text_color=0x7f0c0039;
        public static final int widget_app_softname_text_color_child=0x7f0c0058;
        public static final int widget_app_softsize_text_color=0x7f0c003b;
        public static final int widget_app_softsize_text_color_child=0x7f0c005a;
        public static final int widget_app_viewpager_btn_selected=0x7f0c003d;
        public static final int widget_app_viewpager_btn_selected_child=0x7f0c005c;
        public static final int widget_app_viewpager_btn_unselected=0x7f0c003c;
        public static final int widget_app_viewpager_btn_unselected_child=0x7f0c005b;

        public static final int widget_push_sms_text_color=0x7f0c0050;

        public static final int widget_push_sms_text_color_child=0x7f0c006e;
        public static final int widget_title_text_color=0x7f0c0038;
        public static final int widget_title_text_color_child=0x7f0c0057;

        public static final int widget_weather_choose_city_item_text_color=0x7f0c0035;
        public static final int widget_weather_choose_city_item_text_color_child=0x7f0c0052;

        public static final int widget_weather_text_color=0x7f0c0034;
        public static final int widget_weather_text_color_child=0x7f0c0051;

        public static final int window_background=0x7f0c0028;


    }
    public static final class dimen {

        public static final int activity_horizontal_margin=0x7f070000;

        public static final int activity_vertical_margin=0x7f070001;
        public static final int app_img_marleft=0x7f070007;
        public static final int app_update_text_size=0x7f07000b;

        public static final int bottom_tab_font_size_week=0x7f070005;
        public static final int key_height=0x7f070008;

        public static final int login_edit_text_height=0x7f070003;

        public static final int login_top=0x7f070002;

        public static final int quickaction_item_width=0x7f07000a;

        public static final int quickaction_shadow_horiz=0x7f070009;
        public static final int title_bar_height=0x7f070004;
        public static final int title_top=0x7f070006;
    }
    public static final class drawable {

        public static final int ab_empty=0x7f020000;
        public static final int ab_empty_plus=0x7f020001;
        public static final int about_us=0x7f020002;


        public static final int add_btn=0x7f020004;
        public static final int add_btn_clicked=0x7f020005;
        public static final int add_btn_normal=0x7f020006;
        public static final int add_btn_pressed=0x7f020007;
        public static final int alarm_clock=0x7f020008;
        public static final int alert_dialog_button_bg_market=0x7f020009;

        public static final int alert_dialog_radio_bg_market=0x7f02000a;
        public static final int alert_dialog_seekbar_bg_market=0x7f02000b;
        public static final int alert_dialog_seekbar_thumb_market=0x7f02000c;
        public static final int alipay=0x7f02000d;

        public static final int all_apps_button=0x7f02000e;
        public static final int answer_background_normal=0x7f02000f;
        public static final int answer_background_pressed=0x7f020010;
        public static final int answer_ringing_call=0x7f020011;
        public static final int app_download_bg=0x7f020012;
        public static final int app_logo;
        public static final int app_market_alert_dialog_bg=0x7f020014;
        public static final int app_market_alert_dialog_button_bg=0x7f020015;
        public static final int app_market_alert_dialog_radio_checked=0x7f020016;
        public static final int app_market_alert_dialog_radio_unchecked=0x7f020017;
        public static final int app_market_alert_dialog_seekbar_bg=0x7f020018;
        public static final int app_market_alert_dialog_seekbar_progress=0x7f020019;
        public static final int app_market_alert_dialog_seekbar_thumb_normal=0x7f02001a;
        public static final int app_market_alert_dialog_seekbar_thumb_pressed=0x7f02001b;
        public static final int app_market_alert_dialog_top_bg=0x7f02001c;
        public static final int app_market_back_page=0x7f02001d;
        public static final int app_market_back_page_onclick=0x7f02001e;
        public static final int app_market_back_page_unonclick=0x7f02001f;
        public static final int app_market_bg=0x7f020020;

        public static final int app_market_bg_foot=0x7f020021;
        public static final int app_market_bg_head=0x7f020022;
        public static final int app_market_bind_phone_btn_normal=0x7f020023;
        public static final int app_market_bind_phone_btn_pressed=0x7f020024;
        public static final int app_market_bottom_button_selected=0x7f020025;
        public static final int app_market_bottom_category=0x7f020026;
        public static final int app_market_bottom_category_dark=0x7f020027;
        public static final int app_market_bottom_commend=0x7f020028;
        public static final int app_market_bottom_commend_dark=0x7f020029;
        public static final int app_market_bottom_guess=0x7f02002a;
        public static final int app_market_bottom_guess_dark=0x7f02002b;
        public static final int app_market_bottom_order=0x7f02002c;
        public static final int app_market_bottom_order_dark=0x7f02002d;
        public static final int app_market_bottom_progress_bar_bg=0x7f020469;
        public static final int app_market_bottom_progress_bar_progress=0x7f020468;
        public static final int app_market_bottom_subject=0x7f02002e;
        public static final int app_market_bottom_subject_dark=0x7f02002f;
        public static final int app_market_btn_bg_disable=0x7f020030;
        public static final int app_market_button=0x7f020031;
        public static final int app_market_button_gray_normal=0x7f020032;
        public static final int app_market_button_gray_pressed=0x7f020033;
        public static final int app_market_button_green_normal=0x7f020034;
        public static final int app_market_button_green_pressed=0x7f020035;
        public static final int app_market_button_orange_normal=0x7f020036;
        public static final int app_market_button_orange_pressed=0x7f020037;
        public static final int app_market_button_red_normal=0x7f020038;
        public static final int app_market_button_red_pressed=0x7f020039;
        public static final int app_market_choose_selected=0x7f02003a;
        public static final int app_market_choose_unselected=0x7f02003b;
        public static final int app_market_content_bg=0x7f02046a;
        public static final int app_market_current_page=0x7f02003c;
        public static final int app_market_divider_horizontal=0x7f02003d;
        public static final int app_market_divider_vertical=0x7f02003e;
        public static final int app_market_go_back=0x7f02003f;
        public static final int app_market_go_back_nav=0x7f020040;
        public static final int app_market_go_next=0x7f020041;
        public static final int app_market_green_market_icon=0x7f020042;
        public static final int app_market_gridview_bg=0x7f020043;
        public static final int app_market_ic_menu_view=0x7f020044;
        public static final int app_market_ic_widget_app_market_folder=0x7f020045;
        public static final int app_market_page_bg=0x7f020056;
        public static final int app_market_image_loading=0x7f020046;
        public static final int app_market_login_text_input_normal=0x7f020047;
        public static final int app_market_login_text_input_pressed=0x7f020048;
        public static final int app_market_menu_aboutus=0x7f020049;
        public static final int app_market_menu_horizontal_divider=0x7f02004a;
        public static final int app_market_menu_info_feedback=0x7f02004b;
        public static final int app_market_menu_installed=0x7f02004c;
        public static final int app_market_menu_item_expand=0x7f02004d;
        public static final int app_market_menu_item_forbid_bg=0x7f02004e;
        public static final int app_market_menu_item_retract=0x7f02004f;

        public static final int app_market_menu_setting=0x7f020050;
        public static final int app_market_menu_update=0x7f020051;
        public static final int app_market_menu_update_count=0x7f020052;
        public static final int app_market_next_page=0x7f020053;
        public static final int app_market_next_page_onclick=0x7f020054;
        public static final int app_market_next_page_unonclick=0x7f020055;

        public static final int app_market_radio_button_bottom_line=0x7f020057;
        public static final int app_market_radio_button_bottom_tran=0x7f020058;
        public static final int app_market_save_setting_btn_normal=0x7f020059;
        public static final int app_market_save_setting_btn_pressed=0x7f02005a;
        public static final int app_market_search_button_normal=0x7f02005b;
        public static final int app_market_search_button_pressed=0x7f02005c;
        public static final int app_market_search_clear=0x7f02005d;
        public static final int app_market_search_contact=0x7f02005e;
        public static final int app_market_search_input_normal=0x7f02005f;
        public static final int app_market_search_input_pressed=0x7f020060;
        public static final int app_market_select=0x7f020061;
        public static final int app_market_select_onclick=0x7f020062;
        public static final int app_market_select_unonclick=0x7f020063;
        public static final int app_market_soft_default_logo=0x7f020064;
        public static final int app_market_star_gray=0x7f020065;
        public static final int app_market_star_yellow=0x7f020066;
        public static final int app_market_subject=0x7f020067;
        public static final int app_market_subject_hot_bg=0x7f020068;
        public static final int app_market_switch_off=0x7f020069;
        public static final int app_market_switch_on=0x7f02006a;
        public static final int app_market_system_recommend=0x7f02006b;
        public static final int app_market_tab_activate=0x7f02006c;
        public static final int app_market_tab_btn_normal=0x7f02006d;

        public static final int app_market_tab_btn_pressed=0x7f02006e;
        public static final int app_market_tab_unactivate=0x7f02006f;
        public static final int app_market_tab_up_normal=0x7f020070;

        public static final int app_market_tab_up_pressed=0x7f020071;
        public static final int app_market_title_bar_menu=0x7f020072;
        public static final int app_market_title_bg=0x7f020073;
        public static final int app_market_transparent_bg=0x7f020074;

        public static final int app_market_week_button_normal=0x7f020075;

        public static final int app_market_week_button_pressed=0x7f020076;
        public static final int app_title_jsdx=0x7f020077;
        public static final int applevel_rb_checked=0x7f020079;
        public static final int applevel_rb_normal=0x7f02007a;
        public static final int arrow=0x7f02007b;
        public static final int arrow_down=0x7f02007c;

        public static final int arrow_left=0x7f02007d;
        public static final int arrow_right=0x7f02007e;
        public static final int arrow_up=0x7f02007f;
        public static final int attachment_icon=0x7f020080;
        public static final int auto_adjust_brightness=0x7f020082;
        public static final int auto_rotate_close;
        public static final int auto_rotate_open;
        public static final int back_popup_more=0x7f020086;
        public static final int baterry=0x7f020087;
        public static final int bg_appwidget_error=0x7f020088;
        public static final int bg_del=0x7f020089;
        public static final int bg_notification=0x7f02008a;
        public static final int bg_screen_bottom2=0x7f02008b;

        public static final int bg_title=0x7f02008c;
        public static final int bind_phone_btn_normal=0x7f02008d;
        public static final int bind_phone_btn_pressed=0x7f02008e;
        public static final int bind_phone_button_bg=0x7f02008f;
        public static final int black=0x7f02046b;

        public static final int blacklist_item_bg_market=0x7f020090;
        public static final int blacklist_item_bg_normal_market=0x7f020091;


        public static final int blacklist_item_bg_presed_market=0x7f020092;
        public static final int blue_title_bar=0x7f020093;

        public static final int bluetooth_close;

        public static final int bluetooth_open;

        public static final int bluetooth_setting=0x7f020096;

        public static final int book01=0x7f020097;

        public static final int book02=0x7f020098;

        public static final int book03=0x7f020099;

        public static final int book04=0x7f02009a;

        public static final int book05=0x7f02009b;
        public static final int book06=0x7f02009c;

        public static final int book07=0x7f02009d;
        public static final int book08=0x7f02009e;

        public static final int book09=0x7f02009f;
        public static final int book_city_arrow_down=0x7f0200a0;
        public static final int book_city_arrow_up=0x7f0200a1;
        public static final int book_city_blue=0x7f0200a2;
        public static final int book_city_btn_item_unpressed=0x7f0200a3;
        public static final int book_city_btn_pressed=0x7f0200a4;
        public static final int book_city_btn_unpressed=0x7f0200a5;
        public static final int book_city_clear=0x7f0200a6;
        public static final int book_city_item_seleted_mark=0x7f0200a7;
        public static final int book_city_promot=0x7f0200a8;
        public static final int book_city_search_box=0x7f0200a9;
        public static final int book_city_search_btn_pressed=0x7f0200aa;
        public static final int book_city_search_btn_selector=0x7f0200ab;

        public static final int book_city_search_btn_unpress=0x7f0200ac;

        public static final int book_city_search_microscope=0x7f0200ad;

        public static final int book_city_select=0x7f0200ae;
        public static final int book_dialog_bottom=0x7f0200af;
        public static final int book_dialog_header=0x7f0200b0;
        public static final int book_divider=0x7f0200b1;

        public static final int book_divider_horizontal=0x7f0200b2;

        public static final int book_divider_vertical=0x7f0200b3;
        public static final int book_download=0x7f0200b4;


    }
}
