/*
 * Stand-in for the host's application singleton: a wrapper over the running Android application
 * that hands out the host's application context. Built by LauncherApplicationAgent.init.
 */
package com.alipay.m.infrastructure;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public class AlipayMerchantApplication extends Application {
    private static AlipayMerchantApplication instance;

    /** Stand-in entry, called by LauncherApplicationAgent.init: wraps the running application. */
    public static synchronized void init(Application application) {
        AlipayMerchantApplication app = new AlipayMerchantApplication();
        app.attachBaseContext(application);
        instance = app;
    }

    public static synchronized AlipayMerchantApplication getInstance() {
        return instance;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }
}
