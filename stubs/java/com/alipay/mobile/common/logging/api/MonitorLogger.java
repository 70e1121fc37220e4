/* Stand-in for the host's monitor logger: business reports are written to android.util.Log. */
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import java.util.Map;

public class MonitorLogger {

    public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
        Log.w("MonitorLogger", "mtBizReport " + bizName + " " + subName + " " + failCode + " " + params);
    }
}
