/*
 * Looks up the shops related to one feed, wrapping the feedId in a ShopSelectedQueryRequest for
 * ShopShareManagerRpcService.queryFeedRelatedShop.
 */
package com.lorrezo.android.app.storenews.rpc.storm.schedule;

import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.ShopSelectedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.ShopInfoResponse;
import com.lorrezo.m.basedatacore.core.schedule.RpcWorker;

public class QueryFeedRelShopRpcWorker extends RpcWorker<ShopShareManagerRpcService, ShopInfoResponse> {

    /**
     * Public field read when doRequest runs; it is the only value sent with the query.
     */
    public String feedId;

    public QueryFeedRelShopRpcWorker(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public Class<ShopShareManagerRpcService> getGwManager() {
        return ShopShareManagerRpcService.class;
    }

    @Override
    public ShopInfoResponse doRequest(ShopShareManagerRpcService shopShareManagerRpcService) {
        // A new request object is built on every call, so repeated calls do not share state.
        ShopSelectedQueryRequest shopSelectedQueryRequest = new ShopSelectedQueryRequest();
        shopSelectedQueryRequest.feedId = this.feedId;
        return shopShareManagerRpcService.queryFeedRelatedShop(shopSelectedQueryRequest);
    }
}
