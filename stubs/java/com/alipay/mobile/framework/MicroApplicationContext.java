/*
 * Stand-in for the host framework's application context: one registry of services (both lookups
 * answer from it), the apps registered by MetaInfos, the running app and the top Activity.
 */
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ServiceDescription;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MicroApplicationContext {
    private static final String TAG = "MicroApplicationContext";

    private final Application application;
    private final Map<String, Object> services = new HashMap<>();
    private final Map<String, ServiceDescription> declaredServices = new HashMap<>();
    private final Map<String, ApplicationDescription> applications = new HashMap<>();
    private final Map<String, ActivityApplication> runningApps = new HashMap<>();
    private ActivityApplication topApplication;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    MicroApplicationContext(Application application) {
        this.application = application;
    }

    public synchronized void registerService(String interfaceName, Object service) {
        services.put(interfaceName, service);
    }

    public synchronized void registerMetaInfo(BaseMetaInfo metaInfo) {
        for (ApplicationDescription app : metaInfo.getApplications()) {
            applications.put(app.getAppId(), app);
        }
        for (ServiceDescription service : metaInfo.getServices()) {
            declaredServices.put(service.getInterfaceClass(), service);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String name) {
        Object service = services.get(name);
        if (service == null && declaredServices.containsKey(name)) {
            // A declared service is created on its first lookup and then kept.
            service = newInstance(declaredServices.get(name).getClassName());
            call(ExternalService.class, service, "onCreate", (Bundle) null);
            services.put(name, service);
        }
        return (T) service;
    }

    public Object getExtServiceByInterface(String name) {
        return findServiceByInterface(name);
    }

    public synchronized void startApp(String sourceAppId, String targetAppId, Bundle params) {
        ApplicationDescription description = applications.get(targetAppId);
        if (description == null) {
            Log.i(TAG, "startApp source=" + sourceAppId + " appId=" + targetAppId + " bundle=" + params);
            return;
        }
        ActivityApplication app = runningApps.get(targetAppId);
        if (app != null) {
            topApplication = app;
            call(ActivityApplication.class, app, "onRestart", params);
            return;
        }
        app = (ActivityApplication) newInstance(description.getClassName());
        runningApps.put(targetAppId, app);
        topApplication = app;
        call(ActivityApplication.class, app, "onCreate", params);
        call(ActivityApplication.class, app, "onStart");
    }

    public synchronized ActivityApplication getTopApplication() {
        return topApplication;
    }

    public MicroApplication findTopRunningApp() {
        return getTopApplication();
    }

    public synchronized WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    synchronized void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public void startActivity(MicroApplication app, Intent intent) {
        Activity top = getTopActivity().get();
        if (top != null) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + className, e);
        }
    }

    /** Calls a protected lifecycle method declared by {@code owner}; the subclass's override runs. */
    private static void call(Class<?> owner, Object target, String name, Bundle bundle) {
        invoke(owner, target, name, new Class<?>[] {Bundle.class}, new Object[] {bundle});
    }

    private static void call(Class<?> owner, Object target, String name) {
        invoke(owner, target, name, new Class<?>[0], new Object[0]);
    }

    private static void invoke(Class<?> owner, Object target, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't call " + name, e);
        }
    }
}
