package com.reyun.solar;

public final class R {

    private R() {}

    public final static class attr {
        public static int alpha = 2130968624;
        public static int coordinatorLayoutStyle = 2130968896;
        public static int font = 2130969126;
        public static int fontProviderAuthority = 2130969128;
        public static int fontProviderCerts = 2130969129;
        public static int fontProviderFetchStrategy = 2130969131;
        public static int fontProviderFetchTimeout = 2130969132;
        public static int fontProviderPackage = 2130969133;
        public static int fontProviderQuery = 2130969134;
        public static int fontStyle = 2130969136;
        public static int fontVariationSettings = 2130969137;
        public static int fontWeight = 2130969138;
        public static int keylines = 2130969231;
        public static int layout_anchor = 2130969244;
        public static int layout_anchorGravity = 2130969245;
        public static int layout_behavior = 2130969246;
        public static int layout_dodgeInsetEdges = 2130969291;
        public static int layout_insetEdge = 2130969300;
        public static int layout_keyline = 2130969301;
        public static int statusBarBackground = 2130969634;
        public static int ttcIndex = 2130969824;

        private attr() {}
    }

    public final static class color {
        public static int notification_action_color_filter = 2131100432;
        public static int notification_icon_bg_color = 2131100433;
        public static int notification_material_background_media_default_color = 2131100434;
        public static int primary_text_default_material_dark = 2131100439;
        public static int ripple_material_light = 2131100444;
        public static int secondary_text_default_material_dark = 2131100445;
        public static int secondary_text_default_material_light = 2131100446;

        private color() {}
    }

    public final static class dimen {
        public static int compat_button_inset_horizontal_material = 2131165273;
        public static int compat_button_inset_vertical_material = 2131165274;
        public static int compat_button_padding_horizontal_material = 2131165275;
        public static int compat_button_padding_vertical_material = 2131165276;
        public static int compat_control_corner_material = 2131165277;
        public static int compat_notification_large_icon_max_height = 2131165278;
        public static int compat_notification_large_icon_max_width = 2131165279;
        public static int notification_action_icon_size = 2131165973;
        public static int notification_action_text_size = 2131165974;
        public static int notification_big_circle_margin = 2131165975;
        public static int notification_content_margin_start = 2131165976;
        public static int notification_large_icon_height = 2131165977;
        public static int notification_large_icon_width = 2131165978;
        public static int notification_main_column_padding_top = 2131165979;
        public static int notification_media_narrow_margin = 2131165980;
        public static int notification_right_icon_size = 2131165981;
        public static int notification_right_side_padding_top = 2131165982;
        public static int notification_small_icon_background_padding = 2131165983;
        public static int notification_small_icon_size_as_large = 2131165984;
        public static int notification_subtext_size = 2131165985;
        public static int notification_top_pad = 2131165986;
        public static int notification_top_pad_large_text = 2131165987;
        public static int subtitle_corner_radius = 2131165988;
        public static int subtitle_outline_width = 2131165989;
        public static int subtitle_shadow_offset = 2131165990;
        public static int subtitle_shadow_radius = 2131165991;

        private dimen() {}
    }

    public final static class drawable {
        public static int notification_action_background = 2131231010;
        public static int notification_bg = 2131231011;
        public static int notification_bg_low = 2131231012;
        public static int notification_bg_low_normal = 2131231013;
        public static int notification_bg_low_pressed = 2131231014;
        public static int notification_bg_normal = 2131231015;
        public static int notification_bg_normal_pressed = 2131231016;
        public static int notification_icon_background = 2131231017;
        public static int notification_template_icon_bg = 2131231019;
        public static int notification_template_icon_low_bg = 2131231020;
        public static int notification_tile_bg = 2131231021;
        public static int notify_panel_notification_icon_bg = 2131231022;

        private drawable() {}
    }

