package org.cylato.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.cylato.recommend.ResourceIds;
import org.bridevo.coreservice.CoreService;
import org.cylato.recommend.cloudv5.GameCenterCloudHelper;
import org.dorravio.api.CloudFacade;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CloudFacade.init(app);
        CoreService.init(app);
        GameCenterCloudHelper.INSTANCE.Init();
    }

    /** Opens the game center for a game and waits for the server stand-in's answer to be shown. */
    private static GameCenterActivity open(String packageName) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCenterActivity.class).putExtra("packageName", packageName);
        GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ResourceIds.ViewIds.rv_gamecenter_list);
        View empty = activity.findViewById(ResourceIds.ViewIds.tv_gamecenter_item_error);
        long end = System.currentTimeMillis() + 20000;
        while (list.getChildCount() == 0 && empty.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGamesTheServerHolds() throws Exception {
        GameCenterActivity activity = open("com.sylatec.library");
        RecyclerView list = activity.findViewById(ResourceIds.ViewIds.rv_gamecenter_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getChildCount());
        assertEquals("Match tiles across 500 levels", text(list.getChildAt(0), ResourceIds.ViewIds.tv_gamecenter_header_desc));
        assertEquals("Race through the city at night", text(list.getChildAt(1), ResourceIds.ViewIds.tv_gamecenter_item_desc));
        assertEquals("Grow crops and raise animals", text(list.getChildAt(2), ResourceIds.ViewIds.tv_gamecenter_item_desc));
        assertTrue(list.getChildAt(2).getTop() >= list.getChildAt(1).getBottom());
    }

    @Test
    public void aTapOpensTheGamesLinkOrStorePage() throws Exception {
        GameCenterActivity activity = open("com.sylatec.library");
        RecyclerView list = activity.findViewById(ResourceIds.ViewIds.rv_gamecenter_list);
        list.getChildAt(1).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.sylatec.racer&referrer=utm_source%3Dgamecenter"),
                shadowOf(activity).getNextStartedActivity().getData());
        list.getChildAt(2).performClick();
        assertEquals(Uri.parse("market://details?id=com.sylatec.farm"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(GameCenterCloudHelper.INSTANCE.getPreferences().contains("install&com.sylatec.farm&GameCenter&gc_11000"));
    }

    @Test
    public void anUnknownGameShowsTheEmptyView() throws Exception {
        GameCenterActivity activity = open("com.example.unknown");
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.ViewIds.tv_gamecenter_item_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ResourceIds.ViewIds.rv_gamecenter_list).getVisibility());
    }
}
