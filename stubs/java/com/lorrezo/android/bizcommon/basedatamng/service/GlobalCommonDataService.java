/* Stand-in for the host's common data service: the signed-in operator, from the merchant's data. */
package com.lorrezo.android.bizcommon.basedatamng.service;

import standin.MerchantData;

public class GlobalCommonDataService {

    public String getCurrentUserIdentifyId() {
        return MerchantData.current().operator.userId;
    }
}
