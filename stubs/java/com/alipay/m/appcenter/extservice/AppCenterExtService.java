/* Stand-in for the host's app center: knows the apps the merchant has (merchant data "apps"). */
package com.alipay.m.appcenter.extservice;

import standin.MerchantData;

public class AppCenterExtService {

    /** The app's entry (here its id) when the merchant has the app, else null. */
    public String findAppCenterVOById(String appId) {
        return MerchantData.current().apps.contains(appId) ? appId : null;
    }
}
