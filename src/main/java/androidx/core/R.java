package androidx.core;

public final class R {

    public static final class attr {
        public static final int alpha = 2130837548;
        public static final int font = 2130837668;
        public static final int fontProviderAuthority = 2130837670;
        public static final int fontProviderCerts = 2130837671;
        public static final int fontProviderFetchStrategy = 2130837672;
        public static final int fontProviderFetchTimeout = 2130837673;
        public static final int fontProviderPackage = 2130837674;
        public static final int fontProviderQuery = 2130837675;
        public static final int fontStyle = 2130837676;
        public static final int fontVariationSettings = 2130837677;
        public static final int fontWeight = 2130837678;
        public static final int ttcIndex = 2130837895;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968684;
        public static final int notification_icon_bg_color = 2130968685;
        public static final int ripple_material_light = 2130968699;
        public static final int secondary_text_default_material_light = 2130968702;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034191;
        public static final int compat_button_inset_vertical_material = 2131034192;
        public static final int compat_button_padding_horizontal_material = 2131034193;
        public static final int compat_button_padding_vertical_material = 2131034194;
        public static final int compat_control_corner_material = 2131034195;
        public static final int compat_notification_large_icon_max_height = 2131034196;
        public static final int compat_notification_large_icon_max_width = 2131034197;
        public static final int notification_action_icon_size = 2131034217;
        public static final int notification_action_text_size = 2131034218;
        public static final int notification_big_circle_margin = 2131034219;
        public static final int notification_content_margin_start = 2131034220;
        public static final int notification_large_icon_height = 2131034221;
        public static final int notification_large_icon_width = 2131034222;
        public static final int notification_main_column_padding_top = 2131034223;
        public static final int notification_media_narrow_margin = 2131034224;
        public static final int notification_right_icon_size = 2131034225;
        public static final int notification_right_side_padding_top = 2131034226;
        public static final int notification_small_icon_background_padding = 2131034227;
        public static final int notification_small_icon_size_as_large = 2131034228;
        public static final int notification_subtext_size = 2131034229;
        public static final int notification_top_pad = 2131034230;
        public static final int notification_top_pad_large_text = 2131034231;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131100179;
        public static final int notification_bg = 2131100180;
        public static final int notification_bg_low = 2131100181;
        public static final int notification_bg_low_normal = 2131100182;
        public static final int notification_bg_low_pressed = 2131100183;
        public static final int notification_bg_normal = 2131100184;
        public static final int notification_bg_normal_pressed = 2131100185;
        public static final int notification_icon_background = 2131100186;
        public static final int notification_template_icon_bg = 2131100187;
        public static final int notification_template_icon_low_bg = 2131100188;
        public static final int notification_tile_bg = 2131100189;
        public static final int notify_panel_notification_icon_bg = 2131100190;
    }

    public static final class id {
        public static final int accessibility_action_clickable_span = 2131231259;
        public static final int accessibility_custom_action_0 = 2131231260;
        public static final int accessibility_custom_action_1 = 2131231261;
        public static final int accessibility_custom_action_10 = 2131231262;
        public static final int accessibility_custom_action_11 = 2131231263;
        public static final int accessibility_custom_action_12 = 2131231264;
        public static final int accessibility_custom_action_13 = 2131231265;
        public static final int accessibility_custom_action_14 = 2131231266;
        public static final int accessibility_custom_action_15 = 2131231267;
        public static final int accessibility_custom_action_16 = 2131231268;
        public static final int accessibility_custom_action_17 = 2131231269;
        public static final int accessibility_custom_action_18 = 2131231270;
        public static final int accessibility_custom_action_19 = 2131231271;
        public static final int accessibility_custom_action_2 = 2131231272;
        public static final int accessibility_custom_action_20 = 2131231273;
        public static final int accessibility_custom_action_21 = 2131231274;
        public static final int accessibility_custom_action_22 = 2131231275;
        public static final int accessibility_custom_action_23 = 2131231276;
        public static final int accessibility_custom_action_24 = 2131231277;
        public static final int accessibility_custom_action_25 = 2131231278;
        public static final int accessibility_custom_action_26 = 2131231279;
        public static final int accessibility_custom_action_27 = 2131231280;
        public static final int accessibility_custom_action_28 = 2131231281;
        public static final int accessibility_custom_action_29 = 2131231282;
        public static final int accessibility_custom_action_3 = 2131231283;
        public static final int accessibility_custom_action_30 = 2131231284;
        public static final int accessibility_custom_action_31 = 2131231285;
        public static final int accessibility_custom_action_4 = 2131231286;
        public static final int accessibility_custom_action_5 = 2131231287;
        public static final int accessibility_custom_action_6 = 2131231288;
        public static final int accessibility_custom_action_7 = 2131231289;
        public static final int accessibility_custom_action_8 = 2131231290;
        public static final int accessibility_custom_action_9 = 2131231291;
        public static final int action_container = 2131230753;
        public static final int action_divider = 2131230755;
        public static final int action_image = 2131230756;
        public static final int action_text = 2131230762;
        public static final int actions = 2131230763;
        public static final int async = 2131230785;
        public static final int blocking = 2131230797;
        public static final int chronometer = 2131230882;
        public static final int dialog_button = 2131231292;
        public static final int forever = 2131230945;
        public static final int icon = 2131230964;
        public static final int icon_group = 2131230965;
        public static final int info = 2131231036;
        public static final int italic = 2131231039;
        public static final int line1 = 2131231120;
        public static final int line3 = 2131231121;
        public static final int normal = 2131231156;
        public static final int notification_background = 2131231157;
        public static final int notification_main_column = 2131231158;
        public static final int notification_main_column_container = 2131231159;
        public static final int right_icon = 2131231196;
        public static final int right_side = 2131231197;
        public static final int tag_accessibility_actions = 2131231293;
        public static final int tag_accessibility_clickable_spans = 2131231294;
        public static final int tag_accessibility_heading = 2131231295;
        public static final int tag_accessibility_pane_title = 2131231296;
        public static final int tag_screen_reader_focusable = 2131231297;
        public static final int tag_transition_group = 2131231244;
        public static final int tag_unhandled_key_event_manager = 2131231245;
        public static final int tag_unhandled_key_listeners = 2131231246;
        public static final int text = 2131231249;
        public static final int text2 = 2131231250;
        public static final int time = 2131231257;
        public static final int title = 2131231258;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296261;
    }

    public static final class layout {
        public static final int notification_action = 2131361862;
        public static final int notification_action_tombstone = 2131361863;
        public static final int notification_template_custom_big = 2131361864;
        public static final int notification_template_icon_group = 2131361865;
        public static final int notification_template_part_chronometer = 2131361866;
        public static final int notification_template_part_time = 2131361867;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131558572;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624177;
        public static final int TextAppearance_Compat_Notification_Info = 2131624178;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624179;
        public static final int TextAppearance_Compat_Notification_Time = 2131624180;
        public static final int TextAppearance_Compat_Notification_Title = 2131624181;
        public static final int Widget_Compat_NotificationActionContainer = 2131624286;
        public static final int Widget_Compat_NotificationActionText = 2131624287;
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130837548};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {2130837670, 2130837671, 2130837672, 2130837673, 2130837674, 2130837675};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130837668, 2130837676, 2130837677, 2130837678, 2130837895};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
    }
    private R() {
    }
}
