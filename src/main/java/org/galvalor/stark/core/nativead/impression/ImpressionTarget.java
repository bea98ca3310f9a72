package org.galvalor.stark.core.nativead.impression;

import android.view.View;

public interface ImpressionTarget {
    int getMinVisiblePercent();

    int getMinVisibleTime();

    void setImpressionRecorded();

    void onImpression(View view);

    boolean isImpressionRecorded();
}
