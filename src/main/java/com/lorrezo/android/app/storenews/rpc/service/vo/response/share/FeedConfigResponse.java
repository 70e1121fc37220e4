/*
 * Serializable feed configuration. Besides the common result fields, it gives the voucher name
 * length, voucher count and valid days, voucher and item permission flags, a shop validity flag
 * and a daily cap on feed entries. Numeric limits default to 0 and flags to false, so any field
 * missing from a response reads as 0 or false.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.response.share;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class FeedConfigResponse implements Serializable {
    /** 接口请求的结果码 */
    public String              resultCode;
    /** 接口请求返回的描述信息 */
    public String              resultDesc;

    /** 接口请求的状态 */
    public int                 status            = 0;
    /** 服务端当前时间 */
    public Date                serverTimestamp   = null;
    /** 错误原因描述信息 */
    public String              memo;
    /** 扩展信息 */
    public Map<String, String> extInfos;

    /** 营销名称最大长度 */
    public int                 voucherNameLength = 0;
    /** 最大营销数量 */
    public int                 voucherLimit      = 0;
    /** 营销有效天数 */
    public int                 voucherValidDays  = 0;
    /** 是否有营销权益 */
    public boolean             voucherAuth       = false;
    /** 是否有商品权益 */
    public boolean             itemAuth          = false;
    public boolean             validFeedShop     = false;
    /** 每日最大动态数 */
    public int                 maxFeedNumPerDay  = 0;
}
