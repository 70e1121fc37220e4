/*
 * Stand-in for the host's store picker, the screen behind intent action "com.alipay.m.store.list".
 * It picks the shops named by the system property "standin.shops" (ID,ID) among those the asked
 * scene (STORE_PARA_FROM) offers, saves them as a JSON ShopVO list in SecurityShareStore under the
 * current user's id + its key and answers RESULT_OK with that key as "localSaveKey". With no
 * setting it answers RESULT_CANCELED, as when the merchant backs out.
 */
package com.alipay.m.store.ui;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.m.common.security.SecurityShareStore;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.store.rpc.vo.model.ShopVO;
import com.alipay.m.store.service.ShopExtService;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.lorrezo.android.bizcommon.basedatamng.service.GlobalCommonDataService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorePicker {
    public static final String ACTION = "com.alipay.m.store.list";

    private static final String TAG = "StorePicker";
    private static final String SAVE_KEY = "store_picker_selected";

    public static Instrumentation.ActivityResult answer(Intent asked) {
        String named = System.getProperty("standin.shops");
        if (named == null) {
            Log.i(TAG, "no shops named (standin.shops), cancelled");
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        MicroApplicationContext context = AlipayMerchantApplication.getInstance().getMicroApplicationContext();
        ShopExtService shops = (ShopExtService) context.getExtServiceByInterface(ShopExtService.class.getName());
        List<String> ids = Arrays.asList(named.split(","));
        List<ShopVO> offered = shops.getShopListByScene(asked.getStringExtra("STORE_PARA_FROM"));
        List<ShopVO> picked = new ArrayList<>();
        for (String id : ids) {
            for (ShopVO shop : offered) {
                if (shop.entityId.equals(id)) {
                    picked.add(shop);
                }
            }
        }
        GlobalCommonDataService user = (GlobalCommonDataService) context.getExtServiceByInterface(
                GlobalCommonDataService.class.getName());
        SecurityShareStore.getInstance().putString(user.getCurrentUserIdentifyId() + SAVE_KEY, JSON.toJSONString(picked));
        Log.i(TAG, "picked " + picked.size() + " of " + ids);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().putExtra("localSaveKey", SAVE_KEY));
    }
}
