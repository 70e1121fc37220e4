/*
 * Request body for adding a shop feed entry. It holds a type string, an optional product or
 * voucher, text content, picture list, related shop ids, a request id and free-form extra options.
 * The lists and the map stay null unless the caller sets them.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.request.share;

import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappItem;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappVoucher;

import java.util.List;
import java.util.Map;

public class FeedAddRequest {
    /** 添加店铺动态类型 */
    public String               itemType;
    /** ItemVO */
    public MappItem             item;
    /** 营销VoucherVO */
    public MappVoucher          voucher;
    /** 内容 */
    public String               content;

    public List<String>         picList;

    /** 关联店铺ID */
    public List<String>         shopList;

    public String               reqId;

    /** 扩展信息 */
    public Map<String, String>  option;
}
