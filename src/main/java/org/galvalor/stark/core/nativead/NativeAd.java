package org.galvalor.stark.core.nativead;

import android.view.View;

public interface NativeAd {
    void notifyClicked();

    void notifyImpressed();

    void bindView(View view);
}
