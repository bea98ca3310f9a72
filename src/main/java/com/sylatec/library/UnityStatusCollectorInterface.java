/*
 * Callback that receives a map of status strings, stored by SylaTecSDK.setStatusCollector.
 */
package com.sylatec.library;

import java.util.HashMap;

public interface UnityStatusCollectorInterface {
    void onCollectStatus(HashMap<String, String> status);
}
