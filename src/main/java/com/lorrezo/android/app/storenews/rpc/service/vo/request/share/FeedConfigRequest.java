/*
 * Asks for the feed configuration of one business code.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.request.share;

public class FeedConfigRequest {
    /**
     * 业务编码
     */
    public String bizCode;
}
