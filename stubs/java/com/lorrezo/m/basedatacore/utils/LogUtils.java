/* Stand-in for the data-core log helper: writes to android.util.Log and never throws. */
package com.lorrezo.m.basedatacore.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }
}
