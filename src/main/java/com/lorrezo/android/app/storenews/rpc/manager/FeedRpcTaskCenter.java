/*
 * Builds background jobs that each call one method of the shop-share RPC proxy and return a
 * response of that method's type, never null. A caller takes the singleton from getInstance and
 * asks a factory method for a job wrapping its request; the RPC runs when the job's doAsyncBizJob
 * is invoked. The RPC_*_BIZ codes are what CommonUiCallback switches on to accept each job's
 * response type. The proxy is one static field shared by all jobs and set when the singleton is
 * built. Five of the six jobs report failures through MonitorHelper, and every failure becomes a
 * response whose status is RPC_STATUS_RES_IS_NULL.
 */
package com.lorrezo.android.app.storenews.rpc.manager;

import com.alipay.m.framework.common.asynctask.IAsyncBizJob;
import com.alipay.m.framework.common.asynctask.IJob;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.lorrezo.android.app.storenews.rpc.service.MonitorHelper;
import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.CustomerDiscoverRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedAddRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedConfigRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedDelRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.ShopSelectedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.CustomerDiscoverResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedAddResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedDelResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.ShopInfoResponse;

public class FeedRpcTaskCenter {

    /**
     * tag
     */
    public static final String TAG = "FeedRpcTaskCenter";

    /**
     * RPC调用无结果
     */
    public static final int RPC_STATUS_RES_IS_NULL = -1;
    /**
     * rpc调用失败
     */
    public static final int RPC_STATUS_FAIL = 0;
    /**
     * rpc调用成功
     */
    public static final int RPC_STATUS_SUCCESS = 1;

    /**
     * 添加动态
     */
    public static final int RPC_Add_Feed_BIZ = 0;

    /**
     * 获取动态列表
     */
    public static final int RPC_QEARY_FEEDS_BIZ = 1;

    /**
     * 删除动态
     */
    public static final int RPC_DEL_FEED_BIZ = 2;

    /**
     * 获取动态关联的门店信息
     */
    public static final int RPC_QUERY_FEED_REL_SHOP_BIZ = 3;

    /**
     * 获取动态基础信息
     */
    public static final int RPC_QUERY_FEED_CONFIG = 4;

    /**
     * 获取门店当前所在位置的用户数
     */
    public static final int RPC_NEARBY_DISCOVERY = 5;

    /**
     * The single instance, created on the first getInstance call and then reused.
     */
    private static FeedRpcTaskCenter helper;

    /**
     * The RPC proxy shared by every job. It stays null if the RpcService lookup finds nothing. In
     * that case each job's call throws a NullPointerException, which its generic catch turns into
     * a status -1 response.
     */
    private static ShopShareManagerRpcService shopShareManagerRpcService;

    /**
     * The first call runs the constructor's lookup, so it needs AlipayMerchantApplication's
     * instance and its MicroApplicationContext to exist already.
     */
    public static FeedRpcTaskCenter getInstance() {
        if (helper == null) {
            helper = new FeedRpcTaskCenter();
        }
        return helper;
    }

    /**
     * Finds the platform RpcService and asks it for a proxy implementing
     * ShopShareManagerRpcService. This runs only once, so a failed lookup is never retried later.
     */
    private FeedRpcTaskCenter() {
        RpcService rpcService = AlipayMerchantApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        if (rpcService != null) {
            shopShareManagerRpcService = rpcService.getRpcProxy(ShopShareManagerRpcService.class);
        }
    }

    /**
     * Job for RPC_Add_Feed_BIZ, returning a FeedAddResponse.
     */
    private class AddFeedJob implements IAsyncBizJob{
        final String BIZERROR_NAME = "SHOPFEED_FEEDADD_ADDFEED_FAIL";
        private FeedAddRequest req;

        public AddFeedJob(FeedAddRequest req){
            this.req = req;
        }

        @Override
        public Object doAsyncBizJob(IJob job) {
            LogCatLog.i(TAG, "后台新增动态");
            FeedAddResponse res = null;
            try {
            	// Trims the content in place, so the caller's request object changes too; for
            	// example, "  hi " is sent as "hi". A null request or null content is sent as it
            	// is.
            	if(req != null && req.content != null){
            		req.content = req.content.trim();
            	}
                res = shopShareManagerRpcService.addFeed(req);
                // Any status other than RPC_STATUS_SUCCESS, including RPC_STATUS_FAIL (0), is
                // reported with the server's resultCode and resultDesc, and the response is still
                // returned for the UI to read. A null response makes this read throw, and the
                // generic catch handles it.
                if(res.status != FeedRpcTaskCenter.RPC_STATUS_SUCCESS){
                    MonitorHelper.monitorError(BIZERROR_NAME, res.resultCode + "", res.resultDesc);
                }
            } catch (RpcException e) {
                LogCatLog.e(TAG, "add feed error, RpcException = " + e);
                MonitorHelper.monitorError(BIZERROR_NAME, e.getCode() + "", e.getMsg());
                res = null;
            } catch (Exception e) {
                LogCatLog.e(TAG, "add feed error, exception = " + e);
                MonitorHelper.monitorError(BIZERROR_NAME, "-1","");
                res = null;
            }

            // Every failure path ends here and gets a non-null response with status
            // RPC_STATUS_RES_IS_NULL (-1). Callers can then tell "no response" apart from a
            // server-side failure (0).
            if (res == null) {
                res = new FeedAddResponse();
                res.status = FeedRpcTaskCenter.RPC_STATUS_RES_IS_NULL;
            }
            return res;
        }

    }

