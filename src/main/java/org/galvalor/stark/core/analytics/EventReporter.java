/*
 * Builds a bundle for a named event and sends it through StarkEventsReporter, doing nothing until
 * the reporter is initialised and a context is available.
 */
package org.galvalor.stark.core.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import org.galvalor.stark.core.StarkCore;
import org.galvalor.stark.openapi.StarkEventsReporter;

public class EventReporter {

    /**
     * Values map by position to fixed keys: index 0 action_s, 1 type_s, 2 text_s, 3 from_source_s,
     * 4 to_destination_s, 5 result_code_s, 6 flag_s. For example, logEvent(id, "click", "tap",
     * null) puts action_s "tap" and type_s "".
     */
    public static void logEvent(String sessionId, String eventType, String... vars) {
        if (StarkEventsReporter.hasInitReporter() && StarkCore.getContext() != null) {
            try {
                Bundle ext = new Bundle();
                ext.putString("session_id_s", sessionId);
                ext.putString("name_s", eventType);
                for (int i = 0; i < vars.length; i++) {
                    String var = vars[i];
                    String key = "";
                    switch (i) {
                        case 0:
                            key = "action_s";
                            break;
                        case 1:
                            key = "type_s";
                            break;
                        case 2:
                            key = "text_s";
                            break;
                        case 3:
                            key = "from_source_s";
                            break;
                        case 4:
                            key = "to_destination_s";
                            break;
                        case 5:
                            key = "result_code_s";
                            break;
                        case 6:
                            key = "flag_s";
                            break;
                    }
                    // The key stays empty for any index past 6, so those extra values are dropped.
                    if (!TextUtils.isEmpty(key)) {
                        if (TextUtils.isEmpty(var)) {
                            var = "";
                        }
                        ext.putString(key, var);
                    }
                }

                StarkEventsReporter.logEvent(StarkCore.getContext(), 67288181, ext);
            } catch (Exception e) {
                // On any failure a separate event named "exception" carrying the message is sent
                // instead; an exception thrown here is not caught.
                Bundle ext = new Bundle();
                ext.putString("name_s", "exception");
                ext.putString("session_id_s", sessionId);
                ext.putString("text_s", e.getMessage());
                StarkEventsReporter.logEvent(StarkCore.getContext(), 67288181, ext);
            }
        }
    }
}
