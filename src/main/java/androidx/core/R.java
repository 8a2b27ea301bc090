package androidx.core;

public final class R {

    public static final class attr {

        public static final int alpha = 2130968620;
        public static final int font = 2130968924;
        public static final int fontProviderAuthority = 2130968927;
        public static final int fontProviderCerts = 2130968928;
        public static final int fontProviderFetchStrategy = 2130968929;
        public static final int fontProviderFetchTimeout = 2130968930;
        public static final int fontProviderPackage = 2130968931;
        public static final int fontProviderQuery = 2130968932;
        public static final int fontStyle = 2130968933;
        public static final int fontVariationSettings = 2130968934;
        public static final int fontWeight = 2130968935;
        public static final int ttcIndex = 2130969465;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099883;
        public static final int notification_icon_bg_color = 2131099884;
        public static final int ripple_material_light = 2131099910;
        public static final int secondary_text_default_material_light = 2131099912;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165298;
        public static final int compat_button_inset_vertical_material = 2131165299;
        public static final int compat_button_padding_horizontal_material = 2131165300;
        public static final int compat_button_padding_vertical_material = 2131165301;
        public static final int compat_control_corner_material = 2131165302;
        public static final int compat_notification_large_icon_max_height = 2131165303;
        public static final int compat_notification_large_icon_max_width = 2131165304;
        public static final int notification_action_icon_size = 2131165534;
        public static final int notification_action_text_size = 2131165535;
        public static final int notification_big_circle_margin = 2131165536;
        public static final int notification_content_margin_start = 2131165537;
        public static final int notification_large_icon_height = 2131165538;
        public static final int notification_large_icon_width = 2131165539;
        public static final int notification_main_column_padding_top = 2131165540;
        public static final int notification_media_narrow_margin = 2131165541;
        public static final int notification_right_icon_size = 2131165542;
        public static final int notification_right_side_padding_top = 2131165543;
        public static final int notification_small_icon_background_padding = 2131165544;
        public static final int notification_small_icon_size_as_large = 2131165545;
        public static final int notification_subtext_size = 2131165546;
        public static final int notification_top_pad = 2131165547;
        public static final int notification_top_pad_large_text = 2131165548;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231408;
        public static final int notification_bg = 2131231409;
        public static final int notification_bg_low = 2131231410;
        public static final int notification_bg_low_normal = 2131231411;
        public static final int notification_bg_low_pressed = 2131231412;
        public static final int notification_bg_normal = 2131231413;
        public static final int notification_bg_normal_pressed = 2131231414;
        public static final int notification_icon_background = 2131231416;
        public static final int notification_template_icon_bg = 2131231419;
        public static final int notification_template_icon_low_bg = 2131231420;
        public static final int notification_tile_bg = 2131231421;
        public static final int notify_panel_notification_icon_bg = 2131231422;
    }

    public static final class id {
        public static final int action_container = 2131296280;
        public static final int action_divider = 2131296282;
        public static final int action_image = 2131296283;
        public static final int action_text = 2131296291;
        public static final int actions = 2131296292;
        public static final int async = 2131296317;
        public static final int blocking = 2131296332;
        public static final int chronometer = 2131296423;
        public static final int forever = 2131296549;
        public static final int icon = 2131296588;
        public static final int icon_group = 2131296591;
        public static final int info = 2131296676;
        public static final int italic = 2131296700;
        public static final int line1 = 2131296827;
        public static final int line3 = 2131296828;
        public static final int normal = 2131297018;
        public static final int notification_background = 2131297021;
        public static final int notification_main_column = 2131297022;
        public static final int notification_main_column_container = 2131297023;
        public static final int right_icon = 2131297111;
        public static final int right_side = 2131297112;
        public static final int tag_transition_group = 2131297249;
        public static final int tag_unhandled_key_event_manager = 2131297250;
        public static final int tag_unhandled_key_listeners = 2131297251;
        public static final int text = 2131297254;
        public static final int text2 = 2131297256;
        public static final int time = 2131297311;
        public static final int title = 2131297312;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361814;
    }

    public static final class layout {
        public static final int notification_action = 2131493084;
        public static final int notification_action_tombstone = 2131493085;
        public static final int notification_template_custom_big = 2131493092;
        public static final int notification_template_icon_group = 2131493093;
        public static final int notification_template_part_chronometer = 2131493097;
        public static final int notification_template_part_time = 2131493098;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689827;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755325;
        public static final int TextAppearance_Compat_Notification_Info = 2131755326;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755328;
        public static final int TextAppearance_Compat_Notification_Time = 2131755331;
        public static final int TextAppearance_Compat_Notification_Title = 2131755333;
        public static final int Widget_Compat_NotificationActionContainer = 2131755523;
        public static final int Widget_Compat_NotificationActionText = 2131755524;
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130968620};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968924, 2130968933, 2130968934, 2130968935, 2130969465};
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
}
