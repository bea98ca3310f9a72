package app.throttle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Status reports of an installed app: every 2 hours, or after 5 minutes when the last one failed. */
@RunWith(RobolectricTestRunner.class)
public class IntervalPolicyTest {

	@Test
	public void reportsEveryTwoHoursAndRetriesAfterFiveMinutes() {
		IntervalPolicy policy = new IntervalPolicy();
		assertTrue(policy.shouldReport(3 * 3600000L, 0, 3));
		assertFalse(policy.shouldReport(3600000L, 0, 3));
		assertTrue(policy.shouldReport(600000L, 1, 3));
		assertFalse(policy.shouldReport(60000L, 1, 3));
	}
}
