/* Stand-in for the host image service's load result: the asked path and its result message. */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class APImageDownloadRsp {
    private final String sourcePath;
    private final APImageRetMsg retmsg;

    public APImageDownloadRsp(String sourcePath, APImageRetMsg retmsg) {
        this.sourcePath = sourcePath;
        this.retmsg = retmsg;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public APImageRetMsg getRetmsg() {
        return retmsg;
    }
}
