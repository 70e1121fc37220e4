package com.lorrezo.android.app.storenews.rpc.service.vo.model.share;

import java.util.List;

/**
 * One feed entry as returned in a list.
 */
public class MappFeed {
    /** ItemVO */
    public ItemVO      itemVO;
    /** feedID */
    public String      feedId;
    /** 内容 */
    public String      content;

    public List<String> picList;

    /**
     * timestamp and actionMask are boxed, so they may be null and must be checked before unboxing.
     */
    public List<String> shopList; // 店铺列表
    public String      shopName; // 店铺名称
    public Long        timestamp; // 时间戳
    public Integer     actionMask; // 操作按钮

    /** 资源审核状态 */
    public String      status;

    public String userName;

    public String roleName;

    /**
     * The reply, like and view counts are text, not numbers.
     */
    public String replyCount;

    public String likeCount;

    public String pvCount;

    public String itemType;
    public String shopCount;
    /** voucher */
    public VoucherVO  voucherVO;
}
