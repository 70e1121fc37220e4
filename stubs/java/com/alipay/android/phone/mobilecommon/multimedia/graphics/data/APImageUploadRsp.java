/* Stand-in for the host image service's upload result: the task (with its cloud id) and a result message. */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

public class APImageUploadRsp {
    private final APMultimediaTaskModel taskStatus;
    private final APImageRetMsg retmsg;

    public APImageUploadRsp(APMultimediaTaskModel taskStatus, APImageRetMsg retmsg) {
        this.taskStatus = taskStatus;
        this.retmsg = retmsg;
    }

    public APMultimediaTaskModel getTaskStatus() {
        return taskStatus;
    }

    public APImageRetMsg getRetmsg() {
        return retmsg;
    }
}
