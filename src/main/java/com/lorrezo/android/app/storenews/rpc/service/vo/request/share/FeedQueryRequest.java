/*
 * Asks for the feed entries of the listed shops, paged by a ClientPageInfo whose own page size
 * defaults to 10.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.request.share;

import com.lorrezo.android.app.storenews.rpc.service.vo.model.comment.ClientPageInfo;

import java.util.List;

public class FeedQueryRequest {
    /** 店铺IdList */
    public List<String>    shopIds;
    /** 分页参数 */
    public ClientPageInfo    pageInfo;
}
