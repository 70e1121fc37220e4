/*
 * Fetches feed configuration for one bizCode through ShopShareManagerRpcService.queryFeedConfig.
 */
package com.lorrezo.android.app.storenews.rpc.storm.schedule;

import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedConfigRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.m.basedatacore.core.schedule.RpcWorker;

public class QueryDefaultConfigRpcWorker extends RpcWorker<ShopShareManagerRpcService, FeedConfigResponse> {

    /**
     * Public field read when doRequest runs, so a change made to it before the call takes effect.
     */
    public String bizCode;

    public QueryDefaultConfigRpcWorker(String bizCode) {
        this.bizCode = bizCode;
    }

    @Override
    public Class<ShopShareManagerRpcService> getGwManager() {
        // Names the RPC interface this worker needs, matching doRequest's parameter type.
        return ShopShareManagerRpcService.class;
    }

    @Override
    public FeedConfigResponse doRequest(ShopShareManagerRpcService shopShareManagerRpcService) {
        FeedConfigRequest request = new FeedConfigRequest();
        request.bizCode = bizCode;
        return shopShareManagerRpcService.queryFeedConfig(request);
    }
}
