/*
 * Validates analytics events and configuration before data is sent. validateEvent rejects IDs that
 * are non-positive or even, and bundles with more than 60 keys. It then checks each parameter
 * through ParamValidator, which may rewrite the bundle, and applies an allow-list when uploading
 * is disabled. checkUrls and checkClientIds both start with hasMissingUrls. The first throws when
 * the product and ad URLs match, and the second sleeps briefly when both client IDs are empty.
 */
package app.validate;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.DelegatingConfig;
import org.zenlatec.analytics.util.TimeUtils;

public class EventValidator {

    private static SparseArray<String> stringSparseArray = new SparseArray<>();

    /**
     * 校验事件ID及其参数
     *
     * @param eventId 事件ID
     * @param params 参数列表
     * @param aCase
     */
    public static boolean validateEvent(int eventId, Bundle params, String aCase) {
        // An ID passes only if it is positive and odd. For example, 7 passes while 8 and -3 fail,
        // and a failure is reported through Analytics.reportCheck.
        if (eventId <= 0 || !(eventId % 2 != 0)) {
            Analytics.reportCheck(eventIdToString(eventId), "undistributed", "undefined_event", "Event ID must >0 and odd", "event");
            return false;
        } else {
            if (params != null) {
                // The keys are copied first because ParamValidator removes and re-adds keys in
                // params during the loop. Iterating the live keySet could throw
                // ConcurrentModificationException.
                Set<String> paramsKeys = new HashSet<>(params.keySet());
                // 60 keys pass and 61 keys are rejected.
                if (paramsKeys.size() > 60) {
                    Analytics.reportCheck(eventIdToString(eventId), "undistributed", "count_key", "Greater than 60.", "event");
                    return false;
                }

                Object paramValue;
                // Special IDs raise the string length limit in ParamValidator from 1024 to 10240.
                boolean specialEvent = isSpecialEvent(eventId);
                for (String paramName : paramsKeys) {
                    paramValue = params.get(paramName);
                    boolean result = validateParam(eventId, paramName, paramValue, params, specialEvent);
                    // Stops at the first invalid parameter. Parameters checked earlier may already
                    // have been rewritten in params.
                    if (!result) {
                        return false;
                    }
                }

            }
            // Runs only after every parameter has passed, or when params is null.
            return isAllowedEvent(eventId, aCase);
        }
    }

    /**
     * 校验事件的键以及键值
     *
     * @param eventId 事件的id
     * @param paramName 事件参数名
     * @param paramValue 事件参数的值
     * @param params 事件参数bundle
     * @param specialEvent 是否为特殊事件
     */
    private static boolean validateParam(int eventId, String paramName, Object paramValue, Bundle params, boolean specialEvent) {
        return ParamValidator.validateEventParam(eventIdToString(eventId), eventId, paramName, paramValue, params, specialEvent);
    }

    public static boolean validateStatus(String paramName, Object paramValue, Bundle params, Bundle originParams) {
        // Status values have no event ID, so -1 serves as the label in reports.
        boolean result = ParamValidator.validateStatusParam(eventIdToString(-1), paramName, paramValue, params, originParams);
        return result;
    }

    private static boolean isSpecialEvent(int eventId) {
        return eventId == 67298165 || eventId == 67304821 || eventId == 84047221;
    }

    private static String eventIdToString(int eventId) {
        return String.valueOf(eventId);
    }


    /**
     * Product Url与AD Url合法性检测，两者相等时抛出异常
     *
     * @return Url是否为空
     */
    public static boolean checkUrls(DelegatingConfig config) {
        // Returns true, meaning the URLs are unusable, when either one is empty. This happens
        // before the equality check.
        if (hasMissingUrls(config)) {
            return true;
        }

        String productUrl = config.getServerUrl();
        String adUrl = config.getAdvertisementServerUrl();
        // A value spelled "null", in any letter case, counts as empty, and such URLs skip the
        // equality check.
        final boolean productIsEmpty = TextUtils.isEmpty(productUrl) || productUrl.equalsIgnoreCase("null");

        final boolean adIsEmpty = TextUtils.isEmpty(adUrl) || adUrl.equalsIgnoreCase("null");
        if (!productIsEmpty && !adIsEmpty) {
            if (productUrl.equals(adUrl)) {
                throw new IllegalArgumentException("ProductUrl cannot be equal AdvUrl");
            }
        }
        return false;
    }

    /**
     * ClientId与OldClientId检测，两者都为空时等待一段时间
     *
     * @return Url是否为空
     */
    public static boolean checkClientIds(DelegatingConfig config) {
        // Returns true when a URL is missing, without looking at the client IDs.
        if (hasMissingUrls(config)) {
            return true;
        }

        final String clientId = config.getClientID();
        final String oldClientId = config.getOldClientID();
        // As in checkUrls, the text "null" in any letter case counts as an empty ID.
        final boolean clientIdIsEmpty = TextUtils.isEmpty(clientId) || clientId.equalsIgnoreCase("null");
        final boolean oldClientIdIsEmpty = TextUtils.isEmpty(oldClientId) || oldClientId.equalsIgnoreCase("null");
        if (!clientIdIsEmpty && !oldClientIdIsEmpty && clientId.equals(oldClientId)) {
            // 两者相同时不做处理
        }

        // Blocks the calling thread for 3000 ms right after install, or 1000 ms otherwise. An
        // interrupt ends the sleep early and is swallowed.
        if (clientIdIsEmpty && oldClientIdIsEmpty) {
            try {
                if (TimeUtils.isJustInstalled(AnalyticsManager.getContext())) {
                    Thread.sleep(3000);
                } else {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
            }
        }
        // Once both URLs are present the result is false, whatever the IDs are.
        return false;
    }

    /**
     * Only emptiness is tested here. The text "null" does not count as missing.
     */
    private static boolean hasMissingUrls(DelegatingConfig config) {
        final String productUrl = config.getServerUrl();
        final String adUrl = config.getAdvertisementServerUrl();
        return TextUtils.isEmpty(productUrl) || TextUtils.isEmpty(adUrl);
    }

    private static boolean isAllowedEvent(int eventId, String aCase) {
        // When uploads are enabled every ID passes. Otherwise only the listed IDs pass.
        if (AnalyticsManager.isUploadEnabled()) {
            return true;
        } else {
            return isKnownEvent(eventId, aCase);
        }
    }

    private static boolean isKnownEvent(int eventId, String aCase) {
        //事件ID白名单
        return eventId == 67240565
                || eventId == 67247733
                || eventId == 67262581
                || eventId == 67252085
                || eventId == 67283317
                || eventId == 67301493
                || eventId == 67293045
                || eventId == 67279221
                || eventId == 67292789
                || eventId == 67289461
                || eventId == 67276405
                || eventId == 67297397
                || eventId == 67285621
                || eventId == 67288693;
    }


}
