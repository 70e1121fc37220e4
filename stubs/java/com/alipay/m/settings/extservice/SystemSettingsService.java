/* Stand-in for the host's settings service: this host has no client configuration, so the answer is empty. */
package com.alipay.m.settings.extservice;

import com.alipay.m.settings.callback.UserClientConfigCallback;

import java.util.HashMap;
import java.util.List;

public class SystemSettingsService {

    public void getUserClientConfigInfo(UserClientConfigCallback callback, List<String> keys, boolean refresh) {
        callback.OnGetUserClientConfigInfo(new HashMap<String, String>());
    }
}
