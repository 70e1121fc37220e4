/* Stand-in for the host image service's load callback. */
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;

public interface APImageDownLoadCallback {
    void onSucc(APImageDownloadRsp rsp);

    void onProcess(String path, int progress);

    void onError(APImageDownloadRsp rsp, Exception error);
}
