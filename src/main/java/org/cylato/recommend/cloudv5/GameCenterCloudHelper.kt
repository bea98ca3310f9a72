/*
 * Registers listeners for two cloud-config categories and a package-install receiver, then offers
 * thin readers over CloudConfig. Init is the only place preferences is assigned, so getEditor
 * returns null until Init has run. When an update arrives for either watched category,
 * AttributeListener reads the current config values and passes a set of channel-suffixed keys to
 * XalLogUtil.RefreshPreferencesKey.
 */
package org.cylato.recommend.cloudv5

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import org.dorravio.api.CloudFacade
import org.dorravio.library.CloudConfig
import org.cylato.recommend.receiver.AppInstallReceiver

object GameCenterCloudHelper {
    var preferences: SharedPreferences? = null

    /**
     * The same two category names are set as cloud keys and passed to reportToCategory with
     * AttributeListener. The receiver is registered through the facade's context and only for
     * PACKAGE_ADDED broadcasts that carry a package data scheme.
     */
    fun Init() {
        CloudFacade.setCloudKeys(arrayOf("g_trade_game_app_v1", "game_promote"))
        CloudFacade.reportToCategory(
            AttributeListener,
            "g_trade_game_app_v1",
            "game_promote"
        )
        preferences = CloudFacade.getContext().getSharedPreferences("promote", Context.MODE_PRIVATE)

        val receiver = AppInstallReceiver()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_ADDED")
        filter.addDataScheme("package")
        CloudFacade.getContext().registerReceiver(receiver, filter)
    }

    /**
     * True only when the int is exactly 1. A missing key falls back to the default 0, which gives
     * false.
     */
    fun getBoolean(key: String): Boolean {
        return getInt(key) == 1
    }

    fun getEditor(): SharedPreferences.Editor? {
        return preferences?.edit()
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return CloudConfig.getInt(key, defaultValue)
    }

    /**
     * A missing key comes back as an empty string, never null.
     */
    fun getString(key: String): String {
        return CloudConfig.getString(key, "").toString()
    }

    private object AttributeListener : CloudFacade.CloudAttributeListener {
        override fun onCloudAttributeUpdated(
            attributeName: String,
            attributes: Map<String, String>
        ) {
            val keys = HashSet<String>()

            // The attributes map is only checked for the key's presence. The value itself is read
            // from CloudConfig, and a value such as "a;b" yields two keys, "a_" and "b_", each
            // followed by the SqCard channel name.
            if (attributeName == "g_trade_game_app_v1" && attributes.containsKey("AHBJfm7")) {
                val packages = GameCenterCloudHelper.getString("AHBJfm7").split(";")
                for (ppg in packages) {
                    keys.add(ppg + "_" + XalLogUtil.Channel.SqCard.toString())
                }
            }
            // Adds a single key with the Splash channel suffix, without any splitting.
            if (attributeName == "game_promote" && attributes.containsKey("MaUZDJ0")) {
                keys.add(GameCenterCloudHelper.getString("MaUZDJ0") + "_" + XalLogUtil.Channel.Splash.toString())
            }

            // Runs on every update, and passes an empty set when neither branch matched.
            XalLogUtil.RefreshPreferencesKey(keys)
        }
    }
}
