package com.sylatec.library.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the three-letter ISO 4217 style currency codes the app accepts, and answers whether a
 * given code is among them.
 */
public class CurrencyTypeCheckUtils {

    /**
     * Public and mutable: any caller can add or remove codes at runtime, and isValidCurrencyType
     * sees the change at once. The synchronized wrapper keeps single calls such as add and
     * contains consistent across threads; iterating over the list still needs a lock on it.
     */
    public static final List<String> CURRENCY_TYPE_WHITE_LIST;

    static {
        // Filled once by the static initializer when the class loads, so every code below is
        // present before any caller can read the field.
        CURRENCY_TYPE_WHITE_LIST = Collections.synchronizedList(new ArrayList<>());
        // A local alias of the same list, not a copy, so adds land in the public field.
        List<String> whiteList = CURRENCY_TYPE_WHITE_LIST;
        // Insertion order has no effect on lookups. These common codes come first, and the rest
        // follow in alphabetical order, which makes a missing or repeated code easier to spot. A
        // repeated code would not change any lookup result.
        whiteList.add("USD");  /* United States dollar */
        whiteList.add("USN");  /* United States dollar (Next day) (funds code) */
        whiteList.add("USS");  /* United States dollar (Same day) (funds code) */
        whiteList.add("CNY");  /* 人民币 */
        whiteList.add("EUR");  /* Euro */
        whiteList.add("GBP");  /* Pound sterling */
        whiteList.add("JPY");  /* Yen */

        whiteList.add("INR");  /* Indian Rupee */

        whiteList.add("AED");  /* United Arab Emirates dirham */
        whiteList.add("AFA");  /* Afghan afghani (former code) */
        whiteList.add("ALL");  /* Albanian lek */
        whiteList.add("AMD");  /* Armenian dram */
        whiteList.add("ANG");  /* Netherlands Antillian guilder */
        whiteList.add("AOA");  /* Angolan kwanza */
        whiteList.add("ARS");  /* Argentine peso */
        whiteList.add("AUD");  /* Australian dollar */
        whiteList.add("AWG");  /* Aruban guilder */
        whiteList.add("AZN");  /* Azerbaijani manat */
        whiteList.add("BAM");  /* Bosnia and Herzegovina convertible mark */
        whiteList.add("BBD");  /* Barbados dollar */
        whiteList.add("BDT");  /* Bangladeshi taka */
        whiteList.add("BGN");  /* Bulgarian lev */
        whiteList.add("BHD");  /* Bahraini dinar */
        whiteList.add("BIF");  /* Burundi franc */
        whiteList.add("BMD");  /* Bermuda dollar */
        whiteList.add("BND");  /* Brunei dollar */
        whiteList.add("BOB");  /* Boliviano */
        whiteList.add("BOV");
        whiteList.add("BRL");  /* Brazilian real */
        whiteList.add("BSD");  /* Bahamian dollar */
        whiteList.add("BTN");  /* Bhutanese ngultrum */
        whiteList.add("BWP");  /* Botswana pula */
        whiteList.add("BYN");  /* Belarusian ruble */
        whiteList.add("BZD");  /* Belize dollar */
        whiteList.add("CAD");  /* Canadian dollar */
        whiteList.add("CDF");  /* Congolese franc */
        whiteList.add("CHE");
        whiteList.add("CHF");  /* Swiss franc */
        whiteList.add("CHW");
        whiteList.add("CLF");
        whiteList.add("CLP");  /* Chilean peso */
        whiteList.add("COP");  /* Colombian peso */
        whiteList.add("COU");
        whiteList.add("CRC");  /* Costa Rican colon */
        whiteList.add("CUC");  /* Cuban convertible peso */
        whiteList.add("CUP");  /* Cuban peso */
        whiteList.add("CVE");  /* Cape Verde escudo */
        whiteList.add("CZK");  /* Czech koruna */
        whiteList.add("DJF");  /* Djibouti franc */
        whiteList.add("DKK");  /* Danish krone */
        whiteList.add("DOP");  /* Dominican peso */
        whiteList.add("DZD");  /* Algerian dinar */
        whiteList.add("EGP");  /* Egyptian pound */
        whiteList.add("ERN");  /* Eritrean nakfa */
        whiteList.add("ETB");  /* Ethiopian birr */
        whiteList.add("FJD");  /* Fiji dollar */
        whiteList.add("FKP");  /* Falkland pound */
        whiteList.add("GEL");  /* Georgian lari */
        whiteList.add("GHS");  /* Ghanaian cedi */
        whiteList.add("GIP");  /* Gibraltar pound */
        whiteList.add("GMD");  /* Gambian dalasi */
        whiteList.add("GNF");  /* Guinea franc */
        whiteList.add("GTQ");  /* Guatemalan quetzal */
        whiteList.add("GYD");  /* Guyana dollar */
        whiteList.add("HKD");  /* Hong Kong dollar */
        whiteList.add("HNL");  /* Honduran lempira */
        whiteList.add("HRK");  /* Croatian kuna */
        whiteList.add("HTG");  /* Haitian gourde */
        whiteList.add("HUF");  /* Hungarian forint */
        whiteList.add("IDR");  /* Indonesian rupiah */
        whiteList.add("ILS");  /* Israeli new sheqel */
        whiteList.add("IQD");  /* Iraqi dinar */
        whiteList.add("IRR");  /* Iranian rial */
        whiteList.add("ISK");  /* Iceland krona */
        whiteList.add("JMD");  /* Jamaican dollar */
        whiteList.add("JOD");  /* Jordanian dinar */
        whiteList.add("KES");  /* Kenyan shilling */
        whiteList.add("KGS");  /* Kyrgyzstani som */
        whiteList.add("KHR");  /* Cambodian riel */
        whiteList.add("KMF");  /* Comoro franc */
        whiteList.add("KPW");  /* North Korean won */
        whiteList.add("KRW");  /* South Korean won */
        whiteList.add("KWD");  /* Kuwaiti dinar */
        whiteList.add("KYD");  /* Cayman Islands dollar */
        whiteList.add("KZT");  /* Kazakhstani tenge */
        whiteList.add("LAK");  /* Lao kip */
        whiteList.add("LBP");  /* Lebanese pound */
        whiteList.add("LKR");  /* Sri Lanka rupee */
        whiteList.add("LRD");  /* Liberian dollar */
        whiteList.add("LSL");
        whiteList.add("LYD");  /* Libyan dinar */
        whiteList.add("MAD");
        whiteList.add("MDL");  /* Moldovan leu */
        whiteList.add("MGA");
        whiteList.add("MKD");  /* Macedonian denar */
        whiteList.add("MMK");  /* Myanma kyat */
        whiteList.add("MNT");  /* Mongolian tugrik */
        whiteList.add("MOP");  /* Macau pataca */
        whiteList.add("MRO");
        whiteList.add("MUR");  /* Mauritius rupee */
        whiteList.add("MVR");  /* Maldive rufiyaa */
        whiteList.add("MWK");  /* Malawi kwacha */
        whiteList.add("MXN");  /* Mexican peso */
        whiteList.add("MXV");
        whiteList.add("MYR");  /* Malaysian ringgit */
        whiteList.add("MZN");
        whiteList.add("NAD");  /* Namibian dollar */
        whiteList.add("NGN");  /* Nigerian naira */
        whiteList.add("NIO");  /* Cordoba oro */
        whiteList.add("NOK");  /* Norwegian krone */
        whiteList.add("NPR");  /* Nepalese rupee */
        whiteList.add("NZD");  /* New Zealand dollar */
        whiteList.add("OMR");  /* Rial Omani */
        whiteList.add("PAB");  /* Panamanian balboa */
        whiteList.add("PEN");  /* Peruvian nouveau sol */
        whiteList.add("PGK");
        whiteList.add("PHP");  /* Philippine peso */
        whiteList.add("PKR");  /* Pakistan rupee */
        whiteList.add("PLN");  /* Polish zloty */
        whiteList.add("PYG");
        whiteList.add("QAR");  /* Qatari rial */
        whiteList.add("RON");
        whiteList.add("RSD");  /* Serbian dinar */
        whiteList.add("RUB");  /* Russian ruble */
        whiteList.add("RWF");  /* Rwanda franc */
        whiteList.add("SAR");  /* Saudi riyal */
        whiteList.add("SBD");  /* Solomon Islands dollar */
        whiteList.add("SCR");  /* Seychelles rupee */
        whiteList.add("SDG");
        whiteList.add("SEK");  /* Swedish krona */
        whiteList.add("SGD");  /* Singapore dollar */
        whiteList.add("SHP");  /* St. Helena pound */
        whiteList.add("SLL");  /* Sierra Leone leone */
        whiteList.add("SOS");  /* Somali shilling */
        whiteList.add("SRD");  /* Suriname dollar */
        whiteList.add("SSP");  /* South Sudan pound */
        whiteList.add("STD");
        whiteList.add("SYP");  /* Syrian pound */
        whiteList.add("SZL");
        whiteList.add("THB");  /* Thai baht */
        whiteList.add("TJS");  /* Tajikistan somoni */
        whiteList.add("TMT");  /* Turkman manat */
        whiteList.add("TND");  /* Tunisian dinar */
        whiteList.add("TOP");
        whiteList.add("TRY");
        whiteList.add("TTD");  /* Trinidad and Tobago dollar */
        whiteList.add("TWD");  /* Taiwan new dollar */
        whiteList.add("TZS");  /* Tanzanian shilling */
        whiteList.add("UAH");  /* Ukrainian hryvna */
        whiteList.add("UGX");  /* Uganda shilling */
        whiteList.add("UYI");
        whiteList.add("UYU");  /* Uruguayan peso */
        whiteList.add("UZS");  /* Uzbekistan sum */
        whiteList.add("VES");  /* 	委内瑞拉主权玻利瓦尔 */
        whiteList.add("VND");  /* Vietnamese dong */
        whiteList.add("VUV");
        whiteList.add("WST");  /* Samoan tala */
        whiteList.add("XAF");  /* Central African CFA franc */
        // Precious-metal codes are accepted the same way as currencies.
        whiteList.add("XAG");  /* Silver */
        whiteList.add("XAU");  /* Gold */
        whiteList.add("XBA");
        whiteList.add("XBB");
        whiteList.add("XBC");
        whiteList.add("XBD");
        whiteList.add("XCD");  /* East Caribbean dollar */
        whiteList.add("XDR");
        whiteList.add("XFU");
        whiteList.add("XOF");
        whiteList.add("XPD");  /* Palladium  */
        whiteList.add("XPF");  /* CFP Franc --used in French Polynesia, New Caledonia and Wallis et Futuna. */
        whiteList.add("XPT");  /* Platinum  */
        whiteList.add("XSU");  /* SUCRE */
        // The testing code and XXX are on the list too, so "valid" means listed here, not a
        // currency in circulation.
        whiteList.add("XTS");  /* Code reserved for testing */
        whiteList.add("XUA");
        whiteList.add("XXX"); /* invalid or unknown currency */
        whiteList.add("YER");  /* Yemeni rial */
        whiteList.add("ZAR");  /* South African rand */
        whiteList.add("ZMW");  /* Zambia kwacha */
    }

    /**
     * Exact, case-sensitive match: "usd" and " USD" return false, and null returns false because
     * the list holds no null. Each call is a linear scan of the whole list.
     */
    public static boolean isValidCurrencyType(String currencyType) {
        return CURRENCY_TYPE_WHITE_LIST.contains(currencyType);
    }

}
