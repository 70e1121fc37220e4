/* Replacement for the common-data service helper: looks a service up in the host context by its class name. */
package com.lorrezo.android.bizcommon.basedatamng.service.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MicroServiceUtil {

    /** The registered service, or null. */
    public static Object getExtServiceByInterface(Class<?> clazz) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(clazz.getName());
    }
}
