/*
 * Carries a result code and message as a Throwable and translates the code into AdErrorCode
 * values. toErrorCode serves strategy updates and toOfferErrorCode serves offer updates. The two
 * share the connection, server and parameter codes but differ for the 300x position codes, and a
 * few codes appear in only one of them. Unknown codes fall back to a generic update failure in
 * each. StrategyDatabase stores code and message as resCode and resMsg and rebuilds this object on
 * load whenever resCode is not "0".
 */
package org.galvalor.stark.core.strategy;

import org.galvalor.stark.core.AdErrorCode;

/**
 * Extends Throwable directly rather than Exception, so catch (Exception) blocks do not catch it.
 */
public class StrategyException extends Throwable {

    //*********************************************************************************************
    // Fields
    //*********************************************************************************************
    private static String prefix = "";

    public String code;
    public String message;

    //*********************************************************************************************
    // Object Constructor
    //*********************************************************************************************
    public StrategyException(String code) {

        // The single-argument form stores an empty message rather than null, so toString prints
        // "[message = ]".
        this(code, "");
    }

    public StrategyException(String code, String message) {

        this.code = code;
        this.message = message;
    }

    //*********************************************************************************************
    // Error Code Mapping
    //*********************************************************************************************
    public AdErrorCode toErrorCode() {

        AdErrorCode ec;

        // code must be non-null here, because switching on a null String throws
        // NullPointerException; for example "3201" yields CONNECTION_ERROR.
        switch (code) {
            case "3201":
                ec = AdErrorCode.CONNECTION_ERROR;
                break;

            case "3209":
                ec = AdErrorCode.ERROR_HTTP_ERROR;
                break;

            case "3210":
                ec = AdErrorCode.ERROR_NETWORK;
                break;

            case "3211":
                ec = AdErrorCode.ERROR_ZEUS_FAILED;
                break;

            case "3202":
                ec = AdErrorCode.NETWORK_NO_FILL;
                break;

            case "3203":
                ec = AdErrorCode.NETWORK_RETURN_NULL_RESULT;
                break;

            case "3206":
                ec = AdErrorCode.NETWORK_TIMEOUT;
                break;

            // 3207, 3212, 3008 and 3009 are mapped only in this method; toOfferErrorCode sends
            // them to its default.
            case "3207":
                ec = AdErrorCode.UPDATE_STRATEGY_FAIL_DEF;
                break;

            case "3212":
                ec = AdErrorCode.ERROR_STRATEGY_JIT_CLOSE;
                break;

            case "1000":
            case "1101":

                ec = AdErrorCode.SERVER_ERROR;
                break;

            case "1102":

                ec = AdErrorCode.UPDATE_STRATEGY_FAIL_SERVER_SIGN_VALID;
                break;

            case "2000":

                ec = AdErrorCode.NETWORK_INVALID_PARAMETER;
                break;

            // 2001, 2002 and 3203 all end in NETWORK_RETURN_NULL_RESULT.
            case "2002":

                ec = AdErrorCode.NETWORK_RETURN_NULL_RESULT;
                break;

            case "2001":

                ec = AdErrorCode.NETWORK_RETURN_NULL_RESULT;
                break;

            case "3001":

                ec = AdErrorCode.UPDATE_STRATEGY_FAIL_SERVER_POSITION_NOT_EXISTS;
                break;

            case "3002":

                ec = AdErrorCode.UPDATE_STRATEGY_FAIL_SERVER_APP_NOT_EXISTS;
                break;

            case "3003":

                ec = AdErrorCode.UPDATE_STRATEGY_FAIL_SERVER_ADSOURCE_NOT_EXISTS;
                break;

            // 3004 and 3007 share a result with 3005 below.
            case "3004":
            case "3007":

                ec = AdErrorCode.UPDATE_STRATEGY_FAIL_SERVER_POSITION_STRATEGY_NOT_EXISTS;
                break;

            case "3008":

                ec = AdErrorCode.ERROR_UNIT_JIT_STOPPED;
                break;

            case "3009":

                ec = AdErrorCode.ERROR_UNIT_JIT_STOPPED_V5DEF;
                break;

            case "3005":
                ec = AdErrorCode.UPDATE_STRATEGY_FAIL_SERVER_POSITION_STRATEGY_NOT_EXISTS;
                break;

            case "3006":
                ec = AdErrorCode.UPDATE_STRATEGY_FAIL_SERVER_POSITION_IS_CLOSE;
                break;

            // 3204 and 3205 give the same result as any unlisted code.
            case "3204":
            case "3205":
            default:
                ec = AdErrorCode.UPDATE_STRATEGY_FAIL;
                break;
        }

        return ec;
    }

