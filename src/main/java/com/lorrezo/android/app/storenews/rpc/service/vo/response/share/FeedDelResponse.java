/*
 * Result of deleting a feed entry: the common result code, description, status (default 0), server
 * time, a request id, error memo and extra info.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.response.share;

import java.util.Date;
import java.util.Map;

public class FeedDelResponse{
    /** 接口请求的结果码 */
    public String              resultCode;
    /** 接口请求返回的描述信息 */
    public String              resultDesc;

    /** 接口请求的状态 */
    public int                 status          = 0;
    /** 服务端当前时间 */
    public Date                serverTimestamp = null;
    /** 请求ID */
    public String              requestId;
    /** 错误原因描述信息 */
    public String              memo;
    /** 扩展信息 */
    public Map<String, String> extInfos;

}
