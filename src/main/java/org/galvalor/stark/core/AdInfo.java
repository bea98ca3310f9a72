/*
 * Read-only view of an ad's placement, source tag, load and expiry times, and validity.
 */
package org.galvalor.stark.core;

public interface AdInfo {

  String getPlacementId();

  String getSourceTag();

  long getLoadTime();

  long getExpireTime();

  boolean isValid();
}
