package com.bravalix.library;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130772170;
        public static final int fontProviderAuthority = 2130772163;
        public static final int fontProviderCerts = 2130772166;
        public static final int fontProviderFetchStrategy = 2130772167;
        public static final int fontProviderFetchTimeout = 2130772168;
        public static final int fontProviderPackage = 2130772164;
        public static final int fontProviderQuery = 2130772165;
        public static final int fontStyle = 2130772169;
        public static final int fontWeight = 2130772171;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131296256;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131361792;
        public static final int notification_icon_bg_color = 2131361843;
        public static final int ripple_material_light = 2131361854;
        public static final int secondary_text_default_material_light = 2131361856;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165267;
        public static final int compat_button_inset_vertical_material = 2131165268;
        public static final int compat_button_padding_horizontal_material = 2131165269;
        public static final int compat_button_padding_vertical_material = 2131165270;
        public static final int compat_control_corner_material = 2131165271;
        public static final int notification_action_icon_size = 2131165288;
        public static final int notification_action_text_size = 2131165289;
        public static final int notification_big_circle_margin = 2131165290;
        public static final int notification_content_margin_start = 2131165202;
        public static final int notification_large_icon_height = 2131165291;
        public static final int notification_large_icon_width = 2131165292;
        public static final int notification_main_column_padding_top = 2131165203;
        public static final int notification_media_narrow_margin = 2131165204;
        public static final int notification_right_icon_size = 2131165293;
        public static final int notification_right_side_padding_top = 2131165200;
        public static final int notification_small_icon_background_padding = 2131165294;
        public static final int notification_small_icon_size_as_large = 2131165295;
        public static final int notification_subtext_size = 2131165296;
        public static final int notification_top_pad = 2131165297;
        public static final int notification_top_pad_large_text = 2131165298;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2130837625;
        public static final int notification_bg = 2130837626;
        public static final int notification_bg_low = 2130837627;
        public static final int notification_bg_low_normal = 2130837628;
        public static final int notification_bg_low_pressed = 2130837629;
        public static final int notification_bg_normal = 2130837630;
        public static final int notification_bg_normal_pressed = 2130837631;
        public static final int notification_icon_background = 2130837632;
        public static final int notification_template_icon_bg = 2130837657;
        public static final int notification_template_icon_low_bg = 2130837658;
        public static final int notification_tile_bg = 2130837633;
        public static final int notify_panel_notification_icon_bg = 2130837634;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131427493;
        public static final int action_divider = 2131427500;
        public static final int action_image = 2131427494;
        public static final int action_text = 2131427495;
        public static final int actions = 2131427509;
        public static final int async = 2131427361;
        public static final int blocking = 2131427362;
        public static final int chronometer = 2131427505;
        public static final int forever = 2131427363;
        public static final int icon = 2131427389;
        public static final int icon_group = 2131427510;
        public static final int info = 2131427506;
        public static final int italic = 2131427364;
        public static final int line1 = 2131427334;
        public static final int line3 = 2131427335;
        public static final int normal = 2131427344;
        public static final int notification_background = 2131427508;
        public static final int notification_main_column = 2131427502;
        public static final int notification_main_column_container = 2131427501;
        public static final int right_icon = 2131427507;
        public static final int right_side = 2131427503;
        public static final int text = 2131427339;
        public static final int text2 = 2131427340;
        public static final int time = 2131427504;
        public static final int title = 2131427341;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131492869;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2130968632;
        public static final int notification_action_tombstone = 2130968633;
        public static final int notification_template_custom_big = 2130968640;
        public static final int notification_template_icon_group = 2130968641;
        public static final int notification_template_part_chronometer = 2130968645;
        public static final int notification_template_part_time = 2130968646;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131099703;
        public static final int status_bar_notification_info_overflow = 2131099676;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131230861;
        public static final int TextAppearance_Compat_Notification_Info = 2131230862;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131230995;
        public static final int TextAppearance_Compat_Notification_Time = 2131230865;
        public static final int TextAppearance_Compat_Notification_Title = 2131230867;
        public static final int Widget_Compat_NotificationActionContainer = 2131230869;
        public static final int Widget_Compat_NotificationActionText = 2131230870;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamilyFont = new int[]{R.attr.fontStyle, R.attr.font, R.attr.fontWeight};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;

        private styleable() {
        }
    }
}
