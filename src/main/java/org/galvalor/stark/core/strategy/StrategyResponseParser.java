/*
 * Parses strategy JSON into Result<Slot>, whether it comes from an HTTP body or from local text.
 * Top-level result, code, msg and logId go into the slot's state, priority, key and alias. When
 * result is 1, each requested placement id is looked up under "data" and turned into an OfferPool.
 * Each inner array of "adorder" becomes one offer group, and each item becomes an Offer with
 * materials from "res". The static parseResponse is shared: network responses use status "3", and
 * AssetStrategyCache's local path uses "-1".
 */
package org.galvalor.stark.core.strategy;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.eldatra.Result;
import org.f.response.BaseResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.galvalor.stark.core.ad.model.Material;
import org.galvalor.stark.core.ad.model.Offer;
import org.galvalor.stark.core.ad.model.OfferPool;
import org.galvalor.stark.core.ad.model.Slot;
import org.galvalor.stark.core.ad.util.JsonUtils;
import org.galvalor.stark.openapi.AdType;

public class StrategyResponseParser extends BaseResponseHandler<Slot> {
    /**
     * Ids looked up under "data", in list order.
     */
    private List<String> placementIds;

    public StrategyResponseParser(String... placementIds) {
        if (null != placementIds && placementIds.length == 0) {
        }
        this.placementIds = JsonUtils.asArrayList(placementIds);
    }

    @Override
    public Result<Slot> parseResponse(Response rawResult) {
        String response = null;
        try {
            // If reading the body fails, response stays null and the result carries null data.
            response = rawResult.body().string();
        } catch (IOException ignored) {
        }
        return parseResponse(placementIds, response, "3");
    }

    /**
     * Empty or non-JSON text gives a Result with null data. Any result other than 1 returns a slot
     * with only the header fields. For example {"result":0,"code":5,"msg":"x"} gives state 0,
     * priority 5, key "x" and no pools.
     */
    public static Result<Slot> parseResponse(List<String> placementIds, String response, String status) {
        if (TextUtils.isEmpty(response)) {
            return new Result<>(null);
        }

        JSONObject root;
        try {
            root = new JSONObject(response);
        } catch (JSONException e) {
            return new Result<>(null);
        }
        int result = root.optInt("result");
        int code = root.optInt("code");
        String msg = root.optString("msg");
        String logId = root.optString("logId");

        Slot slot = new Slot();
        slot.setState(result);
        slot.setPriority(code);
        slot.setKey(msg);
        slot.setAlias(logId);
        if (result != 1) {
            return new Result<>(slot);
        }
        JSONObject data = root.optJSONObject("data");
        String consumerId = data.optString("requestId");
        // Every requested id gets a putPool call, with a null pool when its object is missing from
        // data.
        if (null != placementIds && placementIds.size() > 0) {
            for (String placementId : placementIds) {
                JSONObject object = data.optJSONObject(placementId);
                OfferPool pool = parseStrategy(placementId, object, consumerId, status);
                slot.putPool(placementId, pool);
            }
        }
        return new Result<>(slot);
    }

