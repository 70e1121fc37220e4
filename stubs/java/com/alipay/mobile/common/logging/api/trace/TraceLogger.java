/* Stand-in for the host's trace logger: writes to android.util.Log and never throws. */
package com.alipay.mobile.common.logging.api.trace;

import android.util.Log;

public class TraceLogger {

    public void debug(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public void warn(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public void warn(String tag, Throwable tr) {
        Log.w(String.valueOf(tag), String.valueOf(tr), tr);
    }

    public void error(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public void error(String tag, Throwable tr) {
        Log.e(String.valueOf(tag), String.valueOf(tr), tr);
    }
}
