/*
 * Wraps a single feed deletion as an AbsRpcContainer. createRequestWrapper hands the feed and
 * position to FeedDeleteRpcWorker, and convertCargo passes the call result through unchanged.
 * After a network response, onInterceptNetworkResponse rewrites the JSON list that
 * FeedListContainer keeps under generateCacheKey(), so a later cached read of that list no longer
 * shows the deleted feed. The deletion itself never reads a cache, and each of the three
 * onIntercept hooks returns false.
 */
package com.lorrezo.android.app.storenews.rpc.storm.container;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.m.common.util.StringUtil;
import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedDelResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.android.app.storenews.rpc.storm.schedule.FeedDeleteRpcWorker;
import com.lorrezo.m.basedatacore.core.schedule.RpcWorker;
import com.lorrezo.m.basedatacore.core.storm.container.AbsRpcContainer;
import com.lorrezo.m.basedatacore.core.storm.exception.ContainerException;
import com.lorrezo.m.basedatacore.data.DataManager;

/**
 * Deletes one feed over RPC and, for positions below 10, also removes it from the list stored
 * under FeedListContainer's cache key.
 */
public class FeedDeleteContainer extends AbsRpcContainer<ShopShareManagerRpcService, FeedDelResponse, FeedDelResponse> {

    private MappFeed feed;
    /**
     * Position supplied by the caller; in this class it is only compared with 10 to decide whether
     * the cached list is edited.
     */
    private int position;

    public FeedDeleteContainer(MappFeed feed , int position) {
        this.feed = feed;
        this.position = position;
    }

    @Override
    protected RpcWorker<ShopShareManagerRpcService, FeedDelResponse> createRequestWrapper() {
        return new FeedDeleteRpcWorker(feed , position);
    }

    @Override
    protected FeedDelResponse convertCargo(FeedDelResponse feedDelResponse) {
        return feedDelResponse;
    }

    @Override
    protected FeedDelResponse doInternalCache() {
        // A deletion has no cached result to offer, so nothing is returned from cache.
        return null;
    }

    @Override
    protected boolean onInterceptCacheResponse(FeedDelResponse cargo) {
        return false;
    }

    @Override
    protected boolean onInterceptNetworkResponse(FeedDelResponse feedDelResponse) {
        //若数据产生变化，马上更新data里面的内容
        if (position < 10 ){
            // Reads the same entry FeedListContainer writes, so both classes must keep building
            // the key through generateCacheKey() and passing the same boolean flag.
            String str = DataManager.getInstance().get(FeedListContainer.generateCacheKey() ,true);
            FeedsListResponse response = JSON.parseObject(str, new TypeReference<FeedsListResponse>() {});
            if(response != null && response.shopCardListVO != null && response.shopCardListVO.feedList != null ){
                for(int i = 0;i <response.shopCardListVO.feedList.size(); i++){
                    // Entries are matched by feedId through StringUtil.equals, not by the position
                    // field, so the match does not depend on where the feed sits in the cached
                    // list.
                    if(StringUtil.equals(response.shopCardListVO.feedList.get(i).feedId , feed.feedId)){
                        response.shopCardListVO.feedList.remove(i);
                    }
                }
            }
            // Writes the edited list back under the same key, replacing the old entry, so the next
            // FeedListContainer cache read returns it.
            DataManager.getInstance().put(FeedListContainer.generateCacheKey(), JSON.toJSONString(response) ,true);
        }
        return false;
    }

    @Override
    protected boolean onInterceptError(ContainerException e) {
        return false;
    }
}
