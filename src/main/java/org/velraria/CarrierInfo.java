/*
 * Maps the SIM's and the registered network's operator strings to lowercase two-letter country
 * codes, using the first three digits as the mobile country code. The operator strings are read
 * from TelephonyManager once and kept in two static fields, which loadOperators fills together. A
 * read happens again only while the requested field is still empty. The getters feed
 * countryForOperator, which cuts out the three-digit prefix and looks it up in a fixed table built
 * in the static initializer. The class also offers a test for a blank operator string, a test for
 * a 460 prefix and a SIM presence check.
 */
package org.velraria;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class CarrierInfo {

    /**
     * Keyed by the three-digit country prefix as a string and valued by the code that
     * countryForOperator returns. Several prefixes share one value, so it is a many-to-one table.
     * It is filled only in the static block below.
     */
    private final static HashMap<String, String> operatorCountries = new HashMap<String, String>();
    /**
     * Holds the last SIM operator read from TelephonyManager. An empty or null value means a fresh
     * read is needed on the next cached call.
     */
    private static String simOperator = "";
    /**
     * Holds the network operator under the same empty-means-reload rule as simOperator, and is
     * refreshed in the same loadOperators call.
     */
    private static String networkOperator = "";

    static {
        // Runs once when the class loads, so every lookup sees this complete table. Keys are
        // exactly three characters, to match the substring(0, 3) cut in countryForOperator.
        operatorCountries.put("202", "gr");
        operatorCountries.put("204", "nl");
        operatorCountries.put("206", "be");
        operatorCountries.put("208", "fr");
        operatorCountries.put("212", "mc");
        operatorCountries.put("213", "ad");
        operatorCountries.put("214", "es");
        operatorCountries.put("216", "hu");
        operatorCountries.put("218", "ba");
        operatorCountries.put("219", "hr");
        operatorCountries.put("220", "rs");
        operatorCountries.put("222", "it");
        operatorCountries.put("225", "va");
        operatorCountries.put("226", "ro");
        operatorCountries.put("228", "ch");
        operatorCountries.put("230", "cz");
        operatorCountries.put("231", "sk");
        operatorCountries.put("232", "at");
        operatorCountries.put("234", "uk");
        operatorCountries.put("235", "uk");
        operatorCountries.put("238", "dk");
        operatorCountries.put("240", "se");
        operatorCountries.put("242", "no");
        operatorCountries.put("244", "fi");
        operatorCountries.put("246", "lt");
        operatorCountries.put("247", "lv");
        operatorCountries.put("248", "ee");
        operatorCountries.put("250", "ru");
        operatorCountries.put("255", "ua");
        operatorCountries.put("257", "by");
        operatorCountries.put("259", "md");
        operatorCountries.put("260", "pl");
        operatorCountries.put("262", "de");
        operatorCountries.put("266", "gi");
        operatorCountries.put("268", "pt");
        operatorCountries.put("270", "lu");
        operatorCountries.put("272", "ie");
        operatorCountries.put("274", "is");
        operatorCountries.put("276", "al");
        operatorCountries.put("278", "mt");
        operatorCountries.put("280", "cy");
        operatorCountries.put("282", "ge");
        operatorCountries.put("283", "am");
        operatorCountries.put("284", "bg");
        operatorCountries.put("286", "tr");
        operatorCountries.put("288", "fo");
        operatorCountries.put("289", "ge");
        operatorCountries.put("290", "gl");
        operatorCountries.put("292", "sm");
        operatorCountries.put("293", "si");
        operatorCountries.put("294", "mk");
        operatorCountries.put("295", "li");
        operatorCountries.put("297", "me");
        operatorCountries.put("302", "ca");
        operatorCountries.put("308", "pm");
        // Several consecutive prefixes resolve to the same code. A lookup depends only on the
        // prefix, so adding a new prefix for an existing country takes one more put here.
        operatorCountries.put("310", "us");
        operatorCountries.put("311", "us");
        operatorCountries.put("312", "us");
        operatorCountries.put("313", "us");
        operatorCountries.put("314", "us");
        operatorCountries.put("315", "us");
        operatorCountries.put("316", "us");
        operatorCountries.put("330", "pr");
        operatorCountries.put("332", "vi");
        operatorCountries.put("334", "mx");
        operatorCountries.put("338", "jm");
        operatorCountries.put("340", "mq");
        operatorCountries.put("342", "bb");
        operatorCountries.put("344", "ag");
        operatorCountries.put("346", "ky");
        operatorCountries.put("348", "vg");
        operatorCountries.put("350", "bm");
        operatorCountries.put("352", "gd");
        operatorCountries.put("354", "uk");
        operatorCountries.put("356", "kn");
        operatorCountries.put("358", "lc");
        operatorCountries.put("360", "vc");
        operatorCountries.put("362", "an");
        operatorCountries.put("363", "aw");
        operatorCountries.put("364", "bs");
        operatorCountries.put("365", "ai");
        operatorCountries.put("366", "dm");
        operatorCountries.put("368", "cu");
        operatorCountries.put("370", "do");
        operatorCountries.put("372", "ht");
        operatorCountries.put("374", "tt");
        operatorCountries.put("376", "tc");
        operatorCountries.put("400", "az");
        operatorCountries.put("401", "kz");
        operatorCountries.put("402", "bt");
        operatorCountries.put("404", "in");
        operatorCountries.put("405", "in");
        operatorCountries.put("410", "pk");
        operatorCountries.put("412", "af");
        operatorCountries.put("413", "lk");
        operatorCountries.put("414", "mm");
        operatorCountries.put("415", "lb");
        operatorCountries.put("416", "jo");
        operatorCountries.put("417", "sy");
        operatorCountries.put("418", "iq");
        operatorCountries.put("419", "kw");
        operatorCountries.put("420", "sa");
        operatorCountries.put("421", "ye");
        operatorCountries.put("422", "om");
        operatorCountries.put("424", "ae");
        operatorCountries.put("425", "il");
        operatorCountries.put("426", "bh");
        operatorCountries.put("427", "qa");
        operatorCountries.put("428", "mn");
        operatorCountries.put("429", "np");
        operatorCountries.put("430", "ae");
        operatorCountries.put("431", "ae");
        operatorCountries.put("432", "ir");
        operatorCountries.put("434", "uz");
        operatorCountries.put("436", "tj");
        operatorCountries.put("437", "kg");
        operatorCountries.put("438", "tm");
        operatorCountries.put("440", "jp");
        operatorCountries.put("441", "jp");
        operatorCountries.put("450", "kr");
        operatorCountries.put("452", "vn");
        operatorCountries.put("454", "hk");
        operatorCountries.put("455", "mo");
        operatorCountries.put("456", "kh");
        operatorCountries.put("457", "la");
        operatorCountries.put("460", "cn");
        operatorCountries.put("466", "tw");
        operatorCountries.put("467", "kp");
        operatorCountries.put("470", "bd");
        operatorCountries.put("472", "mv");
        operatorCountries.put("502", "my");
        operatorCountries.put("505", "au");
        operatorCountries.put("510", "id");
        operatorCountries.put("514", "tl");
        operatorCountries.put("515", "ph");
        operatorCountries.put("520", "th");
        operatorCountries.put("525", "sg");
        operatorCountries.put("528", "bn");
        operatorCountries.put("530", "nz");
        operatorCountries.put("536", "nr");
        operatorCountries.put("537", "pg");
        operatorCountries.put("539", "to");
        operatorCountries.put("540", "sb");
        operatorCountries.put("541", "vu");
        operatorCountries.put("542", "fj");
        operatorCountries.put("544", "as");
        operatorCountries.put("545", "ki");
        operatorCountries.put("546", "nc");
        operatorCountries.put("547", "pf");
        operatorCountries.put("548", "ck");
        operatorCountries.put("549", "ws");
        operatorCountries.put("550", "fm");
        operatorCountries.put("551", "mh");
        operatorCountries.put("552", "pw");
        operatorCountries.put("553", "tv");
        operatorCountries.put("555", "nu");
        operatorCountries.put("602", "eg");
        operatorCountries.put("603", "dz");
        operatorCountries.put("604", "ma");
        operatorCountries.put("605", "tn");
        operatorCountries.put("606", "ly");
        operatorCountries.put("607", "gm");
        operatorCountries.put("608", "sn");
        operatorCountries.put("609", "mr");
        operatorCountries.put("610", "ml");
        operatorCountries.put("611", "gn");
        operatorCountries.put("612", "ci");
        operatorCountries.put("613", "bf");
        operatorCountries.put("614", "ne");
        operatorCountries.put("615", "tg");
        operatorCountries.put("616", "bj");
        operatorCountries.put("617", "mu");
        operatorCountries.put("618", "lr");
        operatorCountries.put("619", "sl");
        operatorCountries.put("620", "gh");
        operatorCountries.put("621", "ng");
        operatorCountries.put("622", "td");
        operatorCountries.put("623", "cf");
        operatorCountries.put("624", "cm");
        operatorCountries.put("625", "cv");
        operatorCountries.put("626", "st");
        operatorCountries.put("627", "gq");
        operatorCountries.put("628", "ga");
        operatorCountries.put("629", "cg");
        operatorCountries.put("630", "cd");
        operatorCountries.put("631", "ao");
        operatorCountries.put("632", "gw");
        operatorCountries.put("633", "sc");
        operatorCountries.put("634", "sd");
        operatorCountries.put("635", "rw");
        operatorCountries.put("636", "et");
        operatorCountries.put("637", "so");
        operatorCountries.put("638", "dj");
        operatorCountries.put("639", "ke");
        operatorCountries.put("640", "tz");
        operatorCountries.put("641", "ug");
        operatorCountries.put("642", "bi");
        operatorCountries.put("643", "mz");
        operatorCountries.put("645", "zm");
        operatorCountries.put("646", "mg");
        operatorCountries.put("647", "re");
        operatorCountries.put("648", "zw");
        operatorCountries.put("649", "na");
        operatorCountries.put("650", "mw");
        operatorCountries.put("651", "ls");
        operatorCountries.put("652", "bw");
        operatorCountries.put("653", "sz");
        operatorCountries.put("654", "km");
        operatorCountries.put("655", "za");
        operatorCountries.put("657", "er");
        operatorCountries.put("659", "ss");
        operatorCountries.put("702", "bz");
        operatorCountries.put("704", "gt");
        operatorCountries.put("706", "sv");
        operatorCountries.put("708", "hn");
        operatorCountries.put("710", "ni");
        operatorCountries.put("712", "cr");
        operatorCountries.put("714", "pa");
        operatorCountries.put("716", "pe");
        operatorCountries.put("722", "ar");
        operatorCountries.put("724", "br");
        operatorCountries.put("730", "cl");
        operatorCountries.put("732", "co");
        operatorCountries.put("734", "ve");
        operatorCountries.put("736", "bo");
        operatorCountries.put("738", "gy");
        operatorCountries.put("740", "ec");
        operatorCountries.put("744", "py");
        operatorCountries.put("746", "sr");
        operatorCountries.put("748", "uy");
        // A prefix missing from this table makes countryForOperator return null, not an empty
        // string, so callers that append the result may see null.
        operatorCountries.put("750", "fk");
    }

    /**
     * Returns the cached value, reading TelephonyManager only while the cache is empty. The value
     * is the SIM's MCC followed by the MNC digits.
     */
    public static String getSimOperator(Context context) {
        return getSimOperatorCached(context);
    }

    public static String getNetworkOperator(Context context) {
        return getNetworkOperatorCached(context);
    }


    /**
     * 国家代码，例如：中国是cn
     */
    public static final String getSimCountryCode(Context context) {
        // For example, a SIM operator of "46001" gives the prefix "460" and so "cn", while
        // "310260" gives "310" and so "us".
        return countryForOperator(context, getSimOperator(context));
    }

    /**
     * Same lookup as the SIM variant but fed from the network operator, so the two country codes
     * can differ on one device.
     */
    public static String getNetworkCountryCode(Context context) {
        return countryForOperator(context, getNetworkOperator(context));
    }

    /**
     * Refreshes both cached fields in one pass. Any exception is swallowed, including one from
     * calling a null manager. If the second call throws, simOperator has already been updated but
     * networkOperator keeps its old value.
     */
    private static void loadOperators(Context context) {
        TelephonyManager telMgr = (TelephonyManager) ServiceLookup.getSystemService2(context, Context.TELEPHONY_SERVICE);
        try {
            simOperator = telMgr.getSimOperator();
            networkOperator = telMgr.getNetworkOperator();
        } catch (Exception ex) {
        }
    }

    /**
     * When the SIM operator string comes back empty, as it can with no SIM, the cache stays empty.
     * Every later call then asks TelephonyManager again.
     */
    public static String getSimOperatorCached(Context context) {

        String toret;

        if (!TextUtils.isEmpty(simOperator)) {
            toret = simOperator;
        } else {
            loadOperators(context);
            toret = simOperator;
        }

        return toret;
    }

    /**
     * Same reload-while-empty rule as the SIM getter. The initial empty string is always
     * overwritten by one of the two branches.
     */
    public static String getNetworkOperatorCached(Context context) {
        String toret = "";

        if (!TextUtils.isEmpty(networkOperator)) {
            toret = networkOperator;
        } else {
            loadOperators(context);
            toret = networkOperator;
        }

        return toret;
    }

    /**
     * Treats null, the empty string and any value containing "null" in any case, such as "NULL",
     * as blank. Locale.US keeps the lowercasing free of locale-specific letter rules.
     */
    public static boolean isBlankOperator(String operator) {
        return operator == null || operator.equals("") || operator.toLowerCase(Locale.US).contains("null");
    }

    /**
     * SIM 运营商的 MCC 是否为中国（460）
     */
    public static boolean isChinaMobile(Context context) {
        // The blank check runs first, so a null operator yields false instead of reaching
        // startsWith. Any MNC after the 460 prefix counts.
        String operator = getSimOperatorCached(context);
        return isBlankOperator(operator) ? false : operator.startsWith("460");
    }

    /**
     * Only ABSENT and UNKNOWN count as not ready. Every other state, including locked or
     * PIN-required states, returns true.
     */
    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = tm.getSimState();
        boolean ready = false;
        switch (state) {
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                ready = false;
                break;
            default:
                ready = true;
                break;
        }
        return ready;
    }

    /**
     * Returns "" for a null, empty or shorter-than-three-character operator, and null for a prefix
     * not in the table. For example, "4600" maps to "cn", while "46" gives "".
     */
    public static String countryForOperator(Context context, String operatorString) {
        String toRet = "";
        if (!TextUtils.isEmpty(operatorString) && operatorString.length() >= 3) {
            String mcc = operatorString.substring(0, 3);
            toRet = operatorCountries.get(mcc);
        }
        return toRet;
    }
}
