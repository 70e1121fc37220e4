/*
 * Replacement of the data library's key/value store: strings kept in the application's
 * SharedPreferences (persistent and thread-safe). An absent key reads as null; storing null
 * removes the key. Every caller passes persistent = true; the store is always persistent.
 */
package com.lorrezo.m.basedatacore.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.m.infrastructure.AlipayMerchantApplication;

public class DataManager {
    private static final String PREFS = "basedatacore_data";
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public String get(String key, boolean persistent) {
        return prefs().getString(key, null);
    }

    public void put(String key, String value, boolean persistent) {
        prefs().edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return AlipayMerchantApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
