/*
 * Declares the link card service as a framework ExternalService. Callers pass the link, its
 * source, a query type and an optional natively scraped Link2CardInfo in a Bundle under the
 * PARAM_KEY constants, and get the card back through Link2CardQueryCallBack. Its lifecycle hooks
 * do nothing here.
 */
package com.lorrezo.m.storenews.link;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * 链接富文本卡片解析服务
 *
 */
public abstract class Link2CardService extends ExternalService {

    /**
     * Link2CardServiceImpl needs this key to hold a non-empty string, else the query is dropped
     * without a callback.
     */
    public static final String PARAM_KEY_QUERY_LINK = "queryLink"; // 需要查询的链接地址
    public static final String PARAM_KEY_QUERY_LINK_SOURCE = "linkSource";
    public static final String PARAM_KEY_QUERY_TYPE = "queryType";
    public static final String PARAM_KEY_NATIVE_CARDINFO = "nativeCardInfo"; // native 抓取到的内容

    /**
     * 查询链接信息 ,支持传入nativeCardInfo来优化返回数据
     *
     * @param queryBundle 查询参数,见PARAM_KEY_QUERY_* 常量
     * @param callBack 回调数据结构
     */
    public abstract void queryLinkInfo(Bundle queryBundle, Link2CardQueryCallBack callBack);

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    /**
     * 查询链接的结果回调
     *
     */
    public interface Link2CardQueryCallBack {

        /**
         * 查询结果返回
         */
        void onQueryLinkResult(Link2CardInfo linkInfo);
    }
}
