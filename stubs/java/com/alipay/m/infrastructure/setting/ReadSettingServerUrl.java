/* Stand-in for the host's server settings: this host always runs against the production servers. */
package com.alipay.m.infrastructure.setting;

import android.content.Context;

public class ReadSettingServerUrl {

    public static boolean isDebug(Context context) {
        return false;
    }
}
