/* Replacement for the data-core service helper: looks a service up in the host context by its class name. */
package com.lorrezo.m.basedatacore.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MicroServiceUtil {

    /** The registered service, or null. */
    public static <T> T getExtServiceByInterface(Class<T> clazz) {
        Object service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(clazz.getName());
        return clazz.cast(service);
    }
}
