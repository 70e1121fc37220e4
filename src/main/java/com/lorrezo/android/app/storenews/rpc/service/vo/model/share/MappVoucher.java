/*
 * Voucher definition sent with a new feed entry: name, description, start and end dates, maximum
 * issue count and valid days. Both counts default to 0.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.model.share;

import java.util.Date;

public class MappVoucher {
    /** 营销名称，如：50元代金券 */
    public String name;
    /** 营销描述，如：使用规则 */
    public String desc;
    /** 有效开始日期 */
    public Date   start;
    /** 有效结束日期 */
    public Date   end;
    /** 最大发放数 */
    public int    limit      = 0;
    /** 有效天数 */
    public int    validDays  = 0;

}
