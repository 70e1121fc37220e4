/*
 * Performs the feed deletion call on ShopShareManagerRpcService on behalf of FeedDeleteContainer,
 * turning the given MappFeed into a FeedDelRequest.
 */
package com.lorrezo.android.app.storenews.rpc.storm.schedule;

import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedDelRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedDelResponse;
import com.lorrezo.m.basedatacore.core.schedule.RpcWorker;

public class FeedDeleteRpcWorker extends RpcWorker<ShopShareManagerRpcService, FeedDelResponse> {

    private MappFeed feed;
    private int position;

    public FeedDeleteRpcWorker(MappFeed feed , int position) {
        this.feed = feed;
        this.position = position;
    }

    @Override
    public Class<ShopShareManagerRpcService> getGwManager() {
        // Names the RPC interface this worker needs; it matches the service type that doRequest
        // receives.
        return ShopShareManagerRpcService.class;
    }

    @Override
    public FeedDelResponse doRequest(ShopShareManagerRpcService shopShareManagerRpcService) {
        // A new request is built on each call, and only the feed's feedId goes into it.
        FeedDelRequest request = new FeedDelRequest();
        request.feedId = feed.feedId;
        return shopShareManagerRpcService.delFeed(request);
    }
}
