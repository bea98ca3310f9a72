/*
 * Copies generated resource ids from the library's R class into static fields grouped as layouts,
 * view ids and images, so other code can reach them through these nested classes. The fields are
 * plain static ints, not final, so each value is set when its nested class is first initialized.
 * That also means they are not compile-time constants, and code elsewhere can reassign them.
 */
package org.cylato.recommend;

import com.sylatec.library.R;

/**
 * A holder for the three nested groups only; it has no members of its own.
 */
public final class ResourceIds {
    /**
     * Each field holds the id of the layout with the same name in R.layout; the gamecenter entries
     * come first, followed by the notification_ set.
     */
    public final static class LayoutIds {
        /**
         * Because the field is not final it cannot serve as a switch case label, and a runtime
         * reassignment would change the id that every later reader sees.
         */
        public static int activity_gamecenter = R.layout.activity_gamecenter;
        public static int layout_gamecenter_header = R.layout.layout_gamecenter_header;
        public static int layout_gamecenter_item = R.layout.layout_gamecenter_item;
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
    }

    /**
     * Ids from R.id with the same names as the fields; the first block carries the gamecenter
     * prefixes and the second holds the remaining names.
     */
    public final static class ViewIds {
        public static int iv_gamecenter_back = R.id.iv_gamecenter_back;
        public static int iv_gamecenter_hot = R.id.iv_gamecenter_hot;
        public static int rv_gamecenter_list = R.id.rv_gamecenter_list;
        public static int tv_gamecenter_header_desc = R.id.tv_gamecenter_header_desc;
        public static int tv_gamecenter_header_title = R.id.tv_gamecenter_header_title;
        public static int iv_gamecenter_banner_image = R.id.iv_gamecenter_banner_image;
        public static int rl_gamecenter_layout = R.id.rl_gamecenter_layout;
        public static int iv_gamecenter_item_image = R.id.iv_gamecenter_item_image;
        public static int tv_gamecenter_item_desc = R.id.tv_gamecenter_item_desc;
        public static int tv_gamecenter_item_error = R.id.tv_gamecenter_item_error;
        public static int bt_gamecenter_item_play = R.id.bt_gamecenter_item_play;

        /**
         * This second block holds the unprefixed ids in alphabetical order, except for the final
         * entry.
         */
        public static int action0 = R.id.action0;
        public static int action_container = R.id.action_container;
        public static int action_divider = R.id.action_divider;
        public static int action_image = R.id.action_image;
        public static int action_text = R.id.action_text;
        public static int actions = R.id.actions;
        public static int async = R.id.async;
        public static int blocking = R.id.blocking;
        public static int cancel_action = R.id.cancel_action;
        public static int chronometer = R.id.chronometer;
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
        public static int right_icon = R.id.right_icon;
        public static int right_side = R.id.right_side;
        public static int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static int text = R.id.text;
        public static int text2 = R.id.text2;
        public static int time = R.id.time;
        public static int title = R.id.title;
        public static int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    }

    /**
     * Despite the group name, each of the five entries points into R.mipmap rather than
     * R.drawable; the int ids still load through the usual drawable-loading calls.
     */
    public final static class DrawableIds {
        public static int header_button_bg = R.mipmap.header_button_bg;
        public static int gamecenter_hot = R.mipmap.gamecenter_hot;
        public static int gamecenter_back = R.mipmap.gamecenter_back;
        public static int gamecenter_item_button_bg = R.mipmap.gamecenter_item_button_bg;

        /**
         * Set apart from the four gamecenter images by a blank line, but like them it is a mipmap
         * id.
         */
        public static int bird = R.mipmap.bird;
    }
}
