/*
 * Paging parameters for a feed query: a page size that defaults to 10, and a page index string.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.model.comment;

public class ClientPageInfo {
    /** 页大小 建议10 */
    public int    pageSize  = 10;
    /** 页索引 */
    public String index;
}
