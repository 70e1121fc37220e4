/*
 * One page of goods with the common result fields, the page index, a long total count and a
 * more-pages flag. Unlike the other fields, the goods list is private and is reached only through
 * its getter and setter.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.response.share;

import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ItemVOEx;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class FeedGoodsListResponse {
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
     * Null until setGoodslist is called, so readers must check for null before iterating.
     */
    private List<ItemVOEx>        goodslist;
    /** 当前页面 */
    public int                 pageIndex       = 0;
    /** 总数 */
    public long totalSize = 0;
    /** 是否有下一页 */
    public boolean             hasMore         = false;

    /**
     * Returns the stored list reference itself, so changes made by the caller alter this response.
     */
    public List<ItemVOEx> getGoodslist() {
        return goodslist;
    }

    /**
     * Keeps the given reference rather than a copy; later changes to that list show through here.
     */
    public void setGoodslist(List<ItemVOEx> goodslist) {
        this.goodslist = goodslist;
    }
}
