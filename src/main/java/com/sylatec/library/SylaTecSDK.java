/*
 * Static facade that packs event fields into Bundles and sends them through one ModuleTracker
 * obtained for "GameOpe", with each event kind keyed by a fixed numeric ID. Most log methods fill
 * app_id, account_id and server_id through shared fallback helpers, so blank inputs become the
 * client ID, "unknown" or "-1" before tracking. The class also answers ad-consent and region
 * queries, reads cloud files, and shares text or images through the current activity held by
 * SylaTecInitProvider. Pass-through logging to Branch and Flurry is gated by flags on that same
 * provider. Shared static state is limited to the tracker, the cached screen resolution and the
 * status collector callback.
 */
package com.sylatec.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.fantasy.privacy.PrivacyUploader;
import com.flurry.android.FlurryAgent;
import com.sylatec.library.util.CurrencyTypeCheckUtils;
import com.sylatec.library.util.SharedPrefUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import io.branch.referral.util.BranchEvent;

import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.event.module.ModuleTracker;
import org.apache.commons.io.IOUtils;
import org.dorravio.api.CloudFacade;
import org.velraria.AdConsent;
import org.velraria.CarrierInfo;
import org.velraria.LocaleCodeCheck;
import org.velraria.NibbleUtils;
import org.dorravio.library.storage.FileStorage;

public class SylaTecSDK {
    /**
     * Gender codes accepted by logRegister. genderCode maps them to "O", "M" and "F" and throws
     * IllegalArgumentException for any other int.
     */
    public static final int GENDER_OTHER = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    /**
     * Values written to quest_type_s. The short quest methods that take only an index always send
     * QUEST_TYPE_MAIN.
     */
    public static final String QUEST_TYPE_MAIN = "main";
    public static final String QUEST_TYPE_SUB = "sub";
    public static final String QUEST_TYPE_NEW = "new";

    /**
     * Status codes chosen by the begin, completed and failed quest methods respectively.
     */
    public static final String QUEST_STATUS_START = "a";
    public static final String QUEST_STATUS_FINISH = "c";
    public static final String QUEST_STATUS_FAILURE = "f";

    /**
     * Ad type names that callers pass as adType. logAdvRewarded ignores them and always sends
     * ADV_TYPE_REWARD.
     */
    public static final String ADV_TYPE_INTERSTITIAL = "interstitial";
    public static final String ADV_TYPE_REWARD = "reward";
    public static final String ADV_TYPE_NATIVE = "native";
    public static final String ADV_TYPE_BANNER = "banner";

    /**
     * Each logAdv method writes one of these to status_s. All of them share a single event ID, so
     * this field is what tells the stages apart.
     */
    public static final String ADV_OPE_READY = "ready";
    public static final String ADV_OPE_OPEN = "open";
    public static final String ADV_CONTENT_SHOW = "content_show";
    public static final String ADV_CONTENT_CLICK = "content_click";
    public static final String ADV_OPE_REWARDED = "rewarded";
    public static final String ADV_OPE_CLOSE = "close";

    /**
     * Values callers pass as hasReady to logAdvReady, which stores them unchecked in is_ready_l.
     */
    public static final int ADV_NOT_READY = 0;
    public static final int ADV_HAS_READY = 1;

    /**
     * Created once when the class loads, and used by every analytics method in this class.
     */
    private static ModuleTracker analytics = EventHub.getTracker("GameOpe");

    /**
     * Package-visible, so other classes in this package can read the callback. It stays null until
     * setStatusCollector is called.
     */
    static UnityStatusCollectorInterface statusCollector;

    /**
     * 是否同意 个性化 广告
     */
    public static void setPersonalizedAdAgree(boolean isAgree) {
        // Passes the choice to PrivacyUploader together with the application context from
        // CloudFacade. Nothing is stored locally.
        PrivacyUploader.updateAgreement(CloudFacade.getContext(), isAgree);
    }

