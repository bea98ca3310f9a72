package org.zalronor.crash.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.crash.core.GuardPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zalronor.crash.R;

@RunWith(RobolectricTestRunner.class)
public class HeraCrashUploadActivityTest {

	@Test
	public void sendAgreesToReportsAndHandsTheReportToTheService() {
		CrashUploadInfo info = new CrashUploadInfo();
		info.appLabel = "Game";
		Robolectric.buildActivity(HeraCrashUploadActivity.class,
				new Intent().putExtra("upload_bean", info)).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game stopped", ((TextView) dialog.findViewById(R.id.cr_text_view_title)).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GuardPrefs.isPrivacyAgreed(RuntimeEnvironment.getApplication()));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(HeraCrashService.class.getName(), service.getComponent().getClassName());
		assertEquals("Game", ((CrashUploadInfo) service.getSerializableExtra("upload_bean")).appLabel);
	}
}
