package start;

import android.util.Log;

import com.cylato.blle.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): runs the app as Android does - the Application and providers from the manifest, then the
 * launcher activity through its lifecycle - and plays the engine's and the game scripts' part. Not a test: surefire
 * runs it only when asked by name (-Dtest=AppLauncher).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Log.i("AppLauncher", "launching com.cylato.blle.UnityPlayerActivity");
		ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		game.pause().stop().destroy();
		Log.i("AppLauncher", "the game closed");
	}
}
