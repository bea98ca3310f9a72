// Stand-in for the Google Mobile Ads SDK's MediaView: the view a native ad's main image or video is shown in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
	public MediaView(Context context) {
		super(context);
	}
}
