/*
 * SDK name passed first to each CloudFacade.logEvent call.
 */
package org.cylato.recommend.config;

public class SdkConfig {
    public static String sdkName = "gamecenter_sdk";
}
