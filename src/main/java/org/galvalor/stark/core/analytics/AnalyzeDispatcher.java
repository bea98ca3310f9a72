/*
 * Extracts analytics data per ad and copies it into outgoing event bundles. On event type 5,
 * dispatch looks up the live ad by hash in WeakAdRegistry, picks a parser class from
 * AnalyzeParser.parserClasses keyed by the ad's sample class name, creates it reflectively and
 * parses the ad data. The result is stored under the hash. Later events for the same hash reuse
 * that stored result to add advertiser and package to their own bundle.
 */
package org.galvalor.stark.core.analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

import org.galvalor.stark.common.Preconditions;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;

public class AnalyzeDispatcher {
    /**
     * Parsed results keyed by ad hash, filled on event 5 and read or removed by later events; a
     * hash has data here only after an event 5 whose parse succeeded.
     */
    private static final ConcurrentHashMap<String, AnalyzeData> analyzers = new ConcurrentHashMap<>();

    public static void dispatch(String hash, Bundle bundle, int eventType) {
        if (!TextUtils.isEmpty(hash) && bundle != null) {
            AnalyzeData data;
            if (eventType == 5) {
                BaseStaticNativeAd ad = WeakAdRegistry.lookup(hash);
                if (ad != null) {
                    data = analyze(bundle, ad.getAdData(), ad.getSampleClassName());
                    if (data != null) analyzers.put(hash, data);
                    // Runs even when parsing failed; fillBundle ignores a null result, so the
                    // bundle is then left unchanged.
                    fillBundle(bundle, data);
                }
            } else if (analyzers.containsKey(hash)) {
                // event 15 keeps the parsed data, any other event consumes it
                data = eventType == 15 ?
                        analyzers.get(hash)
                        :
                        analyzers.remove(hash);
                fillBasicBundle(bundle, data);
            }
        }
    }

    /**
     * Returns null when the object or bundle is null, the key is empty, no parser class is
     * registered for the key, the parser cannot be created, or parse throws.
     */
    public static AnalyzeData analyze(Bundle bundle, Object object, String placementId) {
        if (object != null && bundle != null && !placementId.isEmpty()) {
            AnalyzeParser parser = createParser(AnalyzeParser.parserClasses.get(placementId));
            if (parser != null) {
                try {
                    return parser.parse(bundle, object);
                } catch (Throwable throwable) {
                }
            }
        }
        return null;
    }

    private static void fillBundle(Bundle bundle, AnalyzeData data) {
        if (bundle != null && data != null) {
            bundle.putString("advertiser_s", data.advertiser);
            bundle.putString("pkg_s", data.pkg);
            bundle.putString("bid_price_s", data.bidPrice);
            bundle.putString("charge_price_s", data.chargePrice);
            // Only the type falls back to the text "NULL"; the other fields are written as they
            // are, even when null.
            bundle.putString("type_s", TextUtils.isEmpty(data.type) ? "NULL" : data.type);
        }
    }

    private static void fillBasicBundle(Bundle bundle, AnalyzeData data) {
        if (bundle != null && data != null) {
            bundle.putString("advertiser_s", data.advertiser);
            bundle.putString("pkg_s", data.pkg);
        }
    }

    private static AnalyzeParser createParser(@Nullable Class<? extends AnalyzeParser> parserClz) {
        if (parserClz != null) {
            try {
                return instantiateParser(parserClz);
            } catch (Exception e) {
            }
        }
        return null;
    }

    private static AnalyzeParser instantiateParser(@NonNull Class<? extends AnalyzeParser> clz)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Preconditions.checkNotNull(clz);
        // Uses the no-argument constructor, made accessible so a parser with a private constructor
        // can still be created; any reflection failure is swallowed by createParser, which then
        // returns null.
        Constructor<? extends AnalyzeParser> constructor = clz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
