/*
 * Related shops for one feed entry: the common result fields plus a list of minimal shop records.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.response.share;

import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.TinyShopInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShopInfoResponse {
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
    /** 扩展信息 */
    public Map<String, String> extInfos;

    /**
     * Despite its name, this holds TinyShopInfo records with names and cities, not bare id
     * strings.
     */
    public List<TinyShopInfo>  shopIds;
}
