package com.jalbevo.uspdhub.utils;

import android.util.Log;

import com.jalbevo.uspdhub.BuildConfig;

/**
 * Logging helpers, used through static imports. Verbose and debug lines are written only in debug
 * builds; info and error lines are always written.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void LOGV(final String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.v(tag, String.valueOf(message));
        }
    }

    public static void LOGD(final String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void LOGI(final String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void LOGI(final String tag, String message, Throwable cause) {
        Log.i(tag, String.valueOf(message), cause);
    }

    /**
     * A null message (for example Throwable.getMessage()) is logged as "null" instead of
     * throwing.
     */
    public static void LOGE(final String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
