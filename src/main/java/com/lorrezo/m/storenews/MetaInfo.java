/*
 * Describes this bundle to the framework by filling in its BaseMetaInfo base from the constructor.
 */
package com.lorrezo.m.storenews;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

/**
 * Registers StoreNewsApp with the framework under the id from getAPPID(), and
 * Link2CardServiceImpl for the Link2CardService interface.
 */
public class MetaInfo extends BaseMetaInfo {
    /**
     * Static, so other code can get the same id used below without building a MetaInfo.
     */
    public static String getAPPID(){
        return "30000029";
    }

    public MetaInfo(){
        ApplicationDescription appInfo = new ApplicationDescription();
        appInfo.setAppId(getAPPID());
        // Classes are named by strings, so moving or renaming StoreNewsApp, Link2CardServiceImpl
        // or Link2CardService needs these strings updated; the compiler will not catch a mismatch.
        appInfo.setClassName("com.lorrezo.m.storenews.app.StoreNewsApp");
        appInfo.setName("StoreNewsApp");
        addApplication(appInfo);
        ServiceDescription link2Card = new ServiceDescription();
        link2Card.setClassName("com.lorrezo.m.storenews.link.Link2CardServiceImpl");
        link2Card.setInterfaceClass("com.lorrezo.m.storenews.link.Link2CardService");
        addService(link2Card);
    }
}
