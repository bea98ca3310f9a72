/*
 * Lazily created, process-wide holder of the two ad server URLs, read from "stark_config_url.prop"
 * with built-in fallbacks. The double-checked singleton keeps only the first caller's application
 * context, so later context arguments are ignored.
 */
package org.galvalor.stark.game.ads.config;

import android.content.Context;

import org.dorravio.api.prop.AutoReloadProperties;

public class ConfigUrls extends AutoReloadProperties {
    private static volatile ConfigUrls instance;

    private ConfigUrls(Context context) {
        super(context, "stark_config_url.prop");
    }

    public String getStrategyUrl() {
        return get("stark.strategy.url", "https://adserver.example/api/policy/getAd");
    }

    public String getAtheneUrl() {
        return get("stark.athene.url", "https://adserver.example/api/offer/getAd");
    }

    public static ConfigUrls getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigUrls.class) {
                if (instance == null) {
                    instance = new ConfigUrls(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
