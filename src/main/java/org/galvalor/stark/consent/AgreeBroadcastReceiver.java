/*
 * Maps consent broadcasts onto the ad personalization flag through
 * Personalization.setPersonalized. "fantasy.google.ad.agree" chooses by data ID and status.
 * "action.fantasy.agree" enables personalization for type "1" outside Europe, and the disagree
 * action changes nothing.
 */
package org.galvalor.stark.consent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.galvalor.stark.openapi.Personalization;

public class AgreeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("fantasy.google.ad.agree".equals(action)) {
                boolean isFantasyGuide = intent.getBooleanExtra("extra_fantasy_guide", false);
                String dataID = intent.getStringExtra("extra_dataid");
                // A missing status extra defaults to 1, so MDS_2001 or MDS_2003 sent without it
                // enables personalization; any other status disables it.
                int status = intent.getIntExtra("extra_status", 1);
                if (!TextUtils.isEmpty(dataID)) {
                    if ("MDS_2001".equals(dataID) || "MDS_2003".equals(dataID)) {
                        if (status == 1) {
                            // personalization
                            Personalization.setPersonalized(context, true);
                        } else {
                            // non-personalization
                            Personalization.setPersonalized(context, false);
                        }
                    } else if ("MDS_2002".equals(dataID) || "MDS_2004".equals(dataID)) {
                        // non-personalization
                        if (isFantasyGuide) {
                            // For MDS_2002 or MDS_2004, personalization is turned off only when
                            // the guide extra is true; otherwise the flag is left as it was.
                            Personalization.setPersonalized(context, false);
                        }
                    }
                }
            } else if ("fantasy.google.ad.disagree".equals(action)) {
                // Do nothing
            } else if ("action.fantasy.agree".equals(action)) {
                String agreeType = intent.getStringExtra("extra_type");
                boolean inEurope = intent.getBooleanExtra("extra_europe", false);
                // Type "1" outside Europe turns personalization on, and a missing europe extra
                // counts as outside. This path never turns personalization off.
                if (!TextUtils.isEmpty(agreeType) && TextUtils.equals("1", agreeType)) {
                    if (!inEurope) {
                        Personalization.setPersonalized(context, true);
                    }
                }
            }
        }
    }
}
