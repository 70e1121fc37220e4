/*
 * Result of adding a feed entry: the common result code, description, status and server time, the
 * new feed id, any rejected shop ids, extra info and an error memo.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.response.share;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class FeedAddResponse {
    /** 接口请求的结果码 */
    public String              resultCode;
    /** 接口请求返回的描述信息 */
    public String              resultDesc;

    /** 接口请求的状态 */
    public int                 status          = 0;
    /** 服务端当前时间 */
    public Date                serverTimestamp = null;
    /** 不合法的店铺ID */
    public List<String>        failShopId;
    /** 扩展信息 */
    public Map<String, String> extInfos;

    /** 动态ID */
    public String feedId;

    /** 错误原因描述信息 */
    public String memo;

}
