/*
 * Stand-in for the host's device location service: answers each request once, on the main
 * thread, with the location in the system property "standin.location" ("longitude,latitude,cityCode"),
 * or fails when it is unset or unparsable. A listener removed before its answer gets none.
 */
package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class LBSLocationManagerProxy {
    private static final String TAG = "LBSLocationManagerProxy";
    /** Failure code: no location setting. */
    private static final int ERROR_NO_LOCATION = 12;
    /** Failure code: the setting is not "longitude,latitude,cityCode". */
    private static final int ERROR_BAD_LOCATION = 13;

    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    /** Listeners still owed an answer; used on the main thread only. */
    private final Set<LBSLocationListener> waiting = new HashSet<>();

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    public void requestLocationUpdates(Context context, final LBSLocationListener listener) {
        final String setting = System.getProperty("standin.location");
        waiting.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!waiting.remove(listener)) {
                    return;
                }
                if (setting == null) {
                    Log.i(TAG, "no location (standin.location unset)");
                    listener.onLocationFailed(ERROR_NO_LOCATION);
                    return;
                }
                LBSLocation location;
                try {
                    String[] parts = setting.split(",");
                    if (parts.length != 3 || parts[2].trim().isEmpty()) {
                        throw new IllegalArgumentException("expected longitude,latitude,cityCode");
                    }
                    location = new LBSLocation(Double.parseDouble(parts[0].trim()),
                            Double.parseDouble(parts[1].trim()), parts[2].trim());
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "bad standin.location \"" + setting + "\": " + e.getMessage());
                    listener.onLocationFailed(ERROR_BAD_LOCATION);
                    return;
                }
                Log.i(TAG, "location " + setting);
                listener.onLocationUpdate(location);
            }
        });
    }

    public void removeUpdates(Context context, LBSLocationListener listener) {
        waiting.remove(listener);
    }
}
