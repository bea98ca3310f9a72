/*
 * Models one ad offer as delivered to the client: tracking URL lists, display text, a list of
 * Material creatives, and timing fields used to age it out. isEnabled, isAvailable, isExpired and
 * isOutdated are the checks OfferPool runs when it prunes and judges its groups, so loadTime and
 * ttl should be set before those checks run. parseConfig derives the placement id and AdType from
 * a JSON template, falling back to substrings of the ad key. isOutdated writes showTime as a side
 * effect, and clearMaterials makes an enabled offer unavailable without removing it.
 */
package org.galvalor.stark.core.ad.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.galvalor.stark.core.ad.util.JsonUtils;
import org.galvalor.stark.openapi.AdType;

public class Offer {
    private String status;
    private String url;
    private String className;
    private String simpleName;
    private ArrayList<String> clickUrls;
    private ArrayList<String> impressionUrls;
    private ArrayList<String> failUrls;
    private String deeplink;
    private String imageUrl;
    private String ctaText;
    private String title;
    private String description;
    private String privacyUrl;
    private String subtitle;
    private List<Material> materials;
    private String placementId;
    private long ttl;
    private long loadTime;
    private long showTime;
    private int page;
    private int index;
    private String extra;
    private AdType adType;

    public boolean isEnabled() {
        return "1".equals(status);
    }

    /**
     * Enabled means status "1"; an offer with a null or empty material list is unavailable even
     * when enabled.
     */
    public boolean isAvailable() {
        return isEnabled() && materials != null && materials.size() != 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Also caches the last dot-separated segment in simpleName, so getSimpleName only follows the
     * class name when it is set through this setter.
     */
    public void setClassName(String className) {
        this.className = className;
        simpleName = lastSegment(className);
    }

    public ArrayList<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(ArrayList<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public ArrayList<String> getImpressionUrls() {
        return impressionUrls;
    }

    public void setImpressionUrls(ArrayList<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public List<String> getFailUrls() {
        return failUrls;
    }

    public void setFailUrls(ArrayList<String> failUrls) {
        this.failUrls = failUrls;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setLoadTime(long time) {
        loadTime = time;
    }

    public void setShowTime(long time) {
        showTime = time;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Ages from load time only. Example: loadTime 1000, ttl 500: at now 1600, 1600 > 1500, so
     * expired. A ttl of zero or less never expires.
     */
    public boolean isExpired() {
        boolean outdated = false;
        if (ttl > 0) {
            long now = System.currentTimeMillis();
            if (now > loadTime && now > loadTime + ttl) {
                outdated = true;
            }
        }
        return outdated;
    }

    /**
     * An unavailable offer always counts as outdated. Otherwise the ttl runs from showTime; when
     * showTime is 0 it is overwritten with loadTime, so once this has been called on an unshown
     * offer, showTime stays at loadTime until setShowTime changes it.
     */
    public boolean isOutdated() {
        boolean outdated = false;
        if (!isAvailable()) {
            return true;
        }
        if (ttl <= 0) { // never expired
            outdated = false;
        }
        else { // outdated once ttl has passed since show time (load time if not shown yet)
            if (showTime == 0) {
                showTime = loadTime;
            }
            long now = System.currentTimeMillis();
            if (now > showTime && now > showTime + ttl) {
                outdated = true;
            }
        }
        return outdated;
    }

    /**
     * Builds a JSON array text by joining each material's toJson output; a null or empty list
     * gives "[]".
     */
    public String toJsonString() {
        StringBuilder result = new StringBuilder();
        result.append("[");
        if (materials != null && materials.size() > 0) {
            for (Material m : materials) {
                if (result.length() > 1) {
                    result.append(",");
                }
                result.append(m.toJson());
            }
        }
        result.append("]");
        return result.toString();
    }

    public String getSimpleName() {
        return simpleName;
    }

    /**
     * Example: "a.b.Foo" gives "Foo", a name with no dot gives itself; a null name makes split
     * throw, which is caught, so the result is "".
     */
    private String lastSegment (String className) {
        String segment = "";
        try {
            String[] segments = className.split("\\.");
            segment = segments[segments.length - 1];
        } catch (Exception e) { }
        return segment;
    }

    // overall position, counting pages of 20 offers
    public int getOffset() {
        // Page and index are 1-based. Example: page 2, index 3 gives (2 - 1) * 20 + 3 - 1 = 22;
        // page 1, index 1 gives 0.
        return (page - 1) * 20 + index - 1;
    }

    /**
     * When the template parses, placementId comes from "ad_pid", or "athena_offer" if that is
     * empty. The numeric "ad_type" picks the type; a missing key (-1) or a value outside 0 to 5
     * leaves it null, and the ad key is consulted. Any exception, such as malformed template JSON,
     * is swallowed before adType is assigned, so both adType and placementId keep their earlier
     * values.
     */
    public void parseConfig(String adKey, String template) {
        try {
            AdType type = null;
            if (!JsonUtils.isEmptyOrNull(template)) {
                JSONObject json = new JSONObject(template);
                placementId = json.optString("ad_pid");
                if (TextUtils.isEmpty(placementId)) {
                    placementId = "athena_offer";
                }
                int style = json.optInt("ad_type", -1);
                switch (style) {
                    case 0:
                        type = AdType.TYPE_NATIVE;
                        break;
                    case 1:
                        type = AdType.TYPE_INTERSTITIAL;
                        break;
                    case 2:
                        type = AdType.TYPE_BANNER_300X250;
                        break;
                    case 3:
                        type = AdType.TYPE_REWARD;
                        break;
                    case 4:
                        type = AdType.TYPE_BANNER_320X50;
                        break;
                    case 5:
                        type = AdType.TYPE_NATIVE_BANNER;
                        break;
                }
            }
            if (type == null) {
                if (!TextUtils.isEmpty(adKey)) {
                    // Order matters: "NativeBanner" is tested before "Native", and "LiteBanner"
                    // before "Banner", because the shorter name is contained in the longer one and
                    // would match first.
                    if (adKey.contains("NativeBanner")) {
                        type = AdType.TYPE_NATIVE_BANNER;
                    }
                    else if (adKey.contains("Native")) {
                        type = AdType.TYPE_NATIVE;
                    }
                    else if (adKey.contains("Interstitial")) {
                        type = AdType.TYPE_INTERSTITIAL;
                    }
                    else if (adKey.contains("LiteBanner")) {
                        type = AdType.TYPE_BANNER_320X50;
                    }
                    else if (adKey.contains("Banner")) {
                        type = AdType.TYPE_BANNER_300X250;
                    }
                    else if (adKey.contains("Reward")) {
                        type = AdType.TYPE_REWARD;
                    }
                }
            }
            adType = type;
        } catch (Exception e) { }
    }

    public AdType getAdType() {
        return adType;
    }

    /**
     * Empties the existing list in place rather than replacing it, so any caller holding the list
     * from getMaterials sees it emptied too.
     */
    public void clearMaterials() {
        if (materials != null) {
            materials.clear();
        }
    }

}
