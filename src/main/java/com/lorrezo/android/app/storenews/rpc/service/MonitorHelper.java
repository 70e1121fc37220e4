/*
 * Sends a business monitoring report when a shop feed network call fails. Each report uses one
 * fixed error type, with the action as the event and the result code both as the report code and
 * inside an extra map that also holds the message. Any exception from building or sending the
 * report is caught and written to logcat, so a failed report never reaches the caller as an
 * exception.
 */
package com.lorrezo.android.app.storenews.rpc.service;

import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class MonitorHelper {
    private static final String ERROR_TYPE     = "BIZ_SHOPFEED_NETWORK";
    private static final String REASON_CODE    = "REASON_CODE";
    private static final String REASON_MSG     = "REASON_MSG";

    public static void monitorError(String action, String resultCode, String msg) {
        try {
            Map<String, String> extraMap = new HashMap<String, String>();
            extraMap.put(REASON_CODE, resultCode);
            extraMap.put(REASON_MSG, msg);
            // A null resultCode or msg is put in the map as a null value, because HashMap accepts
            // nulls.
            LoggerFactory.getMonitorLogger().mtBizReport(ERROR_TYPE, action, resultCode, extraMap);
        } catch (Exception e) {
            LogCatLog.e("MonitorHelper", e.toString());
        }
    }

    /**
     * Builds the same report as the three-argument form and also stores the feed id under the key
     * feedid, so one failure can be traced to one feed.
     */
    public static void monitorError(String action, String resultCode, String msg, String feedId) {
        try {
            Map<String, String> extraMap = new HashMap<String, String>();
            extraMap.put(REASON_CODE, resultCode);
            extraMap.put(REASON_MSG, msg);
            extraMap.put("feedid", feedId);
            LoggerFactory.getMonitorLogger().mtBizReport(ERROR_TYPE, action, resultCode, extraMap);
        } catch (Exception e) {
            LogCatLog.e("MonitorHelper", e.toString());
        }
    }
}
