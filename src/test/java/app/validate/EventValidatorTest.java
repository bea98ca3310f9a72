package app.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.exception.ParamLengthException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The limits an event must keep: odd positive id, at most 60 keys of at most 60 chars, values of at most 1024 chars. */
@RunWith(RobolectricTestRunner.class)
public class EventValidatorTest {

	@Test
	public void eventIdMustBePositiveAndOdd() {
		assertTrue(EventValidator.validateEvent(84048501, new Bundle(), "GameOpe"));
		assertFalse(EventValidator.validateEvent(84048502, new Bundle(), "GameOpe"));
		assertFalse(EventValidator.validateEvent(-5, null, "GameOpe"));
	}

	@Test
	public void moreThanSixtyKeysIsRejected() {
		Bundle b = new Bundle();
		for (int i = 0; i < 61; i++) {
			b.putString("k" + i + "_s", "v");
		}
		assertFalse(EventValidator.validateEvent(84048501, b, "GameOpe"));
	}

	@Test(expected = ParamLengthException.class)
	public void keyLongerThanSixtyThrows() {
		Bundle b = new Bundle();
		b.putString(new String(new char[61]).replace('\0', 'k'), "v");
		EventValidator.validateEvent(84048501, b, "GameOpe");
	}

	@Test
	public void overlongValueIsReplacedByMarker() {
		String longValue = new String(new char[1025]).replace('\0', 'x');
		Bundle b = new Bundle();
		b.putString("name_s", longValue);
		assertTrue(EventValidator.validateEvent(84048501, b, "GameOpe"));
		assertEquals("overlong_value_1025", b.getString("name_s"));

		Bundle special = new Bundle();
		special.putString("name_s", longValue);
		assertTrue(EventValidator.validateEvent(84047221, special, "GameOpe"));
		assertEquals(longValue, special.getString("name_s"));
	}
}
