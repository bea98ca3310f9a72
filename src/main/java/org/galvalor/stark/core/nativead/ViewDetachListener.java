/*
 * A callback interface with a single method, which receives a View.
 */
package org.galvalor.stark.core.nativead;

import android.view.View;

public interface ViewDetachListener {
    void onViewDetached(View view);
}
