/*
 * Pairs the feed list page's view and presenter. The view takes its presenter through BaseView,
 * receives a FeedsListResponse for a fresh, cached or failed load, and switches among sub-shop
 * error, global error and normal page states. The presenter adds a user info load to
 * BasePresenter.
 */
package com.lorrezo.m.storenews.contact;

import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.m.storenews.presenter.BasePresenter;

/**
 * <p>Feedlist列表页的MVP架构接口</p>
 *
 */
public interface FeedListContract {

    interface View extends BaseView<Presenter>{

        /**
         * FeedList数据获取成功的回调
         */
        void FeedListLoadSuccessHandler(FeedsListResponse response);

        /**
         * FeedList数据获取缓存数据的回调
         */
        void FeedListCachedHandler(FeedsListResponse response);

        /**
         * 如果FeedList数据获取异常，使用此方法显示异常页面
         */
        void FeedListLoadFailHandler(FeedsListResponse response);

        /**
         * 展示子商户返回异常页面
         *
         */
        void showSubShopErrorView();

        /**
         * 展示全局异常页面
         */
        void showGlobalErrorView();

        /**
         * 展示列表页正常页面
         */
        void showNormalView();
    }

    interface Presenter extends BasePresenter {

        /**
         * 加载请求用户信息
         */
        void loadUserInfo();

    }
}
