package app.upload.policy;

import static org.junit.Assert.assertEquals;

import app.database.EventStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.core.domain.AppEvent;

/** Normal use uploads at once when asked, when many events wait, or when the last upload is long past. */
@RunWith(RobolectricTestRunner.class)
public class NormalUseUploadPolicyTest {

	private static List<AppEvent> events(int n, String strategy) {
		List<AppEvent> list = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			AppEvent e = new AppEvent();
			e.setStrategyId(strategy);
			list.add(e);
		}
		return list;
	}

	@Test
	public void decidesByStrategyCountAndInterval() {
		AnalyticsManager.init(RuntimeEnvironment.getApplication());
		EventStore store = EventStore.create();
		NormalUseUploadPolicy policy = new NormalUseUploadPolicy();

		assertEquals(1, policy.decideUpload(events(1, "4"), 0, 0, store));
		assertEquals(1, policy.decideUpload(events(31, "3"), 0, 0, store));
		assertEquals(1, policy.decideUpload(events(1, "3"), 900001, 0, store));
		assertEquals(0, policy.decideUpload(events(1, "3"), 1000, 0, store));
		assertEquals(1, policy.decideUpload(events(1, "3"), 300001, 2, store));
	}
}