    public final static class id {
        public static int action0 = 2131361856;
        public static int action_container = 2131361864;
        public static int action_divider = 2131361866;
        public static int action_image = 2131361867;
        public static int action_text = 2131361873;
        public static int actions = 2131361874;
        public static int async = 2131361895;
        public static int blocking = 2131361909;
        public static int bottom = 2131361910;
        public static int cancel_action = 2131361920;
        public static int chronometer = 2131361934;
        public static int end = 2131361999;
        public static int end_padder = 2131362001;
        public static int forever = 2131362028;
        public static int icon = 2131362076;
        public static int icon_group = 2131362077;
        public static int info = 2131362084;
        public static int italic = 2131362090;
        public static int left = 2131362097;
        public static int line1 = 2131362101;
        public static int line3 = 2131362102;
        public static int media_actions = 2131362131;
        public static int none = 2131362179;
        public static int normal = 2131362180;
        public static int notification_background = 2131362181;
        public static int notification_main_column = 2131362182;
        public static int notification_main_column_container = 2131362183;
        public static int right = 2131362233;
        public static int right_icon = 2131362236;
        public static int right_side = 2131362237;
        public static int solar_engine_tag_ignore_view = 2131362286;
        public static int solar_engine_tag_view_id = 2131362287;
        public static int solar_engine_tag_view_properties = 2131362288;
        public static int start = 2131362300;
        public static int status_bar_latest_event_content = 2131362306;
        public static int tag_transition_group = 2131362323;
        public static int tag_unhandled_key_event_manager = 2131362324;
        public static int tag_unhandled_key_listeners = 2131362325;
        public static int text = 2131362327;
        public static int text2 = 2131362328;
        public static int time = 2131362347;
        public static int title = 2131362348;
        public static int top = 2131362352;

        private id() {}
    }

    public final static class integer {
        public static int cancel_button_image_alpha = 2131427332;
        public static int status_bar_notification_info_maxnum = 2131427398;

        private integer() {}
    }

    public final static class layout {
        public static int notification_action = 2131558515;
        public static int notification_action_tombstone = 2131558516;
        public static int notification_media_action = 2131558517;
        public static int notification_media_cancel_action = 2131558518;
        public static int notification_template_big_media = 2131558519;
        public static int notification_template_big_media_custom = 2131558520;
        public static int notification_template_big_media_narrow = 2131558521;
        public static int notification_template_big_media_narrow_custom = 2131558522;
        public static int notification_template_custom_big = 2131558523;
        public static int notification_template_icon_group = 2131558524;
        public static int notification_template_lines_media = 2131558525;
        public static int notification_template_media = 2131558526;
        public static int notification_template_media_custom = 2131558527;
        public static int notification_template_part_chronometer = 2131558528;
        public static int notification_template_part_time = 2131558529;

        private layout() {}
    }

    public final static class string {
        public static int identifier_hiad_str_2 = 2131951849;
        public static int identifier_hiad_str_3 = 2131951850;
        public static int status_bar_notification_info_overflow = 2131952057;

        private string() {}
    }

    public final static class style {
        public static int TextAppearance_Compat_Notification = 2132017621;
        public static int TextAppearance_Compat_Notification_Info = 2132017622;
        public static int TextAppearance_Compat_Notification_Info_Media = 2132017623;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017624;
        public static int TextAppearance_Compat_Notification_Line2_Media = 2132017625;
        public static int TextAppearance_Compat_Notification_Media = 2132017626;
        public static int TextAppearance_Compat_Notification_Time = 2132017627;
        public static int TextAppearance_Compat_Notification_Time_Media = 2132017628;
        public static int TextAppearance_Compat_Notification_Title = 2132017629;
        public static int TextAppearance_Compat_Notification_Title_Media = 2132017630;
        public static int Widget_Compat_NotificationActionContainer = 2132018010;
        public static int Widget_Compat_NotificationActionText = 2132018011;
        public static int Widget_Support_CoordinatorLayout = 2132018320;

        private style() {}
    }

    public final static class styleable {
        public static int[] ColorStateListItem = new int[] { 16843173, 16843551, 16844359, 2130968624, 2130969232 };
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int[] CoordinatorLayout = new int[] { 2130969231, 2130969634 };
        public static int[] CoordinatorLayout_Layout = new int[] { 16842931, 2130969244, 2130969245, 2130969246, 2130969291, 2130969300, 2130969301 };
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] FontFamily = new int[] { 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135 };
        public static int[] FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969126, 2130969136, 2130969137, 2130969138, 2130969824 };
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] GradientColor = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        public static int[] GradientColorItem = new int[] { 16843173, 16844052 };
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;

        private styleable() {}
    }
}
