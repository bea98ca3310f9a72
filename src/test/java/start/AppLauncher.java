package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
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

import java.time.Duration;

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
		run(8000);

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

	/**
	 * Lets the app run for a while as Android would: the clock goes on with real time (the SDKs' delayed work falls due),
	 * the main looper runs, and services the app starts are created and given their start command.
	 */
	@SuppressWarnings("unchecked")
	private static void run(long millis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (long waited = 0; waited < millis; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
				Log.i(TAG, "starting service " + started.getComponent().getClassName());
				Robolectric.buildService((Class<Service>) Class.forName(started.getComponent().getClassName()), started)
						.create().startCommand(0, 1);
			}
		}
	}
}
