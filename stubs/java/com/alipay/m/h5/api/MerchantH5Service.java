/* Stand-in for the host's web container: a page request is only logged (address "u" and the other parameters). */
package com.alipay.m.h5.api;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.framework.app.MicroApplication;

public class MerchantH5Service {

    public void startPage(MicroApplication app, Bundle params) {
        String url = params == null ? null : params.getString("u");
        Log.i("MerchantH5Service", "startPage u=" + url + " params=" + params);
    }
}
