/*
 * Stand-in for the host framework's launcher agent: the host's entry point. init builds a fresh
 * host on the running Android application (the application singleton, one context, and activity
 * lifecycle callbacks that track the resumed Activity).
 */
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.m.infrastructure.AlipayMerchantApplication;

public class LauncherApplicationAgent {
    private static LauncherApplicationAgent instance;

    private final Application application;
    private final MicroApplicationContext context;
    private final Application.ActivityLifecycleCallbacks callbacks;

    private LauncherApplicationAgent(Application application) {
        this.application = application;
        this.context = new MicroApplicationContext(application);
        this.callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                context.setTopActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }

    public static synchronized void init(Application application) {
        if (instance != null) {
            instance.application.unregisterActivityLifecycleCallbacks(instance.callbacks);
        }
        instance = new LauncherApplicationAgent(application);
        application.registerActivityLifecycleCallbacks(instance.callbacks);
        AlipayMerchantApplication.init(application);
    }

    public static synchronized LauncherApplicationAgent getInstance() {
        return instance;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return context;
    }
}