    /**
     * Offer-update counterpart of toErrorCode with the same non-null requirement on code; the 300x
     * position codes map to the UPDATE_OFFER variants.
     */
    public AdErrorCode toOfferErrorCode() {

        AdErrorCode ec;

        switch (code) {
            case "3201":
                ec = AdErrorCode.CONNECTION_ERROR;
                break;

            case "3209":
                ec = AdErrorCode.ERROR_HTTP_ERROR;
                break;

            case "3210":
                ec = AdErrorCode.ERROR_NETWORK;
                break;

            case "3211":
                ec = AdErrorCode.ERROR_ZEUS_FAILED;
                break;

            case "3202":
                ec = AdErrorCode.NETWORK_NO_FILL;
                break;

            case "3203":
                ec = AdErrorCode.NETWORK_RETURN_NULL_RESULT;
                break;

            case "3206":
                ec = AdErrorCode.NETWORK_TIMEOUT;
                break;

            // 3208 is mapped only here; toErrorCode sends it to its default.
            case "3208":
                ec = AdErrorCode.UPDATE_OFFER_FAIL_CACHE;
                break;

            case "1000":
            case "1101":

                ec = AdErrorCode.SERVER_ERROR;
                break;

            case "1102":

                ec = AdErrorCode.UPDATE_STRATEGY_FAIL_SERVER_SIGN_VALID;
                break;

            case "2000":

                ec = AdErrorCode.NETWORK_INVALID_PARAMETER;
                break;

            case "2002":

                ec = AdErrorCode.NETWORK_RETURN_NULL_RESULT;
                break;

            case "2001":

                ec = AdErrorCode.NETWORK_RETURN_NULL_RESULT;
                break;

            case "3001":

                ec = AdErrorCode.UPDATE_OFFER_FAIL_SERVER_POSITION_NOT_EXISTS;
                break;

            case "3002":

                ec = AdErrorCode.UPDATE_OFFER_FAIL_SERVER_APP_NOT_EXISTS;
                break;

            case "3003":

                ec = AdErrorCode.UPDATE_OFFER_FAIL_SERVER_ADSOURCE_NOT_EXISTS;
                break;

            case "3004":
            case "3007":
            case "3005":

                ec = AdErrorCode.UPDATE_OFFER_FAIL_SERVER_POSITION_STRATEGY_NOT_EXISTS;
                break;

            case "3006":

                ec = AdErrorCode.UPDATE_OFFER_FAIL_SERVER_POSITION_IS_CLOSE;
                break;

            case "3204":
            case "3205":
            default:
                ec = AdErrorCode.UPDATE_OFFER_FAIL;
                break;
        }

        return ec;
    }

    public boolean isUnitJitStopped() {

        // True only for "3008"; a null code gives false without throwing, unlike the two mappings.
        return "3008".equals(code);
    }

    //*********************************************************************************************
    // Override Methods
    //*********************************************************************************************
    @Override
    public String toString() {

        // With the empty prefix, code "3201" and message "x" print " [code = 3201], [message = x]"
        // with a leading space.
        return prefix + " [code = " + code + "]," + " [message = " + message + "]";
    }
}
