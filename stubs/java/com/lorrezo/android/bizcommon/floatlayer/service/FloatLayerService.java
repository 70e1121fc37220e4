/* Stand-in for the host's float layer service: a float layer request is only logged. */
package com.lorrezo.android.bizcommon.floatlayer.service;

import android.app.Activity;
import android.util.Log;

import com.lorrezo.android.bizcommon.floatlayer.bean.ContentModel;
import com.lorrezo.android.bizcommon.floatlayer.bean.FloatData;

public class FloatLayerService {
    private static final String TAG = "FloatLayerService";

    public void showFloatByFloatModel(Activity activity, FloatData floatData, FloatStatusCallback callback) {
        StringBuilder images = new StringBuilder();
        if (floatData != null && floatData.getContentModels() != null) {
            for (ContentModel model : floatData.getContentModels()) {
                images.append(' ').append(model.getBackgroudImage());
            }
        }
        Log.i(TAG, "showFloatByFloatModel images:" + images);
    }

    public void showFloatByFloatModel(String bizType, Activity activity, FloatStatusCallback callback) {
        Log.i(TAG, "showFloatByFloatModel bizType=" + bizType);
    }
}