    private static OfferPool parseStrategy(String placementId, JSONObject object, String consumerId, String status) {
        if (TextUtils.isEmpty(placementId) || null == object) {
            return null;
        }
        long loadTime = System.currentTimeMillis();
        OfferPool pool = new OfferPool(placementId);
        pool.setStartTime(loadTime);
        pool.setName(consumerId);
        pool.setStatus(status);
        // Seconds are converted to milliseconds, so an interval of 300 gives a cache duration of
        // 300000.
        long interval = object.optLong("interval") * 1000L;
        pool.setCacheDuration(interval);

        // A missing resCode counts as "0". Any other value sets a fallback with resMsg and returns
        // the pool with no offer groups.
        String resCode = object.optString("resCode", "0");
        if (!"0".equals(resCode)) {
            pool.fallback = new StrategyException(resCode, object.optString("resMsg"));
        } else {
            JSONArray levelArray = object.optJSONArray("adorder");
            if (null == levelArray || levelArray.length() == 0) {
                pool.fallback = new StrategyException("3202");
            } else {
                // Page is the group's position in adorder plus one, counted even when an empty
                // group is skipped. For example, adorder [[], [x]] gives x page 2.
                for (int i = 0; i < levelArray.length(); i++) {
                    JSONArray array = levelArray.optJSONArray(i);
                    if (null == array || array.length() == 0) {
                        continue;
                    }
                    List<Offer> offers = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        // Index is the item's position plus one. An item that parseAdItem rejects
                        // adds null to the group.
                        Offer offer = parseAdItem(array.optJSONObject(j), loadTime, i + 1, j + 1);
                        offers.add(offer);
                    }
                    pool.addOfferGroup(offers);
                }
            }
        }
        return pool;
    }

    /**
     * Returns null for a null item, an empty adId or empty cData. Stype "1" always uses the
     * AthenaNative class and stamps the show time. Stype "2" needs a cName, while other stypes are
     * kept even with an empty class name.
     */
    private static Offer parseAdItem(JSONObject itemObject, long loadTime, int page, int index) {
        if (null == itemObject) {
            return null;
        }
        String offerId = itemObject.optString("adId");
        if (TextUtils.isEmpty(offerId)) {
            return null;
        }
        Offer offer = new Offer();

        String stype = itemObject.optString("stype");
        String cData = itemObject.optString("cData");
        if (TextUtils.isEmpty(cData)) {
            return null;
        }
        String className = "1".equals(stype) ? "org.galvalor.stark.athena.adapter.AthenaNative" : itemObject.optString("cName");
        if (TextUtils.isEmpty(className) && "2".equals(stype)) {
            // stype为2且className为空时忽略
            return null;
        }
        if ("1".equals(stype)) {
            // athena的展示时间存入showtime
            offer.setShowTime(System.currentTimeMillis());
        }

        JSONArray clickArray = itemObject.optJSONArray("clickTrack");
        JSONArray impressionArray = itemObject.optJSONArray("viewTrack");
        JSONArray failArray = itemObject.optJSONArray("eTrack");

        String downloadUrl = itemObject.optString("downloadUrl");
        String clickUrl = itemObject.optString("clickUrl");
        String deepLink = itemObject.optString("deepLink");

        String pkgName = itemObject.optString("pkgname");
        String contentType = itemObject.optString("contentType");
        String bucketId = itemObject.optString("bucketId");

        // ad_type is read from cData. If cData is not a JSON object, the TYPE_UNKNOW label is
        // used; if the key is missing, the result is an empty string.
        String adType;
        try {
            JSONObject cdataObject = new JSONObject(cData);
            adType = cdataObject.optString("ad_type");
        } catch (JSONException e) {
            adType = AdType.TYPE_UNKNOW.label;
        }

        JSONArray resArray = itemObject.optJSONArray("res");

        // expireTime is converted from seconds to milliseconds for the ttl.
        long expiredTime = itemObject.optLong("expireTime") * 1000L;
        offer.setTtl(expiredTime);
        offer.setStatus(stype);
        offer.setUrl(cData);
        offer.setClassName(className);
        offer.parseConfig(className, cData);
        offer.setClickUrls(JsonUtils.toStringList(clickArray));
        offer.setImpressionUrls(JsonUtils.toStringList(impressionArray));
        offer.setFailUrls(JsonUtils.toStringList(failArray));
        offer.setDeeplink(downloadUrl);
        offer.setImageUrl(clickUrl);
        offer.setTitle(deepLink);
        offer.setCtaText(pkgName);
        offer.setDescription(offerId);
        offer.setPrivacyUrl(bucketId);
        offer.setSubtitle(contentType);
        offer.setExtra(adType);
        offer.setMaterials(parseNativeInfos(resArray));
        offer.setLoadTime(loadTime);
        offer.setPage(page);
        offer.setIndex(index);

        return offer;
    }

    /**
     * Returns null, not an empty list, when the array is null or empty. Otherwise each element
     * becomes one Material in the same order.
     */
    public static List<Material> parseNativeInfos(JSONArray nativeInfos) {
        List<Material> materials = null;
        if (null != nativeInfos && nativeInfos.length() != 0) {
            materials = new ArrayList<>();
            for (int i = 0; i < nativeInfos.length(); i++) {
                JSONObject nativeInfo = nativeInfos.optJSONObject(i);
                Material material = new Material();
                long id = nativeInfo.optLong("id");
                String label = nativeInfo.optString("label");
                String desc = nativeInfo.optString("desc");
                String icon = nativeInfo.optString("icon");
                String cta = nativeInfo.optString("cta");
                String adchoice = nativeInfo.optString("adchoice");

                parseItems(material, nativeInfo);
                material.setId(id);
                material.setLabel(label);
                material.setDesc(desc);
                material.setIcon(icon);
                material.setCta(cta);
                material.setAdChoice(adchoice);
                materials.add(material);
            }
        }
        return materials;
    }

    private static void parseItems(Material material, JSONObject nativeInfo) {
        if (null == material || null == nativeInfo) {
            return;
        }
        // optString returns a nested array's JSON text, so "items" works whether it is an embedded
        // array or a string that holds JSON. Text that is not valid JSON leaves the material
        // without items.
        String items = nativeInfo.optString("items");
        if (TextUtils.isEmpty(items)) {
            return;
        }
        JSONArray itemArray = null;
        try {
            itemArray = new JSONArray(items);
        } catch (JSONException ignored) {
        }
        if (null == itemArray || itemArray.length() == 0) {
            return;
        }
        for (int i = 0; i < itemArray.length(); i++) {
            JSONObject itemObject = itemArray.optJSONObject(i);
            if (null == itemObject) {
                continue;
            }
            Material.MaterialItem item = new Material.MaterialItem();
            item.setType(itemObject.optString("type"));
            // The key is read as "itmeId", so responses must use that spelling.
            item.setId(itemObject.optLong("itmeId"));
            item.setContent(itemObject.optString("content"));
            material.addItem(item);
        }
    }
}
