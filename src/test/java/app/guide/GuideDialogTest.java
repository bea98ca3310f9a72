package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.azcki.GuideBannerImageView;
import com.miralor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideDialogTest {

	@Test
	public void showsTheSwitchTitleInTheGuideText() {
		GuideDialog dialog = new GuideDialog(RuntimeEnvironment.getApplication());
		dialog.show();
		TextView content = (TextView) dialog.findViewById(R.id.nox_guide_dialog_content);
		assertEquals("Turn on \"Allow from this source\" to install the update", content.getText().toString());
		GuideBannerImageView banner = (GuideBannerImageView) dialog.findViewById(R.id.nox_guide_banner);
		assertTrue(banner.getDrawable().getIntrinsicHeight() > 0);   // the banner the switch title is written over shows
	}
}
