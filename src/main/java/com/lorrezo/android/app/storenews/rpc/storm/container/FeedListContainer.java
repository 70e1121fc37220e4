/*
 * Fetches the feed list over RPC through FeedListQueryRpcWorker. When built with needHandlerCached
 * set to true, it also keeps a per-user JSON copy of the list in DataManager. doInternalCache
 * reads that copy, and onInterceptNetworkResponse overwrites it with each network result, both
 * under generateCacheKey(). FeedDeleteContainer edits the same entry after a deletion, so the key
 * format and the FeedsListResponse shape are shared by the two classes.
 */
package com.lorrezo.android.app.storenews.rpc.storm.container;

import com.alibaba.fastjson.TypeReference;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.android.app.storenews.rpc.storm.schedule.FeedListQueryRpcWorker;
import com.lorrezo.android.bizcommon.basedatamng.service.GlobalCommonDataService;
import com.lorrezo.m.basedatacore.core.schedule.RpcWorker;
import com.lorrezo.m.basedatacore.core.storm.container.AbsRpcContainer;
import com.lorrezo.m.basedatacore.core.storm.exception.ContainerException;
import com.lorrezo.m.basedatacore.data.DataManager;
import com.lorrezo.m.basedatacore.utils.MicroServiceUtil;

public class FeedListContainer extends AbsRpcContainer<ShopShareManagerRpcService, FeedsListResponse, FeedsListResponse> {
    private FeedQueryRequest request;
    /**
     * When false, the cache is neither read nor written: doInternalCache returns null and network
     * results are not stored.
     */
    private boolean needHandlerCached = false;
    /**
     * Former key of the cached list; the list is cached under generateCacheKey().
     */
    public static final String FEED_LIST_FROM_LOCAL = "FEED_LIST_FROM_LOCAL";
    /**
     * @param needHandlerCached 是否需要对cache进行处理
     */
    public FeedListContainer(FeedQueryRequest request,boolean needHandlerCached) {
        this.request = request;
        this.needHandlerCached = needHandlerCached;
    }

    @Override
    protected RpcWorker<ShopShareManagerRpcService, FeedsListResponse> createRequestWrapper() {
        return new FeedListQueryRpcWorker(request);
    }

    @Override
    protected FeedsListResponse convertCargo(FeedsListResponse feedsListResponse) {
        return feedsListResponse;
    }

    @Override
    protected FeedsListResponse doInternalCache() {
        FeedsListResponse feedsListResponse = null;
        try {
            // Callers that only want fresh data skip the stored copy entirely.
            if (!needHandlerCached) {
                return null;
            }
            // Parses the stored text into a FeedsListResponse with fastjson; a parse that throws
            // is caught below and ends as null.
            feedsListResponse= com.alibaba.fastjson.JSON.parseObject(DataManager.getInstance().get(generateCacheKey() ,true), new TypeReference<FeedsListResponse>() {});
        } catch (Exception exception) {
            // A failed read is logged and treated as a cache miss instead of being propagated to
            // the caller.
            LogCatLog.e("FeedListContainer","获取缓存失败："+exception.toString());
            feedsListResponse = null;
        }
        return feedsListResponse;
    }

    /**
     * Builds the cache key from the current user id, e.g. "123" gives "123_feedlist_cached".
     * FeedDeleteContainer removes deleted feeds from the entry under this key.
     */
    static String generateCacheKey(){

        // The service can be absent; then no user id is prepended and the key is just
        // "_feedlist_cached".
        GlobalCommonDataService globalCommonDataService = MicroServiceUtil.getExtServiceByInterface(GlobalCommonDataService.class);
        // 每个商家都要有自己缓存
        String cacheKey =  "";
        if (globalCommonDataService != null){
            cacheKey += globalCommonDataService.getCurrentUserIdentifyId();
        }
        cacheKey += "_feedlist_cached";
        return cacheKey;
    }


    @Override
    protected boolean onInterceptCacheResponse(FeedsListResponse cargo) {
        return false;
    }

    @Override
    protected boolean onInterceptNetworkResponse(FeedsListResponse feedsListResponse) {
        if (needHandlerCached) {
            // Stores the whole network response as JSON, replacing any previous entry, with the
            // same boolean flag used on read and in FeedDeleteContainer.
            DataManager.getInstance().put(generateCacheKey(), com.alibaba.fastjson.JSON.toJSONString(feedsListResponse) ,true);
        }
        return false;
    }

    @Override
    protected boolean onInterceptError(ContainerException e) {
        return false;
    }
}
