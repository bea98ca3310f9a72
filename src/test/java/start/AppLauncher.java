package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.cylato.blle.UnityPlayerActivity;
import com.sylatec.library.SylaTecSDK;
import com.unity3d.player.UnityPlayer;

import org.galvalor.stark.game.openapi.StarkGameAdSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): runs the app as Android does - the Application, then the manifest's content providers (among them
 * SylaTecInitProvider, which starts every SDK), then the launcher activity through its lifecycle - and plays the
 * engine's and the game scripts' part. Not a test: surefire runs it only when asked by name (-Dtest=AppLauncher).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	private static final String TAG = "AppLauncher";

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
			Log.i(TAG, "creating provider " + info.name);
			Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(info.name), info.authority);
		}
		run(3000);

		Log.i(TAG, "launching com.cylato.blle.UnityPlayerActivity");
		ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		run(3000);

		// the game's scripts
		Log.i(TAG, "game: cid " + SylaTecSDK.getCID() + ", europe " + SylaTecSDK.isEurope());
		SylaTecSDK.setPersonalizedAdAgree(true);
		Log.i(TAG, "game: personalized ads " + SylaTecSDK.isPersonalizedAdEnable());
		SylaTecSDK.logMainPageShow();
		SylaTecSDK.logLogin("player-1", "3");
		SylaTecSDK.logQuestBegin(1);
		SylaTecSDK.logByFlurry("game_start");
		SylaTecSDK.logByBranch("game_start");
		StarkGameAdSDK.loadRewardVideo(game.get());
		StarkGameAdSDK.loadInterstitial(game.get());
		run(5000);
		Log.i(TAG, "game: reward video ready " + StarkGameAdSDK.isRewardVideoReady() + ", interstitial ready "
				+ StarkGameAdSDK.isInterstitialReady());
		Log.i(TAG, "game: show reward video " + StarkGameAdSDK.showRewardVideo());
		run(2000);
		UnityPlayer engine = (UnityPlayer) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		engine.reportSoftInputStr("player-1", 1, false);
		run(500);

		game.pause().stop().destroy();
		run(1000);
		Log.i(TAG, "the game closed");
	}

	/** Lets the main looper and the SDKs' background threads run for a while. */
	private static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
