/*
 * Runs one image upload through the multimedia image service and tracks its outcome, acting as the
 * service's callback itself. Each event first updates mUploadStatus, and on success the cloud id,
 * then is passed on to the optional mAPImageUploadCallback, which the grid swaps to redraw a tile.
 * Status starts at NO_TASK, becomes DOING on start or progress, and ends as SUCESS or FAIL, with
 * failures also reported to the monitors. The stored path lets retry resend the upload, and the
 * returned task model lets destroy cancel it.
 */
package com.lorrezo.m.storenews.widget.PublishmentView;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.m.common.monitor.MonitorFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.app.storenews.rpc.service.MonitorHelper;
import com.lorrezo.android.app.storenews.rpc.StoreNewsSpmID;
import com.lorrezo.android.bizcommon.basedatamng.service.GlobalCommonDataService;
import com.lorrezo.android.bizcommon.basedatamng.service.utils.MicroServiceUtil;

import java.util.HashMap;

public class UploadImgObj implements APImageUploadCallback {
    private String mCloudId;
    private String mPhotoPath;
    /**
     * Read by the grid to decide retries and what counts as finished; only the service callbacks
     * and setUploadStatus change it.
     */
    private int mUploadStatus = UPLAOD_STATUS_NO_TASK;
    public static final int UPLAOD_STATUS_NO_TASK = 0;
    public static final int UPLAOD_STATUS_DOING = 1;
    public static final int UPLAOD_STATUS_SUCESS = 2;
    public static final int UPLAOD_STATUS_FAIL = 3;
    private final String BIZERROR_NAME = "SHOPFEED_FEEDADD_IMAGEUPLOAD_FAIL";

    /**
     * Optional listener that receives every event after this object has updated its own state; it
     * can be replaced between uploads.
     */
    public APImageUploadCallback mAPImageUploadCallback;
    /**
     * Handle of the latest upload, kept so destroy can cancel it by task id.
     */
    public APMultimediaTaskModel mTaskModel;
    private MultimediaImageService mService;

    public UploadImgObj() {
    }

    public void setCloudId(String cloudId) {
        this.mCloudId = cloudId;
    }

    public void setUploadStatus(int status) {
        this.mUploadStatus = status;
    }

    /**
     * Returns the current user's id for the failure report, or an empty string when the user
     * service is unavailable.
     */
    private String getOperatorIdForCache() {

        GlobalCommonDataService currentUserService = (GlobalCommonDataService) MicroServiceUtil.getExtServiceByInterface(GlobalCommonDataService.class);

        String userId = "";
        if (currentUserService != null) {
            userId = currentUserService.getCurrentUserIdentifyId();
            return userId;
        }
        return userId;
    }

    public void setAPImageUploadCallback(APImageUploadCallback callback) {
        this.mAPImageUploadCallback = callback;
    }

    @Override
    public void onCompressSucc(Drawable drawable) {
        if (mAPImageUploadCallback != null) {
            mAPImageUploadCallback.onCompressSucc(drawable);
        }
    }

    @Override
    public void onStartUpload(APMultimediaTaskModel model) {
        mUploadStatus = UPLAOD_STATUS_DOING;
        if (mAPImageUploadCallback != null) {
            mAPImageUploadCallback.onStartUpload(model);
        }
    }

    @Override
    public void onProcess(APMultimediaTaskModel taskModel, int progress) {
        mUploadStatus = UPLAOD_STATUS_DOING;
        if (mAPImageUploadCallback != null) {
            mAPImageUploadCallback.onProcess(taskModel, progress);
        }
    }

    @Override
    public void onSuccess(APImageUploadRsp rsp) {
        mUploadStatus = UPLAOD_STATUS_SUCESS;
        // The id is exposed only while the status is SUCESS; getCloudId returns null otherwise.
        mCloudId = rsp.getTaskStatus().getCloudId();
        if (mAPImageUploadCallback != null) {
            mAPImageUploadCallback.onSuccess(rsp);
        }
    }

    @Override
    public void onError(APImageUploadRsp rsp, Exception error) {
        mUploadStatus = UPLAOD_STATUS_FAIL;
        mCloudId = null;
        // With a response message, its code and text go to both monitors along with the user id;
        // without one, code -1 and the exception text are logged, and the behavior event is sent
        // with no parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        if (rsp != null && rsp.getRetmsg() != null) {
            params.put("errorDesc", rsp.getRetmsg().getMsg());
            params.put("uid", getOperatorIdForCache());
            params.put("errorCode", String.valueOf(rsp.getRetmsg().getCode()));
            MonitorHelper.monitorError(BIZERROR_NAME, String.valueOf(rsp.getRetmsg().getCode()), rsp.getRetmsg().getMsg());
        } else {
            MonitorHelper.monitorError(BIZERROR_NAME, "-1", error.toString());
        }
        MonitorFactory.behaviorEvent(null, StoreNewsSpmID.IMAGE_UPLOAD_FAIL, params);
        if (mAPImageUploadCallback != null) {
            mAPImageUploadCallback.onError(rsp, error);
        }
    }

    public String getPhotoPath(String path) {
        return this.mPhotoPath;
    }

    public void setPhotoPath(String path) {
        this.mPhotoPath = path;
    }

    /**
     * Does nothing when no path is stored, for example after a byte-array upload.
     */
    public void retry() {
        if (!TextUtils.isEmpty(mPhotoPath)) {
            uploadImage(mPhotoPath);
        }
    }

    public String getPhotoPath() {
        return this.mPhotoPath;
    }

    public int getUploadStatus() {
        return this.mUploadStatus;
    }

    public String getCloudId() {
        if (mUploadStatus == UPLAOD_STATUS_SUCESS) {
            return mCloudId;
        } else {
            return null;
        }
    }

    /**
     * Looks the service up once per object and caches it; synchronized so concurrent first calls
     * share one lookup.
     */
    private synchronized MultimediaImageService getMultimediaImageService() {
        if (mService == null) {
            mService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        }
        return mService;
    }

    /**
     * The path is recorded after the call returns, and the new task model replaces any earlier
     * one, so destroy cancels only the newest upload.
     */
    public void uploadImage(String imagePath) {
        mTaskModel = getMultimediaImageService().uploadImage(imagePath, this, "MERCHANTAPP_shopfeed");
        setPhotoPath(imagePath);
    }

    /**
     * Records no path, so retry cannot resend this upload.
     */
    public void uploadImage(byte[] data) {
        mTaskModel = getMultimediaImageService().uploadImage(data, this, "MERCHANTAPP_shopfeed");
    }

    /**
     * Cancels the last upload only when it has a task id; status and cloud id are left unchanged.
     */
    public void destroy() {
        if (mTaskModel != null) {
            String taskId = mTaskModel.getTaskId();
            if (!TextUtils.isEmpty(taskId)) {
                getMultimediaImageService().cancelUp(taskId);
            }
        }
    }

    private void bizError(String message, String error) {
        HashMap<String, String> map = new HashMap<String, String>();
        LoggerFactory.getMonitorLogger().mtBizReport(
                "MTBIZ_SHOPFEED", error, message,
                map);
    }

}
