/*
 * Builds a map of ad source id to OfferPool for a placement. Sources that
 * StarkSdk.isAdSourceAllowed accepts get a local placeholder pool that carries error 3008. The
 * remaining sources are resolved by a strategy request, or by a JSON file read from disk or assets
 * when DeviceInfo.isLogEnabled is true. The two maps are then merged. A non-success result code, a
 * missing slot or a disabled slot becomes a StrategyException instead of a map.
 */
package org.galvalor.stark.core.strategy;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velraria.common.io.FileLocator;
import org.eldatra.Requester;
import org.eldatra.Result;
import org.galvalor.stark.config.StarkConfigHelper;
import org.galvalor.stark.core.loader.DeviceInfo;
import org.galvalor.stark.core.ad.model.OfferPool;
import org.galvalor.stark.core.ad.model.Slot;
import org.galvalor.stark.core.ad.util.JsonUtils;
import org.galvalor.stark.openapi.StarkSdk;

/**
 * Lazily created process-wide singleton. Both public lookups share fetchByType and differ only in
 * the type tag they pass, "5" or "15".
 */
public class AssetStrategyCache extends StrategyFetcher {
    private static AssetStrategyCache instance;
    protected static String defaultValue = "";
    /**
     * File name that readAssetJson uses for any type other than "15". It is looked up first
     * through FileLocator and then among the bundled assets.
     */
    private static String assetFileName = "";
    /**
     * File name that readAssetJson uses for type "15".
     */
    private static String altAssetFileName = "";

    /**
     * Double-checked lazy creation: only the first caller that finds no instance inside the lock
     * builds one.
     */
    public static AssetStrategyCache getInstance() {
        if (instance == null) {
            synchronized (AssetStrategyCache.class) {
                if (instance == null) {
                    instance = new AssetStrategyCache();
                }
            }
        }
        return instance;
    }

    private AssetStrategyCache() {
    }

    @Override
    public Map<String, OfferPool> fetchStrategies(Context context, String placementId, String... sourceIds) throws StrategyException {
        // Type "5" is the only tag subject to the meta-version and splash check in fetchByType.
        String type = "5";

        return fetchByType(context, placementId, type, sourceIds);
    }

    @Override
    public Map<String, OfferPool> getStrategies(Context context, String placementId, String... sourceIds) throws StrategyException {
        // Type "15" skips that check and makes readAssetJson use altAssetFileName.
        String type = "15";

        return fetchByType(context, placementId, type, sourceIds);
    }

    private Map<String, OfferPool> fetchByType(Context context, String placementId, String type, String[] sourceIds) throws StrategyException {
        // Rejected with 3212 when a meta version exists or splash is off; a "15" request never
        // reaches this throw.
        if ("5".equals(type) && (StarkSdk.hasMetaVersion() || !StarkConfigHelper.isSplashOn())) {
            throw new StrategyException("3212");
        } else {
            Map<String, OfferPool> localStrategies = new HashMap<>();
            List<String> remoteSourceArray = new ArrayList<>();
            // Each id goes to exactly one side. Example: ids {a, b} with a allowed and b not gives
            // a a local pool named after the placement with fallback 3008, while b is fetched; the
            // returned map holds both.
            for (String adSourceId : sourceIds) {
                if (!StarkSdk.isAdSourceAllowed(context, adSourceId)) {
                    remoteSourceArray.add(adSourceId);
                } else {
                    OfferPool pool = new OfferPool(adSourceId);
                    pool.setName(placementId);
                    pool.fallback = new StrategyException("3008");
                    localStrategies.put(adSourceId, pool);
                }
            }
            // The network is contacted only if at least one source needs it. An exception from
            // fetchFromNetwork propagates, so the local placeholders are discarded too.
            if (remoteSourceArray.size() > 0) {
                Map<String, OfferPool> remoteStrategies = fetchFromNetwork(context,
                        placementId, type, remoteSourceArray.toArray(new String[0]));
                // putAll lets a remote entry overwrite a local one with the same key, which can
                // only happen if sourceIds repeats an id.
                localStrategies.putAll(remoteStrategies);
            }
            return localStrategies;
        }
    }

    private Map<String, OfferPool> fetchFromNetwork(Context context, String placementId, String type, String[] sourceIds) throws StrategyException {
        Result<Slot> result;
        // With logging enabled, no request is made: the local JSON is parsed with status "-1" and
        // the ids as the placement list. If readAssetJson returns null, parseResponse yields a
        // Result with null data.
        if (DeviceInfo.isLogEnabled()) {
            result = StrategyResponseParser.parseResponse(JsonUtils.asArrayList(sourceIds), readAssetJson(context, type), "-1");
        } else {
            StrategyRequestBody body = new StrategyRequestBody(context, placementId, type, sourceIds);
            Requester<Slot> strategyRequester = new Requester<>(context,
                    body, new StrategyResponseParser(sourceIds), false);
            result = strategyRequester.execute2();
        }

        Slot slot = result.data;

        // Result codes map to errors: 0 with a usable slot returns its pools, -1 gives 3210, -2
        // gives 3209, and any other code gives 3211.
        switch (result.code) {
            case 0:
                if (null == slot) {
                    throw new StrategyException("3203");
                } else if (slot.isDisabled()) {
                    // The slot priority holds the response "code" and its key holds "msg", as set
                    // in StrategyResponseParser.parseResponse. They become the exception's code
                    // and message.
                    throw new StrategyException("" + slot.getPriority(), slot.getKey());
                } else {
                    return slot.getPools();
                }
            case -1:
                throw new StrategyException("3210");
            case -2:
                throw new StrategyException("3209");
            default:
                throw new StrategyException("3211");
        }
    }

    /**
     * Tries the located file first and falls back to the asset of the same name. Returns null when
     * neither can be opened or reading fails.
     */
    private String readAssetJson(Context context, String type) {
        if ("15".equals(type)) {
            type = altAssetFileName;
        } else {
            type = assetFileName;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(FileLocator.locate(context, type));
        } catch (FileNotFoundException ignored) {
        }
        if (null == inputStream) {
            try {
                inputStream = context.getAssets().open(type);
            } catch (IOException e) {
                inputStream = null;
            }
        }
        if (null == inputStream) {
            return null;
        }
        try {
            return readStream(inputStream);
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * Lines are appended without line breaks, which JSON parsing does not need. The reader and the
     * stream are both closed, and close errors are ignored.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        while (reader.ready()) {
            String line = reader.readLine();
            builder.append(line);
        }
        try {
            reader.close();
        } catch (IOException ignored) {
        }
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        return builder.toString();
    }
}
