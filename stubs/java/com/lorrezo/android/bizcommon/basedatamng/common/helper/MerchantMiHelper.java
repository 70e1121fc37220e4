/*
 * Stand-in for the host's assistant-menu helper: answers from the merchant's data
 * (standin.MerchantData); the menu shows when the data names an assistant page, which it opens.
 */
package com.lorrezo.android.bizcommon.basedatamng.common.helper;

import android.text.TextUtils;

import standin.MerchantData;

public class MerchantMiHelper {
    private static final MerchantMiHelper INSTANCE = new MerchantMiHelper();

    public static MerchantMiHelper getInstance() {
        return INSTANCE;
    }

    public boolean judgeMiShow(String appId, String spm) {
        return !TextUtils.isEmpty(getMiOpenUrl(appId, spm));
    }

    /** Null when the merchant's data names no assistant page. */
    public String getMiOpenUrl(String appId, String spm) {
        return MerchantData.current().assistantPage;
    }
}
