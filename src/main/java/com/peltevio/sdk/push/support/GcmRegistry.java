package com.peltevio.sdk.push.support;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.peltevio.sdk.push.PushSdkProp;

public class GcmRegistry {
	/**
	 * Returns the stored id only while the stored app version equals currentVersion. On a mismatch
	 * both keys are cleared and null is returned. If a version is stored and currentVersion is
	 * empty, both are kept.
	 */
	public static String getStoredRegistrationId(Context context, String currentVersion) {
		String gcm_id = KeyValueStore.getValue(context, "gcm_registration_id");
		String version = KeyValueStore.getValue(context, "gcm_app_version");

		// check version
		if (version == null || !version.equals(currentVersion)) {
			if (version != null && TextUtils.isEmpty(currentVersion)) {
				// if a version is stored and the current version is empty,
				// then do not clean the old gcm_id and version.
				return gcm_id;
			}
			// otherwise, means that we have update the app, clear the
			// registration id
			KeyValueStore.putValue(context, "gcm_app_version", null);
			KeyValueStore.putValue(context, "gcm_registration_id", null);

			gcm_id = null;
		}
		
		return gcm_id;
	}

	/**
	 * An empty regid keeps the old id, but the version is written anyway.
	 */
	public static void saveRegistrationId(Context context, String regid, String currentVersion) {
		if (!TextUtils.isEmpty(regid)) {
			KeyValueStore.putValue(context, "gcm_registration_id", regid);
		}

		KeyValueStore.putValue(context, "gcm_app_version", currentVersion);

	}

	public static String registerGcm(Context context) {
		String regId;
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

		try {
			// Any exception from register yields null instead of propagating.
			regId = gcm.register(PushSdkProp.getInstance(context).getSenderId());
		} catch (Exception e) {
			regId = null;
		}

		return regId;
	}
}
