package com.fenvabex.componentpromointer;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130837508;
        public static final int fontProviderAuthority = 2130837509;
        public static final int fontProviderCerts = 2130837510;
        public static final int fontProviderFetchStrategy = 2130837511;
        public static final int fontProviderFetchTimeout = 2130837512;
        public static final int fontProviderPackage = 2130837513;
        public static final int fontProviderQuery = 2130837514;
        public static final int fontStyle = 2130837515;
        public static final int fontWeight = 2130837516;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2130968590;
        public static final int notification_icon_bg_color = 2130968591;
        public static final int notification_material_background_media_default_color = 2130968592;
        public static final int primary_text_default_material_dark = 2130968593;
        public static final int ripple_material_light = 2130968594;
        public static final int secondary_text_default_material_dark = 2130968595;
        public static final int secondary_text_default_material_light = 2130968596;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131034112;
        public static final int compat_button_inset_vertical_material = 2131034113;
        public static final int compat_button_padding_horizontal_material = 2131034114;
        public static final int compat_button_padding_vertical_material = 2131034115;
        public static final int compat_control_corner_material = 2131034116;
        public static final int notification_action_icon_size = 2131034117;
        public static final int notification_action_text_size = 2131034118;
        public static final int notification_big_circle_margin = 2131034119;
        public static final int notification_content_margin_start = 2131034120;
        public static final int notification_large_icon_height = 2131034121;
        public static final int notification_large_icon_width = 2131034122;
        public static final int notification_main_column_padding_top = 2131034123;
        public static final int notification_media_narrow_margin = 2131034124;
        public static final int notification_right_icon_size = 2131034125;
        public static final int notification_right_side_padding_top = 2131034126;
        public static final int notification_small_icon_background_padding = 2131034127;
        public static final int notification_small_icon_size_as_large = 2131034128;
        public static final int notification_subtext_size = 2131034129;
        public static final int notification_top_pad = 2131034130;
        public static final int notification_top_pad_large_text = 2131034131;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131099710;
        public static final int notification_bg = 2131099711;
        public static final int notification_bg_low = 2131099712;
        public static final int notification_bg_low_normal = 2131099713;
        public static final int notification_bg_low_pressed = 2131099714;
        public static final int notification_bg_normal = 2131099715;
        public static final int notification_bg_normal_pressed = 2131099716;
        public static final int notification_icon_background = 2131099717;
        public static final int notification_template_icon_bg = 2131099718;
        public static final int notification_template_icon_low_bg = 2131099719;
        public static final int notification_tile_bg = 2131099720;
        public static final int notify_panel_notification_icon_bg = 2131099721;
        public static final int placeholder = 2131099726;
        public static final int promo_inter_close = 2131099727;
        public static final int promo_inter_download = 2131099728;
        public static final int shap_round_corner = 2131099729;
    }

    public static final class xml {
        private xml() {
        }

        public static final int permission_file_paths = 2131623938;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131165184;
        public static final int action_container = 2131165185;
        public static final int action_divider = 2131165186;
        public static final int action_image = 2131165187;
        public static final int action_text = 2131165188;
        public static final int actions = 2131165189;
        public static final int async = 2131165203;
        public static final int blocking = 2131165205;
        public static final int cancel_action = 2131165223;
        public static final int chronometer = 2131165225;
        public static final int end_padder = 2131165230;
        public static final int fm_ad = 2131165231;
        public static final int forever = 2131165233;
        public static final int ib_close = 2131165237;
        public static final int ib_dowload = 2131165238;
        public static final int icon = 2131165239;
        public static final int icon_group = 2131165240;
        public static final int im_bg = 2131165242;
        public static final int info = 2131165254;
        public static final int italic = 2131165255;
        public static final int lin_root = 2131165268;
        public static final int line1 = 2131165269;
        public static final int line3 = 2131165270;
        public static final int media_actions = 2131165272;
        public static final int none = 2131165277;
        public static final int normal = 2131165278;
        public static final int notification_background = 2131165279;
        public static final int notification_main_column = 2131165280;
        public static final int notification_main_column_container = 2131165281;
        public static final int right_icon = 2131165288;
        public static final int right_side = 2131165289;
        public static final int status_bar_latest_event_content = 2131165292;
        public static final int text = 2131165294;
        public static final int text2 = 2131165295;
        public static final int time = 2131165304;
        public static final int title = 2131165305;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131230720;
        public static final int status_bar_notification_info_maxnum = 2131230721;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_dialog_promo_inter = 2131296264;
        public static final int notification_action = 2131296273;
        public static final int notification_action_tombstone = 2131296274;
        public static final int notification_media_action = 2131296275;
        public static final int notification_media_cancel_action = 2131296276;
        public static final int notification_template_big_media = 2131296277;
        public static final int notification_template_big_media_custom = 2131296278;
        public static final int notification_template_big_media_narrow = 2131296279;
        public static final int notification_template_big_media_narrow_custom = 2131296280;
        public static final int notification_template_custom_big = 2131296281;
        public static final int notification_template_icon_group = 2131296282;
        public static final int notification_template_lines_media = 2131296283;
        public static final int notification_template_media = 2131296284;
        public static final int notification_template_media_custom = 2131296285;
        public static final int notification_template_part_chronometer = 2131296286;
        public static final int notification_template_part_time = 2131296287;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131427329;
        public static final int dialog_button_cancel = 2131427366;
        public static final int dialog_button_continue = 2131427367;
        public static final int dialog_button_setting = 2131427370;
        public static final int dialog_title_permission_rationale = 2131427373;
        public static final int faild_open_app_store = 2131427374;
        public static final int faild_parse_link = 2131427375;
        public static final int msg_permission_rationale = 2131427389;
        public static final int msg_permission_rationale_always_failed = 2131427390;
        public static final int permission_name_calendar = 2131427396;
        public static final int permission_name_camera = 2131427397;
        public static final int permission_name_contacts = 2131427398;
        public static final int permission_name_location = 2131427399;
        public static final int permission_name_microphone = 2131427400;
        public static final int permission_name_phone = 2131427401;
        public static final int permission_name_sensors = 2131427402;
        public static final int permission_name_sms = 2131427403;
        public static final int permission_name_storage = 2131427404;
        public static final int status_bar_notification_info_overflow = 2131427413;
    }

    public static final class style {
        private style() {
        }

        public static final int Permission = 2131492867;
        public static final int Permission_Theme = 2131492868;
        public static final int Permission_Theme_Activity = 2131492869;
        public static final int Permission_Theme_Dialog = 2131492870;
        public static final int PromoInterDialogTheme = 2131492871;
        public static final int TextAppearance_Compat_Notification = 2131492872;
        public static final int TextAppearance_Compat_Notification_Info = 2131492873;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131492874;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131492875;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131492876;
        public static final int TextAppearance_Compat_Notification_Media = 2131492877;
        public static final int TextAppearance_Compat_Notification_Time = 2131492878;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131492879;
        public static final int TextAppearance_Compat_Notification_Title = 2131492880;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131492881;
        public static final int Widget_Compat_NotificationActionContainer = 2131492886;
        public static final int Widget_Compat_NotificationActionText = 2131492887;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130837509, 2130837510, 2130837511, 2130837512, 2130837513, 2130837514};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {2130837508, 2130837515, 2130837516};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }
}