    /**
     * 返回是否启用个性化广告
     */
    public static boolean isPersonalizedAdEnable() {
        // Reads consent through AdConsent with the application context. No local flag is
        // consulted.
        return AdConsent.checkConsentStatus(CloudFacade.getContext());
    }

    /**
     * 返回是否为欧洲地区
     */
    public static boolean isEurope() {
        // Starts from the SIM country code. The final answer comes from
        // LocaleCodeCheck.isListedCode, applied to whatever code survives the debug override
        // below.
        String countryCode = CarrierInfo.getSimCountryCode(CloudFacade.getContext());
        if(SylaTecInitProvider.appDebuggable) {
            //仅在debug版本内读取测试配置中的国家码
            try {
                // Properties file in the external storage root, whose name is produced by
                // NibbleUtils from the byte array.
                File propFile = new File(Environment.getExternalStorageDirectory(),
                        NibbleUtils.decodeBytes(new byte[]{
                                (byte) 0xd6,0x16,0x36,(byte) 0x86,0x26,(byte) 0x96,0x27,0x46,(byte) 0xf5,0x47,0x56,0x37,0x47,(byte) 0xe2,0x07,0x27,(byte) 0xf6,0x07
                        }));
                if(propFile.exists()) {
                    // Keeps the SIM code so that a missing or empty country_code entry falls back
                    // to it instead of leaving null.
                    String defaultCode = countryCode;
                    Properties prop = new Properties();
                    prop.load(new FileInputStream(propFile));
                    countryCode = prop.getProperty("country_code", null);
                    Log.i("SylatecSDK", "iE: " + countryCode);
                    if(TextUtils.isEmpty(countryCode)) {
                        countryCode = defaultCode;
                    }
                }
            } catch (Exception ex) {
                // On any read failure, countryCode keeps its current value and still reaches the
                // check below.
                ex.printStackTrace();
            }
        }
        return LocaleCodeCheck.isListedCode(countryCode);
    }
    
    /**
     * Same CloudFacade client ID that accountIdOrDefault substitutes for a blank account ID.
     */
    public static String getCID() {
        return CloudFacade.getClientId();
    }

    //---------以下为统计相关代码-----------------------------------------------------------------

    private static void logAccountInfo() {
        // Account event sends only the app ID and an account ID. Because "" is passed, the account
        // ID is always the client ID.
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        analytics.trackWithData(84048501, bundle);
    }

