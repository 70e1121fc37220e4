/* Stand-in for the host's secure shared store: a string store kept in the application's SharedPreferences. */
package com.alipay.m.common.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.m.infrastructure.AlipayMerchantApplication;

public class SecurityShareStore {
    private static final SecurityShareStore INSTANCE = new SecurityShareStore();

    public static SecurityShareStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return AlipayMerchantApplication.getInstance().getSharedPreferences("SecurityShareStore", Context.MODE_PRIVATE);
    }
}
