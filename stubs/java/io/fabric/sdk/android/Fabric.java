package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, the crash-reporting host of Crashlytics, which no registry here serves. It
 * starts no kit and sends nothing anywhere.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
