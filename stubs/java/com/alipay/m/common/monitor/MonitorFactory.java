/* Stand-in for the host's behaviour monitor: clicks, view tags and events are only logged. */
package com.alipay.m.common.monitor;

import android.util.Log;
import android.view.View;

import java.util.Arrays;
import java.util.Map;

public class MonitorFactory {
    private static final String TAG = "MonitorFactory";

    public static void behaviorClick(Object source, String spm, String... extra) {
        Log.d(TAG, "click spm=" + spm + " extra=" + Arrays.toString(extra));
    }

    public static void setViewSpmTag(String spm, View view) {
        Log.d(TAG, "view spm=" + spm);
    }

    public static void behaviorEvent(Object source, String eventId, Map<String, String> params) {
        Log.d(TAG, "event " + eventId + " params=" + params);
    }
}
