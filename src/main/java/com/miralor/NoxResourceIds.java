package com.miralor;

import com.sylatec.library.R;

/**
 * Static copies of the library's R ids, grouped by resource type. The fields are not final, so
 * each one is read from R when its nested class is initialized.
 */
public final class NoxResourceIds {
    /**
     * String resource ids for dialog, toast, notification and guide text.
     */
    public static final class StringIds {
        public static int app_dialog_reminder_later = R.string.app_dialog_reminder_later;
        public static int app_update_guide_switch_summary = R.string.app_update_guide_switch_summary;
        public static int app_update_guide_switch_title = R.string.app_update_guide_switch_title;
        public static int app_update_manual_check_fail_toast = R.string.app_update_manual_check_fail_toast;
        public static int app_update_manual_check_no_update_toast = R.string.app_update_manual_check_no_update_toast;
        public static int app_update_normal_install_content = R.string.app_update_normal_install_content;
        public static int app_update_normal_install_title = R.string.app_update_normal_install_title;
        public static int no_write_external_storage_permission = R.string.no_write_external_storage_permission;
        public static int nox_download_failed_toast = R.string.nox_download_failed_toast;
        public static int nox_guide_ok = R.string.nox_guide_ok;
        public static int nox_guide_text_content = R.string.nox_guide_text_content;
        public static int nox_manual_check_sj_toast = R.string.nox_manual_check_sj_toast;
        public static int nox_silent_az_toast = R.string.nox_silent_az_toast;
        public static int nox_start_download_toast = R.string.nox_start_download_toast;
        public static int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    }

    /**
     * Layout resource ids for notification templates, the dialog, the toast and the guide.
     */
    public static final class LayoutIds {
        public static int notification_action = R.layout.notification_action;
        public static int notification_action_tombstone = R.layout.notification_action_tombstone;
        public static int notification_media_action = R.layout.notification_media_action;
        public static int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static int notification_template_big_media = R.layout.notification_template_big_media;
        public static int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
        public static int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
        public static int notification_template_custom_big = R.layout.notification_template_custom_big;
        public static int notification_template_icon_group = R.layout.notification_template_icon_group;
        public static int notification_template_lines_media = R.layout.notification_template_lines_media;
        public static int notification_template_media = R.layout.notification_template_media;
        public static int notification_template_media_custom = R.layout.notification_template_media_custom;
        public static int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static int notification_template_part_time = R.layout.notification_template_part_time;
        public static int nox_az_toast = R.layout.nox_az_toast;
        public static int nox_dialog = R.layout.nox_dialog;
        public static int nox_notification = R.layout.nox_notification;
        public static int nox_notification_big_picture = R.layout.nox_notification_big_picture;
        public static int nox_unknown_source_guide = R.layout.nox_unknown_source_guide;
    }

    /**
     * View ids that are looked up inside the layouts listed above.
     */
    public static final class IdIds {
        public static int action0 = R.id.action0;
        public static int action_container = R.id.action_container;
        public static int action_divider = R.id.action_divider;
        public static int action_image = R.id.action_image;
        public static int action_text = R.id.action_text;
        public static int actions = R.id.actions;
        public static int app_update_guide_ok = R.id.app_update_guide_ok;
        public static int app_update_notification_content = R.id.app_update_notification_content;
        public static int app_update_notification_icon = R.id.app_update_notification_icon;
        public static int app_update_notification_large_image = R.id.app_update_notification_large_image;
        public static int app_update_notification_title = R.id.app_update_notification_title;
        public static int async = R.id.async;
        public static int blocking = R.id.blocking;
        public static int cancel_action = R.id.cancel_action;
        public static int chronometer = R.id.chronometer;
        public static int common_dialog_button_container = R.id.common_dialog_button_container;
        public static int end_padder = R.id.end_padder;
        public static int forever = R.id.forever;
        public static int icon = R.id.icon;
        public static int icon_group = R.id.icon_group;
        public static int info = R.id.info;
        public static int italic = R.id.italic;
        public static int line1 = R.id.line1;
        public static int line3 = R.id.line3;
        public static int media_actions = R.id.media_actions;
        public static int normal = R.id.normal;
        public static int notification_background = R.id.notification_background;
        public static int notification_main_column = R.id.notification_main_column;
        public static int notification_main_column_container = R.id.notification_main_column_container;
        public static int nox_az_toast_content = R.id.nox_az_toast_content;
        public static int nox_az_toast_title = R.id.nox_az_toast_title;
        public static int nox_dialog_content = R.id.nox_dialog_content;
        public static int nox_dialog_img = R.id.nox_dialog_img;
        public static int nox_dialog_neg_button = R.id.nox_dialog_neg_button;
        public static int nox_dialog_pos_button = R.id.nox_dialog_pos_button;
        public static int nox_dialog_title = R.id.nox_dialog_title;
        public static int nox_guide_banner = R.id.nox_guide_banner;
        public static int nox_guide_dialog_content = R.id.nox_guide_dialog_content;
        public static int right_icon = R.id.right_icon;
        public static int right_side = R.id.right_side;
        public static int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static int text = R.id.text;
        public static int text2 = R.id.text2;
        public static int time = R.id.time;
        public static int title = R.id.title;
    }

