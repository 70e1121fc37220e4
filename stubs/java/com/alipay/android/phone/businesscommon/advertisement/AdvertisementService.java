/* Stand-in for the host's ad service: every ad space is empty (nothing to show). */
package com.alipay.android.phone.businesscommon.advertisement;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

import java.util.ArrayList;

public class AdvertisementService {
    private static final String TAG = "AdvertisementService";

    public interface IAdGetSingleSpaceInfoCallBack {
        void onFail();

        void onSuccess(SpaceInfo spaceInfo);
    }

    /** Answers on the main thread with the space and no items. */
    public void getSpaceInfoByCode(String spaceCode, final IAdGetSingleSpaceInfoCallBack callBack) {
        Log.i(TAG, "getSpaceInfoByCode " + spaceCode);
        final SpaceInfo spaceInfo = new SpaceInfo();
        spaceInfo.spaceCode = spaceCode;
        spaceInfo.spaceObjectList = new ArrayList<SpaceObjectInfo>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(spaceInfo);
            }
        });
    }

    public void userFeedback(String spaceCode, String objectId, String behavior) {
        Log.i(TAG, "userFeedback " + spaceCode + " " + objectId + " " + behavior);
    }
}
