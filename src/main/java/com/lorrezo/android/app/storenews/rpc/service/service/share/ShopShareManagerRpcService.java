package com.lorrezo.android.app.storenews.rpc.service.service.share;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.CustomerDiscoverRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedAddRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedConfigRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedDelRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedGoodsListRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.LinkCardReq;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.ShopSelectedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.CustomerDiscoverResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedAddResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedDelResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedGoodsListResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.LinkCardResult;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.ShopInfoResponse;

/**
 * 店铺动态相关服务
 */
public interface ShopShareManagerRpcService {
    /**
     * 添加店铺动态
     *
     * @param request
     *            请求
     * @return FeedAddResponse
     */
    @OperationType("alipay.mappprod.share.shopFeedAdd")
    @SignCheck
    @CheckLogin
    public FeedAddResponse addFeed(FeedAddRequest request);

    /**
     * 删除店铺动态
     *
     * @param request
     *            请求
     * @return FeedDelResponse
     */
    @OperationType("alipay.mappprod.share.shopFeedDel")
    @SignCheck
    @CheckLogin
    public FeedDelResponse delFeed(FeedDelRequest request);

    /**
     * 查询店铺动态
     *
     * @param request
     *            请求
     * @return FeedsListResponse
     */
    @OperationType("alipay.mappprod.share.shopFeedQuery")
    @SignCheck
    @CheckLogin
    public FeedsListResponse queryFeeds(FeedQueryRequest request);

    /**
     * 发现附近顾客
     */
    @OperationType("alipay.mappprod.share.nearbyCustomerDiscovery")
    @SignCheck
    @CheckLogin
    public CustomerDiscoverResponse nearbyCustomerDiscovery(CustomerDiscoverRequest request);

    /**
     * 查询店铺动态配置
     *
     * @param request
     *            请求
     * @return FeedConfigResponse
     */
    @OperationType("alipay.mappprod.share.feedConfigQuery")
    @SignCheck
    @CheckLogin
    public FeedConfigResponse queryFeedConfig(FeedConfigRequest request);

    /**
     * 查询相关店铺
     *
     * @param request
     *            请求
     * @return ShopInfoResponse
     */
    @OperationType("alipay.mappprod.share.feedRelatedShopQuery")
    @SignCheck
    @CheckLogin
    public ShopInfoResponse queryFeedRelatedShop(ShopSelectedQueryRequest request);

    /**
     * 查询口碑商品
     *
     * @param request
     *            请求
     * @return FeedGoodsListResponse
     */
    @OperationType("alipay.mappprod.share.feedGoodlistQuery")
    @SignCheck
    @CheckLogin
    public FeedGoodsListResponse queryFeedGoodslist(FeedGoodsListRequest request);

    /**
     * 获取分享连接卡片
     *
     * @param request
     *            请求
     * @return LinkCardResult
     */
    @OperationType("alipay.mobilechat.queryLinkCard")
    @SignCheck
    @CheckLogin
    public LinkCardResult queryLinkCard(LinkCardReq request);
}