    /**
     * Job for RPC_QEARY_FEEDS_BIZ. It handles errors as AddFeedJob does, but sends the request
     * unchanged and returns a FeedsListResponse.
     */
    private class QueryFeedsJob implements IAsyncBizJob{
        final String BIZERROR_NAME = "SHOPFEED_FEEDLIST_QUERY_FAIL";
        private FeedQueryRequest req;

        public QueryFeedsJob(FeedQueryRequest req){
            this.req = req;
        }

        @Override
        public Object doAsyncBizJob(IJob job) {
            LogCatLog.i(TAG, "后台查询动态");
            FeedsListResponse res = null;
            try {
                res = shopShareManagerRpcService.queryFeeds(req);
                if(res.status != FeedRpcTaskCenter.RPC_STATUS_SUCCESS){
                    MonitorHelper.monitorError(BIZERROR_NAME, res.resultCode + "", res.resultDesc);
                }
            } catch (RpcException e) {
                LogCatLog.e(TAG, "query feeds error, RpcException = " + e);
                MonitorHelper.monitorError(BIZERROR_NAME, e.getCode() + "", e.getMsg());
                res = null;
            } catch (Exception e) {
                LogCatLog.e(TAG, "query feeds error, exception = " + e);
                MonitorHelper.monitorError(BIZERROR_NAME, "-1","");
                res = null;
            }

            if (res == null) {
                res = new FeedsListResponse();
                res.status = FeedRpcTaskCenter.RPC_STATUS_RES_IS_NULL;
            }
            return res;
        }

    }

    /**
     * Job for RPC_DEL_FEED_BIZ. Unlike the other jobs, its failure reports also include the
     * request's feedId, so the feed that failed to delete can be identified.
     */
    private class DelFeedsJob implements IAsyncBizJob{
        final String BIZERROR_NAME = "SHOPFEED_FEEDLIST_DELETEFEED_FAIL";
        private FeedDelRequest req;

        public DelFeedsJob(FeedDelRequest req){
            this.req = req;
        }

        @Override
        public Object doAsyncBizJob(IJob job) {
            LogCatLog.i(TAG, "后台删除动态");
            FeedDelResponse res = null;
            try {
                res = shopShareManagerRpcService.delFeed(req);
                if(res.status != FeedRpcTaskCenter.RPC_STATUS_SUCCESS){
                    MonitorHelper.monitorError(BIZERROR_NAME, res.resultCode + "", res.resultDesc, req.feedId);
                }
            } catch (RpcException e) {
                LogCatLog.e(TAG, "delete feed error, exception = " + e);
                MonitorHelper.monitorError(BIZERROR_NAME, e.getCode() + "", e.getMsg(), req.feedId);
                res = null;
            } catch (Exception e) {
                LogCatLog.e(TAG, "delete feed error, exception = " + e);
                MonitorHelper.monitorError(BIZERROR_NAME, "-1","", req.feedId);
                res = null;
            }

            if (res == null) {
                res = new FeedDelResponse();
                res.status = FeedRpcTaskCenter.RPC_STATUS_RES_IS_NULL;
            }
            return res;
        }

    }

    /**
     * Job for RPC_QUERY_FEED_REL_SHOP_BIZ. It has no error name and reports nothing to
     * MonitorHelper, whether the call throws or the server returns a non-success status. Its
     * failures appear only in the log and in the status field.
     */
    private class QueryFeedRelatedShopJob implements IAsyncBizJob{
        private ShopSelectedQueryRequest req;

        public QueryFeedRelatedShopJob(ShopSelectedQueryRequest req){
            this.req = req;
        }

        @Override
        public Object doAsyncBizJob(IJob job) {
            LogCatLog.i(TAG, "后台查询该feed对应的门店列表");
            ShopInfoResponse res = null;
            try {
                // A null response from the proxy is not read here, so it reaches the fallback
                // below without throwing.
                res = shopShareManagerRpcService.queryFeedRelatedShop(req);
            } catch (Exception e) {
                LogCatLog.e(TAG, "query Feed RelatedShop feed error, exception = " + e);
                res = null;
            }

            if (res == null) {
                res = new ShopInfoResponse();
                res.status = FeedRpcTaskCenter.RPC_STATUS_RES_IS_NULL;
            }
            return res;
        }

    }

