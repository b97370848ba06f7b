// Stand-in for the aphid flip view library's AphidLog, written for this project from its callers.
package com.aphidmobile.utils;

import android.util.Log;

/** Debug logging with String.format patterns. */
public class AphidLog {

    private static final String TAG = "FlipView";

    public static void d(String format, Object... args) {
        Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
