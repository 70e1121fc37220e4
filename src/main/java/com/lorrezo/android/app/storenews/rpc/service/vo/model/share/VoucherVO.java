/*
 * Serializable voucher shown in a feed entry: id, subject, description, partner id, status, and a
 * sold count that defaults to 0.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.model.share;

import java.io.Serializable;

public class VoucherVO implements Serializable {
    /** 营销活动ID */
    public String voucherId;
    /** 营销名称，如：50元代金券 */
    public String subject;
    /** 营销描述，如：使用规则 */
    public String desc;
    /** 口碑营销品PartnerID */
    public String partnerId;
    /** 已售数量 */
    public int    soldNums = 0;
    /** 营销状态 */
    public String status;
}
