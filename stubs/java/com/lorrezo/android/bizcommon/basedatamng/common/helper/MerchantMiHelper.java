/* Stand-in for the host's assistant-menu helper: this host has no assistant, so the menu is never shown. */
package com.lorrezo.android.bizcommon.basedatamng.common.helper;

public class MerchantMiHelper {
    private static final MerchantMiHelper INSTANCE = new MerchantMiHelper();

    public static MerchantMiHelper getInstance() {
        return INSTANCE;
    }

    public boolean judgeMiShow(String appId, String spm) {
        return false;
    }

    /** No assistant page is configured: null. */
    public String getMiOpenUrl(String appId, String spm) {
        return null;
    }
}
