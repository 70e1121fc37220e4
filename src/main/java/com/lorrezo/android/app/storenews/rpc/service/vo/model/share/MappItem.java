/*
 * Names a product by its id when a feed entry is added.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.model.share;

public class MappItem {
    /** 商品id **/
    public String itemId;
}
