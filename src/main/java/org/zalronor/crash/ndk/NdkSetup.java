package org.zalronor.crash.ndk;

import android.content.Context;

/**
 * Loads Hera's native library before {@link HeraCrashNDK} starts it; throws UnsatisfiedLinkError when the app has none.
 */
class NdkSetup {

    static void prepare(Context context, NdkConfig.Settings settings) {
        System.loadLibrary(settings.libraryName);
    }
}
