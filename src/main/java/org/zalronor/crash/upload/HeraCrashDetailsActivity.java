/*
 * Shows a crash report detail screen: a label from the launching intent is formatted into the
 * title string, and the content string is rendered as HTML in a scrollable text view.
 */
package org.zalronor.crash.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class HeraCrashDetailsActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(org.zalronor.crash.R.layout.layout_fragment_privacy);

		Intent intent = getIntent();
		// The default applies only with no intent; an intent lacking the extra gives null as the
		// label.
		String reportLabel = intent != null ? intent.getStringExtra("label") : "Crash Report Detail";

		TextView cr_text_view_title = (TextView) findViewById(org.zalronor.crash.R.id.cr_text_view_title);
		cr_text_view_title.setText(getString(org.zalronor.crash.R.string.cr_first_title, reportLabel));

		TextView activityText = (TextView) findViewById(org.zalronor.crash.R.id.cr_text_view_content);
		activityText.setText(Html.fromHtml(getString(org.zalronor.crash.R.string.cr_first_content)));
		activityText.setMovementMethod(new ScrollingMovementMethod());
	}

}
