package com.lorrezo.android.app.storenews.rpc.service.vo.request.share;

/**
 * Asks for the shops linked to one feed.
 */
public class ShopSelectedQueryRequest {
    public String feedId;
}
