package com.tools.athene;

/**
 * Athene 自有广告 (house ad) 的点击数据, 由 AthenaOfferBuilder 从策略下发的 Offer 填充.
 * 策略解析把字段错位存放: title 存的是 deeplink, imageUrl 存的是点击落地 url, ctaText 存的是包名.
 */
public class AtheneOffer {
    String classTag;
    String offerId;
    String ctaText;
    String description;
    String imageUrl;
    String title;
    int offerType;
    long expireTime;
    String[] clickUrls;
    int status;
    String[] impressionUrls;
    String simpleName;

    public void setClassTag(String classTag) {
        this.classTag = classTag;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setClickUrls(String[] clickUrls) {
        this.clickUrls = clickUrls;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setImpressionUrls(String[] impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public int getOfferType() {
        return offerType;
    }
}
