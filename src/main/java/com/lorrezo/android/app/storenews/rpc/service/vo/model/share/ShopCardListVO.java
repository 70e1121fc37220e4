/*
 * One page of feed entries, with a more-pages flag that defaults to false and a paging index
 * string.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.model.share;

import java.util.List;

public class ShopCardListVO {
    /** 是否有更多 */
    public boolean       hasMore = false;
    /** 店铺feed列表 */
    public List<MappFeed> feedList;
    /** 分页 */
    public String pageInfoIndex;
}
