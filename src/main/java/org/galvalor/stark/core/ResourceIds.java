/*
 * Exposes layout and view resource ids from the library's R class through static int fields
 * grouped into Layouts and Ids, so other code can refer to them through one holder. The fields are
 * not final. Each nested class copies the R values when it is first initialized, and any later
 * assignment to a field changes what every reader of that field sees.
 */
package org.galvalor.stark.core;

import com.sylatec.library.R;

public final class ResourceIds {

    /**
     * Layout ids for the click-loading screen, the notification templates and the native
     * interstitial layout. Each field mirrors the R.layout entry of the same name.
     */
    public static final class Layouts {
        public static int athene_click_loading_activity = R.layout.athene_click_loading_activity;
        public static int notification_action = R.layout.notification_action;
        public static int notification_action_tombstone = R.layout.notification_action_tombstone;
        public static int notification_template_custom_big = R.layout.notification_template_custom_big;
        public static int notification_template_icon_group = R.layout.notification_template_icon_group;
        public static int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static int notification_template_part_time = R.layout.notification_template_part_time;
        /**
         * A layout added to R is reachable here only after a matching field is declared in this
         * class.
         */
        public static int stark_native_interstitial_layout = R.layout.stark_native_interstitial_layout;
    }

    /**
     * View ids, each mirroring the R.id entry of the same name. They are looked up in the layouts
     * above and in notification views, using one shared name per id.
     */
    public static final class Ids {
        public static int action_container = R.id.action_container;

        public static int action_divider = R.id.action_divider;

        public static int action_image = R.id.action_image;

        public static int action_text = R.id.action_text;

        public static int actions = R.id.actions;

        public static int ad_choice = R.id.ad_choice;

        public static int async = R.id.async;

        public static int blocking = R.id.blocking;

        public static int button_close = R.id.button_close;

        public static int button_install = R.id.button_install;

        public static int chronometer = R.id.chronometer;

        public static int dialog_root_view = R.id.dialog_root_view;

        public static int forever = R.id.forever;

        public static int icon = R.id.icon;

        public static int icon_group = R.id.icon_group;

        public static int imageView_icon = R.id.imageView_icon;

        public static int imageView_mediaview_banner = R.id.imageView_mediaview_banner;

        public static int info = R.id.info;

        public static int italic = R.id.italic;

        public static int line1 = R.id.line1;

        public static int line3 = R.id.line3;

        public static int loading_view = R.id.loading_view;

        public static int native_root_view = R.id.native_root_view;

        public static int normal = R.id.normal;

        public static int notification_background = R.id.notification_background;

        public static int notification_main_column = R.id.notification_main_column;

        public static int notification_main_column_container = R.id.notification_main_column_container;

        public static int right_icon = R.id.right_icon;

        public static int right_side = R.id.right_side;

        public static int text = R.id.text;

        public static int text2 = R.id.text2;

        public static int textview_summary = R.id.textview_summary;

        public static int textview_title = R.id.textview_title;

        public static int time = R.id.time;

        /**
         * Final entry; a new view id needs both an R.id resource and a field here, or callers
         * using ResourceIds cannot reach it.
         */
        public static int title = R.id.title;

    }
}
