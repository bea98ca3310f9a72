package com.tools.athene;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 处理 Athene 自有广告的点击: deeplink 类型 (4) 能打开时走 deeplink, 否则打开点击落地页
 */
public class AtheneOfferHelper {
    private static final int TYPE_DEEPLINK = 4;

    public static boolean canOpenDeeplink(Context context, AtheneOffer offer) {
        if (context == null || offer == null || TextUtils.isEmpty(offer.title)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.title));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void handleOffer(Context context, AtheneOffer offer) {
        if (context == null || offer == null) {
            return;
        }
        String url = offer.imageUrl;
        if (offer.offerType == TYPE_DEEPLINK && canOpenDeeplink(context, offer)) {
            url = offer.title;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app can open the offer
        }
    }
}
