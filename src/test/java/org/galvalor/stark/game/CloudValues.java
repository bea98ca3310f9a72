package org.galvalor.stark.game;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.dorravio.api.CloudFacade;
import org.dorravio.library.CloudConfig;
import org.dorravio.library.cache.model.KeyValue;
import org.dorravio.library.core.CloudManager;
import org.dorravio.library.core.PropertyCache;

/** Hands the ad config a value as the cloud sync does: the attribute joins the "ads" namespace and listeners are told. */
public final class CloudValues {

    private CloudValues() {
    }

    public static void set(Context context, String key, String value) throws InterruptedException {
        CloudFacade.init(context);
        CloudManager.INSTANCE.init(new CloudConfig());
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x78;
        }
        Map<String, String> attributes = PropertyCache.updateNamespace("ads",
                Collections.singletonList(new KeyValue.ParcelableAttribute(key, bytes)));
        for (int i = 0; i < 200 && !value.equals(CloudConfig.getString(key, "")); i++) {
            Thread.sleep(20);
        }
        CloudManager.INSTANCE.notifyAttributeListeners("ads", attributes);
    }
}
