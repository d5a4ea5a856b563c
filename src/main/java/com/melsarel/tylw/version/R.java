package com.melsarel.tylw.version;

public final class R {
    public static final class array {
        public static final int str_dns_addresss=0x7f090000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
    }
    public static final class drawable {
        public static final int about_us=0x7f020002;
        public static final int app_logo=0x7f020013;
        public static final int default_logo=0x7f02012f;
        public static final int ic_launcher=0x7f020231;
        public static final int tip_logo_small48=0x7f020412;
    }
    public static final class id {
        public static final int action_settings=0x7f0b042c;
    }
    public static final class menu {
        public static final int main=0x7f0f0005;
    }
    public static final class string {
        public static final int action_settings=0x7f080001;
        public static final int application_name=0x7f080000;
        public static final int hello_world=0x7f080002;
        public static final int str_alipay_mobile_wap=0x7f08002e;
        public static final int str_alipay_notify_url=0x7f08002c;
        public static final int str_app_market_widget=0x7f080030;
        public static final int str_attach_port=0x7f080024;
        public static final int str_child_baidumap_key=0x7f08003f;
        public static final int str_city_default=0x7f08001e;
        public static final int str_clien_download_path=0x7f080037;
        public static final int str_company_dianxin=0x7f080006;
        public static final int str_company_licence_net=0x7f080009;
        public static final int str_company_net_name=0x7f080008;
        public static final int str_dg_phone_num=0x7f080007;
        public static final int str_duty00=0x7f08000b;
        public static final int str_duty01=0x7f08000c;
        public static final int str_duty02=0x7f08000d;
        public static final int str_family_set=0x7f080033;
        public static final int str_fare_expiration_reminder=0x7f080018;
        public static final int str_file_service_ip=0x7f080025;
        public static final int str_file_service_port=0x7f080026;
        public static final int str_gd_company_net=0x7f08000a;
        public static final int str_gd_name=0x7f080010;
        public static final int str_green_net_widget=0x7f080031;
        public static final int str_green_type=0x7f08002f;
        public static final int str_gzdx_registe_ip=0x7f080029;
        public static final int str_gzdx_registe_port=0x7f08002a;
        public static final int str_has_register=0x7f080039;
        public static final int str_hotline_default=0x7f08001a;
        public static final int str_hotline_example=0x7f080014;
        public static final int str_ic_address=0x7f080020;
        public static final int str_ic_chat_address=0x7f08003c;
        public static final int str_ic_chat_port=0x7f08003d;
        public static final int str_ic_port=0x7f080021;
        public static final int str_input_tel=0x7f08001f;
        public static final int str_interactive_teaching=0x7f080042;
        public static final int str_interactive_teaching_packagename=0x7f080045;
        public static final int str_invite_friend_path=0x7f080040;
        public static final int str_invite_friend_sms_msg=0x7f08002d;
        public static final int str_mail_default=0x7f080019;
        public static final int str_oem_type=0x7f080016;
        public static final int str_order_desc=0x7f080011;
        public static final int str_parent_baidumap_key=0x7f08003e;
        public static final int str_phone_type=0x7f080034;
        public static final int str_push_address=0x7f080022;
        public static final int str_push_port=0x7f080023;
        public static final int str_register_type=0x7f08003a;
        public static final int str_registered_form=0x7f080017;
        public static final int str_service_hotline_name=0x7f08000f;
        public static final int str_share_content=0x7f080035;
        public static final int str_share_friend_content=0x7f080036;
        public static final int str_share_friend_path=0x7f080041;
        public static final int str_show_mobile_mall=0x7f08003b;
        public static final int str_sms_content_download=0x7f080038;
        public static final int str_technical_support=0x7f080004;
        public static final int str_technical_support_company=0x7f080005;
        public static final int str_touch_reading_apk_url=0x7f080044;
        public static final int str_txtw_service=0x7f080032;
        public static final int str_umeng_appid=0x7f080046;
        public static final int str_umeng_channel=0x7f080047;
        public static final int str_upgrade_file_name=0x7f080003;
        public static final int str_uppay_notify_url=0x7f08002b;
        public static final int str_useragreement=0x7f08000e;
        public static final int str_version_info_msg=0x7f080015;
        public static final int str_web_default=0x7f08001b;
        public static final int str_web_site_home=0x7f08001c;
        public static final int str_web_site_school=0x7f08001d;
        public static final int str_weibo_address=0x7f080013;
        public static final int str_weixin_address=0x7f080012;
        public static final int str_wisdom_classroom_apk_url=0x7f080043;
        public static final int str_yxt_address=0x7f080048;
        public static final int str_yxt_address_ip=0x7f080027;
        public static final int str_yxt_port=0x7f080028;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
    }
}
