/*
 * Runs the feed list query for FeedListContainer, forwarding the caller's FeedQueryRequest to
 * ShopShareManagerRpcService.queryFeeds.
 */
package com.lorrezo.android.app.storenews.rpc.storm.schedule;

import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.m.basedatacore.core.schedule.RpcWorker;

public class FeedListQueryRpcWorker extends RpcWorker<ShopShareManagerRpcService, FeedsListResponse> {

    private FeedQueryRequest request;

    public FeedListQueryRpcWorker(FeedQueryRequest request) {
        this.request = request;
    }

    @Override
    public Class<ShopShareManagerRpcService> getGwManager() {
        // Names the RPC interface this worker needs; it matches the type of doRequest's parameter.
        return ShopShareManagerRpcService.class;
    }

    @Override
    public FeedsListResponse doRequest(ShopShareManagerRpcService shopShareManagerRpcService) {
        // The request is sent exactly as given; this worker adds no fields, so the caller must
        // fill it in before building the container.
        return shopShareManagerRpcService.queryFeeds(request);
    }
}