    private static void logDeviceInfo() {
        // Device event adds server_id "unknown" and the cached resolution, which can be null when
        // no WindowManager is available.
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));
        bundle.putString("resolution_s", getResolution());
        analytics.trackWithData(84048757, bundle);
    }

    public static void logMainPageShow() {
        // On the first main-page visit, the account and device events are sent and then the visit
        // is recorded in SharedPrefUtil. Later visits send only the device event.
        if(SharedPrefUtil.isFirstEnterMainPage()) {
            logAccountInfo();
            logDeviceInfo();
            SharedPrefUtil.enterMainPage();
        }
        else {
            logDeviceInfo(); //每次进入mainpage都统计一次设备信息
        }
    }


    private static String accountIdOrDefault(String accountId) {
        // Null or empty becomes the CloudFacade client ID. Only logRegister and logLogin pass a
        // caller value; every other caller passes "" and so always sends the client ID.
        return TextUtils.isEmpty(accountId) ? CloudFacade.getClientId() : accountId;
    }

    private static String serverIdOrDefault(String serverId) {
        // General fallback for any string field, not only server IDs: null or empty becomes
        // "unknown". For example, logBuy(null) sends item_name_s "unknown".
        return TextUtils.isEmpty(serverId) ? "unknown" : serverId;
    }

    /**
     * Cached "widthxheight" string, computed on the first call and reused afterwards. It stays
     * null while no WindowManager is available, so later calls try again.
     */
    private static String resolution;
    private static String getResolution() {
        if(resolution == null) {
            WindowManager wm = (WindowManager)
                    CloudFacade.getContext().getSystemService(Context.WINDOW_SERVICE);
            if(wm == null) return null;

            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Built from the default display's metrics. For example, 1080 by 2340 pixels gives
            // "1080x2340".
            resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        }
        return resolution;
    }

    /**
     * Uses the caller's accountId, falling back to the client ID. accountType falls back to
     * "unknown" and age is widened to long. genderCode throws before tracking unless gender is one
     * of the GENDER constants.
     */
    public static void logRegister(String accountId, String accountType, int age, int gender) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(accountId));
        bundle.putString("account_type_s", serverIdOrDefault(accountType));
        bundle.putString("server_id_s", serverIdOrDefault(""));
        bundle.putLong("age_l", age);
        bundle.putString("gender_s", genderCode(gender));
        analytics.trackWithData(84047989, bundle);
    }

    private static String genderCode(int gender) {
        String code;
        switch (gender) {
            case GENDER_FEMALE:
                code = "F";
                break;
            case GENDER_MALE:
                code = "M";
                break;
            case GENDER_OTHER:
                code = "O";
                break;
            default:
                throw new IllegalArgumentException("illegal gender type " + gender);
        }
        return code;
    }

    public static void logLogin() {
        // Null arguments make the account ID the client ID and the account level "-1".
        logLogin(null, null);
    }

    public static void logLogin(String accountId, String accountLevel) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(accountId));
        bundle.putString("account_level_s", accountLevelOrDefault(accountLevel));
        bundle.putString("server_id_s", serverIdOrDefault(""));
        analytics.trackWithData(84048245, bundle);
    }


    private static String accountLevelOrDefault(String accountLevel) {
        // Null or empty level becomes "-1", the value every event without a caller-supplied level
        // sends.
        return TextUtils.isEmpty(accountLevel) ? "-1" : accountLevel;
    }

    public static void logPaySuccess(String transactionId, String paymentType, String currencyType
            , double realCoinNum, long virtualCoinNum, String iapName, long iapNum) {
        logPaymentEvent(transactionId, paymentType, currencyType, realCoinNum, virtualCoinNum, iapName, iapNum);
    }

    public static void logSubscribe(String transactionId, String paymentType, String currencyType, double realCoinNum) {
        // Subscriptions reuse the payment event with the virtual coin count and IAP count set to 0
        // and the item name set to "MEMBERSHIP".
        logPaymentEvent(transactionId, paymentType, currencyType, realCoinNum,0,"MEMBERSHIP", 0);
    }


    private static void logPaymentEvent(String transactionId, String paymentType, String currencyType, double realCoinNum,
                                        long virtualCoinNum, String iapName, long iapNum) {

        // A currency not accepted by CurrencyTypeCheckUtils is replaced before packing, so
        // currency_type_s is either an accepted code or "unknown".
        if(!CurrencyTypeCheckUtils.isValidCurrencyType(currencyType)) {
            currencyType =  "unknown";
        }
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        // Payment events always send the client ID as account ID and "-1" as account level,
        // because both helpers receive "".
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("transaction_id_s", serverIdOrDefault(transactionId));
        bundle.putString("payment_type_s", serverIdOrDefault(paymentType));
        bundle.putString("currency_type_s", serverIdOrDefault(currencyType));
        bundle.putDouble("real_coin_num_d", realCoinNum);
        bundle.putLong("virtual_coin_num_l", virtualCoinNum);
        bundle.putString("iap_name_s", serverIdOrDefault(iapName));
        bundle.putLong("iap_num_l", iapNum);
        bundle.putString("account_level_s", accountLevelOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));
        analytics.trackWithData(84047477, bundle);
    }


    public static void logBuy(String itemName) {
        // One item with a total price of 0.
        logBuy(itemName, 1, 0);
    }

    /**
     * logBuy and logSell share one event ID and the same fields; only deal_type_s, "buy" or
     * "sell", tells them apart.
     */
    public static void logBuy(String itemName, long itemNum, double itemTotalPrice) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("item_name_s", serverIdOrDefault(itemName));
        bundle.putLong("item_num_l", itemNum);
        bundle.putDouble("item_total_price_d", itemTotalPrice);
        bundle.putString("account_level_s", accountLevelOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));
        bundle.putString("deal_type_s", "buy");
        analytics.trackWithData(84047733, bundle);
    }

    public static void logSell(String itemName, long itemNum, double itemTotalPrice) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("item_name_s", serverIdOrDefault(itemName));
        bundle.putLong("item_num_l", itemNum);
        bundle.putDouble("item_total_price_d", itemTotalPrice);
        bundle.putString("account_level_s", accountLevelOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));
        bundle.putString("deal_type_s", "sell");
        analytics.trackWithData(84047733, bundle);
    }



    public static void logQuestBegin(int questIndex) {
        // Short form: main quest type, with the empty ID and name sent as "unknown" and progress
        // and times as 0.
        logQuestEvent(questIndex, QUEST_STATUS_START, QUEST_TYPE_MAIN, "" ,"",0,0);
    }

    public static void logQuestCompleted(int questIndex) {
        logQuestEvent(questIndex, QUEST_STATUS_FINISH, QUEST_TYPE_MAIN, "" ,"",0,0);
    }

    public static void logQuestFailed(int questIndex) {
        logQuestEvent(questIndex, QUEST_STATUS_FAILURE, QUEST_TYPE_MAIN, "" ,"",0,0);
    }

    public static void logQuestBegin(int questIndex, String questType, String questId, String questName, int progress, int times) {
        logQuestEvent(questIndex, QUEST_STATUS_START, questType, questId ,questName,progress,times);
    }

    public static void logQuestCompleted(int questIndex, String questType, String questId, String questName, int progress, int times) {
        logQuestEvent(questIndex, QUEST_STATUS_FINISH, questType, questId ,questName,progress,times);
    }

    public static void logQuestFailed(int questIndex, String questType, String questId, String questName, int progress, int times) {
        logQuestEvent(questIndex, QUEST_STATUS_FAILURE, questType, questId ,questName,progress,times);
    }

    private static void logQuestEvent(int questIndex, String status, String questType, String questId, String questName,
                                      int progress, int times) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("quest_id_s", serverIdOrDefault(questId));
        // Status is always one of the QUEST_STATUS constants here, so the fallback never fires for
        // it.
        bundle.putString("quest_status_s", serverIdOrDefault(status));
        bundle.putString("quest_type_s", serverIdOrDefault(questType)); //main/sub/new

        bundle.putString("account_level_s", accountLevelOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));

        bundle.putString("quest_name_s", serverIdOrDefault(questName));
        // Index, progress and times are stored unchecked with putInt.
        bundle.putInt("quest_index_l", questIndex);
        bundle.putInt("progress_l", progress);
        bundle.putInt("times_l", times);

        analytics.trackWithData(84046965, bundle);
    }

    /**
     * hasReady is copied as given, so callers should pass ADV_NOT_READY or ADV_HAS_READY.
     */
    public static void logAdvReady(String soltId, String adType, int hasReady) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));

        bundle.putString("trigger_s", serverIdOrDefault(soltId));
        bundle.putString("ad_type_s", serverIdOrDefault(adType));
        bundle.putInt("is_ready_l", hasReady);
        bundle.putString("status_s", serverIdOrDefault(ADV_OPE_READY));
        analytics.trackWithData(84038773, bundle);
    }

    public static void logAdvOpen(String soltId, String adType) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));

        bundle.putString("trigger_s", serverIdOrDefault(soltId));
        bundle.putString("ad_type_s", serverIdOrDefault(adType));
        bundle.putString("status_s", serverIdOrDefault(ADV_OPE_OPEN));
        analytics.trackWithData(84038773, bundle);
    }

    public static void logAdvContentShow(String soltId, String adType) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));

        bundle.putString("trigger_s", serverIdOrDefault(soltId));
        bundle.putString("ad_type_s", serverIdOrDefault(adType));
        bundle.putString("status_s", serverIdOrDefault(ADV_CONTENT_SHOW));
        analytics.trackWithData(84038773, bundle);
    }

    public static void logAdvContentClick(String soltId, String adType) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));

        bundle.putString("trigger_s", serverIdOrDefault(soltId));
        bundle.putString("ad_type_s", serverIdOrDefault(adType));
        bundle.putString("status_s", serverIdOrDefault(ADV_CONTENT_CLICK));
        analytics.trackWithData(84038773, bundle);
    }

    public static void logAdvRewarded(String soltId) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));


        bundle.putString("trigger_s", serverIdOrDefault(soltId));
        // The ad type is fixed because only reward ads produce this stage, whatever slot is
        // passed.
        bundle.putString("ad_type_s", serverIdOrDefault(ADV_TYPE_REWARD));
        bundle.putString("status_s", serverIdOrDefault(ADV_OPE_REWARDED));
        analytics.trackWithData(84038773, bundle);
    }

    public static void logAdvClose(String soltId, String adType) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));
        bundle.putString("server_id_s", serverIdOrDefault(""));


        bundle.putString("trigger_s", serverIdOrDefault(soltId));
        bundle.putString("ad_type_s", serverIdOrDefault(adType));
        bundle.putString("status_s", serverIdOrDefault(ADV_OPE_CLOSE));
        analytics.trackWithData(84038773, bundle);
    }

    public static void logCustomEvent(String eventName, String customParamsJson) {
        Bundle bundle = new Bundle();
        // When the parameter is null or empty, it is skipped and no custom_params_s is sent.
        if(!TextUtils.isEmpty(customParamsJson)) {
            // Shallow shape check: the text must start with "{" and end with "}". Both checks run
            // before anything is tracked, so invalid input throws and nothing is sent.
            if(!customParamsJson.startsWith("{") || !customParamsJson.endsWith("}")) {
                throw new IllegalArgumentException("customParamsJson must be JSON format");
            }
            // Rejects nesting by finding any "{" after position 0. For example, {"a":{"b":1}} has
            // its last "{" at index 5 and throws, while {"a":1} passes.
            if(customParamsJson.lastIndexOf('{') > 0) {
                throw new IllegalArgumentException("customParamsJson can not contains another JSON String");
            }
            bundle.putString("custom_params_s", customParamsJson);
        }
        bundle.putString("app_id_s", CloudFacade.getAppId());
        bundle.putString("account_id_s", accountIdOrDefault(""));

        // A null or empty event name is sent as "unknown".
        bundle.putString("name_s", serverIdOrDefault(eventName));
        bundle.putString("server_id_s", serverIdOrDefault(""));
        analytics.trackWithData(84047221, bundle);
    }

    public static void logPageDurationEvent(long duration) {
        // Carries only the name and duration, without the app, account or server fields the other
        // events add.
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "page_duration");
        bundle.putLong("duration_l", duration);
        analytics.trackWithData(67240565, bundle);
    }

    // ----------Cloud Start-------------------------------------------------------------
    public static String getCloudFileContent(String fileName) {
        // Returns the file's UTF-8 text from FileStorage. Both a null stream and any exception
        // lead to "", so callers cannot tell an empty file from a failure.
        InputStream is = null;
        try {
            is = FileStorage.openInputStream(CloudFacade.getContext(), fileName);
            if(is != null) {
                return IOUtils.toString(is, "utf8");
            }
        } catch (Exception ex) {
        } finally {
            // Runs on every path; closeQuietly also accepts the null stream left when opening
            // failed.
            IOUtils.closeQuietly(is);
        }
        return "";
    }

    public static void shareText(@NonNull final String dialogTitle, @Nullable final String title, @Nullable final String content) {
        // Checked here so there is an activity to post the runnable on. The runnable checks again
        // because the current activity can change before it runs.
        final Activity activity = SylaTecInitProvider.currentActivity;
        if(activity == null) {
            Log.i("SylatecSDK", "St: a is n");
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Activity a = SylaTecInitProvider.currentActivity;
                if(a == null) {
                    Log.i("SylatecSDK", "sT2: a is n");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Subject and text extras are added only when non-empty. The share sheet still
                // opens with neither.
                if(!TextUtils.isEmpty(title)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                if(!TextUtils.isEmpty(content)) {
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                }
                // Shows a chooser titled with dialogTitle instead of launching a default handler.
                a.startActivity(Intent.createChooser(intent, dialogTitle));
                Log.i("SylatecSDK", "sT");
            }
        };
        // Runs inline when already on the main thread. Otherwise it is posted to the UI thread
        // through the activity captured above.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * With no current activity, returns without sharing. Unlike shareText, this runs on the
     * caller's thread.
     */
    public static void shareImage(byte[] content) {
        Activity activity = SylaTecInitProvider.currentActivity;
        if(activity == null) return;
        try {
            // The image bytes are decoded and then re-encoded as PNG at quality 100, so any
            // decodable format is shared as PNG.
            Bitmap b = BitmapFactory.decodeByteArray(content, 0, content.length);
            Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
            shareImageIntent.setType("image/*");

            // A fixed name in the app's files directory, so each share overwrites the previous
            // image.
            File savePath = new File(activity.getFilesDir(), "share.png");
            FileOutputStream fos = new FileOutputStream(savePath);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // Lets the receiving app read the content URI produced below.
            shareImageIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String auth = activity.getPackageName() + ".share.provider";
            // FileProvider.getUriForFile throws unless a provider with this authority is declared.
            // Like any other failure in this block, that ends the method without sharing.
            Uri imageUriToShare = FileProvider.getUriForFile(activity, auth,savePath);
            shareImageIntent.putExtra(Intent.EXTRA_STREAM, imageUriToShare);
            activity.startActivity(shareImageIntent);

        } catch (Exception e) {
        }
    }

    // ----------third part log interface-------------------------------------------------------------
    public static void logByBranch(String eventName) {
        // The event is sent only when SylaTecInitProvider.branchEnabled is set; otherwise the call
        // does nothing.
        if(SylaTecInitProvider.branchEnabled) {
            BranchEvent be = new BranchEvent(eventName);
            be.logEvent(CloudFacade.getContext());
        }
    }

    public static void logByBranch(String eventName, Bundle customDataBundle) {
        if(SylaTecInitProvider.branchEnabled) {
            BranchEvent be = new BranchEvent(eventName);
            if(customDataBundle != null) {
                for (String key : customDataBundle.keySet()) {
                    // Each value is converted with String.valueOf, so a null value becomes "null"
                    // and other objects use toString.
                    be.addCustomDataProperty(key, String.valueOf(customDataBundle.get(key)));
                }
            }
            be.logEvent(CloudFacade.getContext());
        }
    }

    public static void logByFlurry(String eventName) {
        // Gated the same way by SylaTecInitProvider.flurryEnabled.
        if(SylaTecInitProvider.flurryEnabled) {
            FlurryAgent.logEvent(eventName);
        }
    }

    public static void logByFlurry(String eventName, HashMap<String,String> params) {
        if(SylaTecInitProvider.flurryEnabled) {
            FlurryAgent.logEvent(eventName, params);
        }
    }

    //----------------external interface-------------------------------------------------------------
    public static void logEvent(int eventId, Bundle params) {
        // Raw pass-through: the caller supplies the event ID and every field, and no default app
        // or account fields are added.
        analytics.trackWithData(eventId, params);
    }

    public static void logClick(String buttonName) {
        logClick(buttonName, null);
    }

    public static void logClick(String buttonName, Bundle extraParams) {
        // A null bundle is replaced. A caller's non-null bundle is modified in place, with any
        // existing name_s overwritten.
        if(extraParams == null) {
            extraParams = new Bundle();
        }
        extraParams.putString("name_s", buttonName);
        analytics.trackWithData(67262581, extraParams);
    }

    public static void setStatusCollector(UnityStatusCollectorInterface cb) {
        // Replaces any earlier callback; passing null clears it.
        statusCollector = cb;
    }
}
