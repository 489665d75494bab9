package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968629;
        public static final int font = 2130969204;
        public static final int fontProviderAuthority = 2130969206;
        public static final int fontProviderCerts = 2130969207;
        public static final int fontProviderFetchStrategy = 2130969209;
        public static final int fontProviderFetchTimeout = 2130969210;
        public static final int fontProviderPackage = 2130969211;
        public static final int fontProviderQuery = 2130969212;
        public static final int fontStyle = 2130969214;
        public static final int fontVariationSettings = 2130969215;
        public static final int fontWeight = 2130969216;
        public static final int ttcIndex = 2130970146;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100821;
        public static final int notification_icon_bg_color = 2131100822;
        public static final int ripple_material_light = 2131100923;
        public static final int secondary_text_default_material_light = 2131100944;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165277;
        public static final int compat_button_inset_vertical_material = 2131165278;
        public static final int compat_button_padding_horizontal_material = 2131165279;
        public static final int compat_button_padding_vertical_material = 2131165280;
        public static final int compat_control_corner_material = 2131165281;
        public static final int compat_notification_large_icon_max_height = 2131165282;
        public static final int compat_notification_large_icon_max_width = 2131165283;
        public static final int notification_action_icon_size = 2131166287;
        public static final int notification_action_text_size = 2131166288;
        public static final int notification_big_circle_margin = 2131166289;
        public static final int notification_content_margin_start = 2131166290;
        public static final int notification_large_icon_height = 2131166291;
        public static final int notification_large_icon_width = 2131166292;
        public static final int notification_main_column_padding_top = 2131166293;
        public static final int notification_media_narrow_margin = 2131166294;
        public static final int notification_right_icon_size = 2131166295;
        public static final int notification_right_side_padding_top = 2131166296;
        public static final int notification_small_icon_background_padding = 2131166297;
        public static final int notification_small_icon_size_as_large = 2131166298;
        public static final int notification_subtext_size = 2131166299;
        public static final int notification_top_pad = 2131166300;
        public static final int notification_top_pad_large_text = 2131166301;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231465;
        public static final int notification_bg = 2131231467;
        public static final int notification_bg_low = 2131231468;
        public static final int notification_bg_low_normal = 2131231469;
        public static final int notification_bg_low_pressed = 2131231470;
        public static final int notification_bg_normal = 2131231471;
        public static final int notification_bg_normal_pressed = 2131231472;
        public static final int notification_icon_background = 2131231473;
        public static final int notification_template_icon_bg = 2131231475;
        public static final int notification_template_icon_low_bg = 2131231476;
        public static final int notification_tile_bg = 2131231477;
        public static final int notify_panel_notification_icon_bg = 2131231478;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361877;
        public static final int action_divider = 2131361879;
        public static final int action_image = 2131361883;
        public static final int action_text = 2131361889;
        public static final int actions = 2131361890;
        public static final int async = 2131361946;
        public static final int blocking = 2131361979;
        public static final int chronometer = 2131362107;
        public static final int forever = 2131362426;
        public static final int icon = 2131362532;
        public static final int icon_group = 2131362534;
        public static final int info = 2131362570;
        public static final int italic = 2131362590;
        public static final int line1 = 2131362641;
        public static final int line3 = 2131362642;
        public static final int normal = 2131362849;
        public static final int notification_background = 2131362862;
        public static final int notification_main_column = 2131362864;
        public static final int notification_main_column_container = 2131362865;
        public static final int right_icon = 2131363084;
        public static final int right_side = 2131363086;
        public static final int tag_transition_group = 2131363315;
        public static final int tag_unhandled_key_event_manager = 2131363316;
        public static final int tag_unhandled_key_listeners = 2131363317;
        public static final int text = 2131363324;
        public static final int text2 = 2131363325;
        public static final int time = 2131363362;
        public static final int title = 2131363372;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427404;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558803;
        public static final int notification_action_tombstone = 2131558804;
        public static final int notification_template_custom_big = 2131558811;
        public static final int notification_template_icon_group = 2131558812;
        public static final int notification_template_part_chronometer = 2131558816;
        public static final int notification_template_part_time = 2131558817;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2132018844;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132083329;
        public static final int TextAppearance_Compat_Notification_Info = 2132083330;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132083332;
        public static final int TextAppearance_Compat_Notification_Time = 2132083335;
        public static final int TextAppearance_Compat_Notification_Title = 2132083337;
        public static final int Widget_Compat_NotificationActionContainer = 2132083757;
        public static final int Widget_Compat_NotificationActionText = 2132083758;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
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
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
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
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968629, 2130969359};
        public static final int[] FontFamily = {2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969204, 2130969214, 2130969215, 2130969216, 2130970146};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
