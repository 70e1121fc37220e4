/*
 * Asks for one feed entry, named by its feed id, to be deleted.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.request.share;

public class FeedDelRequest {
    /** 店铺动态feedid */
    public String feedId;
}
