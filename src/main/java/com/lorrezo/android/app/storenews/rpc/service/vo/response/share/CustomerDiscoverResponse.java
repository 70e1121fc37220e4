/*
 * Result of nearby-customer discovery. It carries the common result code, description, status
 * (default 0), server time, error memo and extra info. It also holds the customer count, search
 * distance and tip text, with both numbers held as strings.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.response.share;

import java.util.Date;
import java.util.Map;

public class CustomerDiscoverResponse {

    /** 接口请求的结果码 */
    public String              resultCode;
    /** 接口请求返回的描述信息 */
    public String              resultDesc;

    /** 接口请求的状态 */
    public int                 status          = 0;
    /** 服务端当前时间 */
    public Date                serverTimestamp = null;
    /** 错误原因描述信息 */
    public String              memo;

    public Map<String, String> extInfos;
    /** 顾客人数 */
    public String customerNum;
    /** 搜索距离 */
    public String distance;
    /** 播放广告语 */
    public String             tip;

}
