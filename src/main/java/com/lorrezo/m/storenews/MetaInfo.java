package com.lorrezo.m.storenews;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.app.ApplicationDescription;

/**
 * Registers StoreNewsApp with the framework under the id from getAPPID().
 */
public class MetaInfo extends BaseMetaInfo {
    public static String getAPPID(){
        return "30000029";
    }

    public MetaInfo(){
        ApplicationDescription appInfo = new ApplicationDescription();
        appInfo.setAppId(getAPPID());
        // Given as a string, so renaming or moving the app class will not update this.
        appInfo.setClassName("com.lorrezo.m.storenews.app.StoreNewsApp");
        appInfo.setName("StoreNewsApp");
        addApplication(appInfo);
    }
}
