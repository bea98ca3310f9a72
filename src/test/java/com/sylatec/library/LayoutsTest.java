package com.sylatec.library;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The real layouts hold the views their code looks up, with the types it casts them to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	private static final Object[][] VIEWS = {
			{R.layout.nox_dialog, R.id.nox_dialog_img, ImageView.class},
			{R.layout.nox_dialog, R.id.nox_dialog_title, TextView.class},
			{R.layout.nox_dialog, R.id.nox_dialog_content, TextView.class},
			{R.layout.nox_dialog, R.id.nox_dialog_neg_button, Button.class},
			{R.layout.nox_dialog, R.id.nox_dialog_pos_button, Button.class},
			{R.layout.nox_notification, R.id.app_update_notification_title, TextView.class},
			{R.layout.nox_notification, R.id.app_update_notification_content, TextView.class},
			{R.layout.nox_notification, R.id.app_update_notification_icon, ImageView.class},
			{R.layout.nox_notification_big_picture, R.id.app_update_notification_title, TextView.class},
			{R.layout.nox_notification_big_picture, R.id.app_update_notification_content, TextView.class},
			{R.layout.nox_notification_big_picture, R.id.app_update_notification_icon, ImageView.class},
			{R.layout.nox_notification_big_picture, R.id.app_update_notification_large_image, ImageView.class},
			{R.layout.nox_az_toast, R.id.nox_az_toast_title, TextView.class},
			{R.layout.nox_az_toast, R.id.nox_az_toast_content, TextView.class},
			{R.layout.activity_gamecenter, R.id.rv_gamecenter_list, RecyclerView.class},
			{R.layout.activity_gamecenter, R.id.tv_gamecenter_item_error, TextView.class},
			{R.layout.activity_gamecenter, R.id.iv_gamecenter_back, ImageView.class},
			{R.layout.layout_gamecenter_header, R.id.iv_gamecenter_banner_image, ImageView.class},
			{R.layout.layout_gamecenter_header, R.id.tv_gamecenter_header_desc, TextView.class},
			{R.layout.layout_gamecenter_item, R.id.iv_gamecenter_item_image, ImageView.class},
			{R.layout.layout_gamecenter_item, R.id.tv_gamecenter_item_desc, TextView.class},
	};

	@Test
	public void layoutsHoldTheLookedUpViews() {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		for (Object[] v : VIEWS) {
			View found = inflater.inflate((Integer) v[0], null).findViewById((Integer) v[1]);
			assertTrue(RuntimeEnvironment.getApplication().getResources().getResourceName((Integer) v[1]), ((Class<?>) v[2]).isInstance(found));
		}
	}
}
