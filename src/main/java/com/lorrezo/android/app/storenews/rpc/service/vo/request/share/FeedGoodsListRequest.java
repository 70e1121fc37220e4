/*
 * Paging request for goods; page size and page index both default to 0.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.request.share;

public class FeedGoodsListRequest {
    /** 请求多少个条目 */
    public int pageSize  = 0;
    /** 请求第几页的条目内容 */
    public int pageIndex = 0;
}
