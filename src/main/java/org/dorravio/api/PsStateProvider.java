/*
 * Builds request parameters holding the current ad consent flag as "1" or "0" under "psrs" and an
 * identifier under "psri". The identifier is a digest of a random UUID kept in PrefsStore under
 * "pscci". It is replaced when the consent flag differs from the one stored under "pscce", or when
 * none is stored.
 */
package org.dorravio.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import org.velraria.AdConsent;
import org.velraria.DigestUtils;
import org.dorravio.api.device.PrefsStore;

public class PsStateProvider
{
	public static HashMap<String, String> buildPsParams(Context context)
	{
		final HashMap<String, String> map = new HashMap<>();

		boolean status = AdConsent.checkConsent(context);
		map.put("psrs", status ? "1" : "0");

		boolean update = PrefsStore.getBoolean(context, "pscce", false);
		String randomId = PrefsStore.getString(context, "pscci", null);
		boolean save = false;
		// The stored flag defaults to false, so the first call made with consent granted also
		// rotates the id.
		if (update != status) {
			randomId = generateRandomId();
			save = true;
			PrefsStore.putBoolean(context, "pscce", status);
		}
		if (TextUtils.isEmpty(randomId)) {
			randomId = generateRandomId();
			save = true;
		}

		if(save) {
			PrefsStore.putString(context, "pscci", randomId);
		}
		map.put("psri", randomId);

		return map;
	}

	private static String generateRandomId()
	{
		return DigestUtils.digestString(UUID.randomUUID().toString());
	}
}