    /**
     * Job for RPC_QUERY_FEED_CONFIG, returning a FeedConfigResponse with the same three failure
     * paths as AddFeedJob.
     */
    private class QueryFeedConfigJob implements IAsyncBizJob{
        final String BIZERROR_NAME = "SHOPFEED_FEEDADD_QUERYCONFIG_FAIL";
        private FeedConfigRequest req;

        public QueryFeedConfigJob(FeedConfigRequest req){
            this.req = req;
        }

        @Override
        public Object doAsyncBizJob(IJob job) {
            LogCatLog.i(TAG, "后台查询该用户店铺动态基础信息");
            FeedConfigResponse res = null;
            try {
                res = shopShareManagerRpcService.queryFeedConfig(req);
                if(res.status != FeedRpcTaskCenter.RPC_STATUS_SUCCESS){
                    MonitorHelper.monitorError(BIZERROR_NAME, res.resultCode + "", res.resultDesc);
                }
            } catch (RpcException e) {
                LogCatLog.e(TAG, "query Feed queryFeedConfig error, exception = " + e);
                MonitorHelper.monitorError(BIZERROR_NAME, e.getCode() + "", e.getMsg());
                res = null;
            } catch (Exception e) {
                LogCatLog.e(TAG, "query Feed queryFeedConfig error, exception = " + e);
                MonitorHelper.monitorError(BIZERROR_NAME, "-1","");
                res = null;
            }

            if (res == null) {
                res = new FeedConfigResponse();
                res.status = FeedRpcTaskCenter.RPC_STATUS_RES_IS_NULL;
            }
            return res;
        }

    }
    
    //获取门店当前所在位置的用户数
    private class NearbyCustomerDiscoveryJob implements IAsyncBizJob{
        /**
         * Name under which this job's server-status, RpcException and other failures are all
         * reported.
         */
        final String BIZERROR_NAME = "SHOPFEED_NEARBYCUSTOMERDISCOVERY_FAIL";
        private CustomerDiscoverRequest req;

        public NearbyCustomerDiscoveryJob(CustomerDiscoverRequest req){
            this.req = req;
        }

        @Override
        public Object doAsyncBizJob(IJob job) {
            LogCatLog.i(TAG, "后台查询该用户店当前所在位置的用户数");
            CustomerDiscoverResponse res = null;
            try {
                // The request is passed through unchanged, and a null return is handled by the
                // generic catch, as in the other jobs.
                res = shopShareManagerRpcService.nearbyCustomerDiscovery(req);
                if(res.status != FeedRpcTaskCenter.RPC_STATUS_SUCCESS){
                    MonitorHelper.monitorError(BIZERROR_NAME, res.resultCode + "", res.resultDesc);
                }
            } catch (RpcException e) {
                LogCatLog.e(TAG, "query Feed nearbyCustomerDiscovery error, exception = " + e);
                MonitorHelper.monitorError(BIZERROR_NAME, e.getCode() + "", e.getMsg());
                res = null;
            } catch (Exception e) {
                LogCatLog.e(TAG, "query Feed nearbyCustomerDiscovery error, exception = " + e);
                MonitorHelper.monitorError(BIZERROR_NAME, "-1","");
                res = null;
            }

            if (res == null) {
                res = new CustomerDiscoverResponse();
                res.status = FeedRpcTaskCenter.RPC_STATUS_RES_IS_NULL;
            }
            return res;
        }

    }

    /**
     * Each factory method only wraps the request in a new job and makes no RPC. The job keeps the
     * caller's request object and reads it only when doAsyncBizJob runs.
     */
    public AddFeedJob addFeed(FeedAddRequest req){
        return new AddFeedJob(req);
    }

    public QueryFeedsJob queryFeeds(FeedQueryRequest req){
        return new QueryFeedsJob(req);
    }

    public DelFeedsJob deleteFeed(FeedDelRequest req){
        return new DelFeedsJob(req);
    }

    public QueryFeedRelatedShopJob queryFeedRelatedShop(ShopSelectedQueryRequest req){
        return new QueryFeedRelatedShopJob(req);
    }

    public QueryFeedConfigJob queryFeedConfig(FeedConfigRequest req){
        return new QueryFeedConfigJob(req);
    }
    
    /**
     * The CustomerDiscoverResponse from this job reaches a CommonUiCallback only if that callback
     * was built with RPC_NEARBY_DISCOVERY.
     */
    public NearbyCustomerDiscoveryJob nearbyCustomerDiscovery(CustomerDiscoverRequest req){
        return new NearbyCustomerDiscoveryJob(req);
    }
}
