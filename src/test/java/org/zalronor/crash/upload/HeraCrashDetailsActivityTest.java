package org.zalronor.crash.upload;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zalronor.crash.R;

@RunWith(RobolectricTestRunner.class)
public class HeraCrashDetailsActivityTest {

	@Test
	public void showsTheReportLabelAndTheHtmlText() {
		HeraCrashDetailsActivity activity = Robolectric.buildActivity(HeraCrashDetailsActivity.class,
				new Intent().putExtra("label", "Game")).setup().get();
		assertEquals("Game stopped", ((TextView) activity.findViewById(R.id.cr_text_view_title)).getText().toString());
		assertEquals("Send the crash report so we can fix it.", ((TextView) activity.findViewById(R.id.cr_text_view_content)).getText().toString());
	}
}
