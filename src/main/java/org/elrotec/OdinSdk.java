package org.elrotec;

import android.app.Application;
import android.content.Intent;

import odin.client.Logger;
import odin.client.OdinClient;

public final class OdinSdk {

	private OdinSdk() {
	}

	public static void init(Application app) {
		OdinClient.getInstance().init(app);
	}

	public static void register(Application app, Class<? extends OdinServerConfig> configClass) {
		try {
			OdinClient.getInstance().setServerConfig(configClass.newInstance());
			app.startService(new Intent(app, OdinService.class));
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
