/* Stand-in for the host settings' callback that receives the user's client configuration. */
package com.alipay.m.settings.callback;

import java.util.Map;

public interface UserClientConfigCallback {

    void OnGetUserClientConfigInfo(Map<String, String> resultMap);
}