    /**
     * Drawable ids for notification backgrounds, dialog and toast backgrounds, the guide banner
     * and the small icon.
     */
    public static final class DrawableIds {
        public static int notification_action_background = R.drawable.notification_action_background;
        public static int notification_bg = R.drawable.notification_bg;
        public static int notification_bg_low = R.drawable.notification_bg_low;
        public static int notification_bg_low_normal = R.drawable.notification_bg_low_normal;
        public static int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;
        public static int notification_bg_normal = R.drawable.notification_bg_normal;
        public static int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;
        public static int notification_icon_background = R.drawable.notification_icon_background;
        public static int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
        public static int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;
        public static int notification_tile_bg = R.drawable.notification_tile_bg;
        public static int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;
        public static int nox_az_toast = R.drawable.nox_az_toast;
        public static int nox_dialog_bg = R.drawable.nox_dialog_bg;
        public static int nox_guide_banner = R.drawable.nox_guide_banner;
        public static int nox_notification_bg = R.drawable.nox_notification_bg;
        public static int nox_small_icon = R.drawable.nox_small_icon;
    }

    /**
     * Dimension ids for button insets, notification sizing and guide text spacing.
     */
    public static final class DimenIds {
        public static int compat_button_inset_horizontal_material = R.dimen.compat_button_inset_horizontal_material;
        public static int compat_button_inset_vertical_material = R.dimen.compat_button_inset_vertical_material;
        public static int compat_button_padding_horizontal_material = R.dimen.compat_button_padding_horizontal_material;
        public static int compat_button_padding_vertical_material = R.dimen.compat_button_padding_vertical_material;
        public static int compat_control_corner_material = R.dimen.compat_control_corner_material;
        public static int notification_action_icon_size = R.dimen.notification_action_icon_size;
        public static int notification_action_text_size = R.dimen.notification_action_text_size;
        public static int notification_big_circle_margin = R.dimen.notification_big_circle_margin;
        public static int notification_content_margin_start = R.dimen.notification_content_margin_start;
        public static int notification_large_icon_height = R.dimen.notification_large_icon_height;
        public static int notification_large_icon_width = R.dimen.notification_large_icon_width;
        public static int notification_main_column_padding_top = R.dimen.notification_main_column_padding_top;
        public static int notification_media_narrow_margin = R.dimen.notification_media_narrow_margin;
        public static int notification_right_icon_size = R.dimen.notification_right_icon_size;
        public static int notification_right_side_padding_top = R.dimen.notification_right_side_padding_top;
        public static int notification_small_icon_background_padding = R.dimen.notification_small_icon_background_padding;
        public static int notification_small_icon_size_as_large = R.dimen.notification_small_icon_size_as_large;
        public static int notification_subtext_size = R.dimen.notification_subtext_size;
        public static int notification_top_pad = R.dimen.notification_top_pad;
        public static int notification_top_pad_large_text = R.dimen.notification_top_pad_large_text;
        public static int nox_guide_ok_text_margin_horizon = R.dimen.nox_guide_ok_text_margin_horizon;
        public static int nox_guide_ok_text_margin_vertical = R.dimen.nox_guide_ok_text_margin_vertical;
        public static int nox_guide_summary_size = R.dimen.nox_guide_summary_size;
        public static int nox_guide_text_content_margin_horizon = R.dimen.nox_guide_text_content_margin_horizon;
        public static int nox_guide_text_content_margin_vertical = R.dimen.nox_guide_text_content_margin_vertical;
        public static int nox_guide_text_content_size = R.dimen.nox_guide_text_content_size;
        public static int nox_guide_title_size = R.dimen.nox_guide_title_size;
    }

    /**
     * Color resource ids for accents and notification text and backgrounds.
     */
    public static final class ColorIds {
        public static int app_update_accent_color = R.color.app_update_accent_color;
        public static int notification_action_color_filter = R.color.notification_action_color_filter;
        public static int notification_icon_bg_color = R.color.notification_icon_bg_color;
        public static int notification_material_background_media_default_color = R.color.notification_material_background_media_default_color;
        public static int primary_text_default_material_dark = R.color.primary_text_default_material_dark;
        public static int ripple_material_light = R.color.ripple_material_light;
        public static int secondary_text_default_material_dark = R.color.secondary_text_default_material_dark;
        public static int secondary_text_default_material_light = R.color.secondary_text_default_material_light;
    }
}
