/*
 * Kinds of native ad a loader may target; the native loader defaults to ALL.
 */
package org.galvalor.stark.admob.adapter;

public enum NativeAdType {

    CONTENT_AD, INSTALL_AD, ALL;
}
