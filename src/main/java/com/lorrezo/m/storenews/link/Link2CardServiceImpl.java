/*
 * Implements the link card service by handing each Bundle query to the shared Link2CardManager on
 * a new thread, so the callback runs on that worker thread. The manager is held only between
 * onCreate and onDestroy. Outside that window, or with a null bundle or an empty link, a query is
 * logged and dropped and the callback is never called.
 */
package com.lorrezo.m.storenews.link;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;


/**
 * 链接分析服务实现
 *
 */
public class Link2CardServiceImpl extends Link2CardService {

    public static final String TASK_KEY_QUERY_LINK = "queryLink";
    private Link2CardManager mLink2CardManager;

    private static final String TAG = "Link2CardServiceTAG";

    @Override
    protected void onCreate(Bundle bundle) {
        mLink2CardManager = Link2CardManager.getInstance();
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        mLink2CardManager = null;
    }

    @Override
    public void queryLinkInfo(Bundle queryBundle, final Link2CardQueryCallBack link2CardQueryCallBack) {

        if (mLink2CardManager == null || queryBundle == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "null == mLink2CardManager || null == bundle");
            return;
        }

        final String link = queryBundle.getString(PARAM_KEY_QUERY_LINK);
        final String linkSource = queryBundle.getString(PARAM_KEY_QUERY_LINK_SOURCE);
        final String queryType = queryBundle.getString(PARAM_KEY_QUERY_TYPE);
        final Link2CardInfo nativeCardInfo = (Link2CardInfo) queryBundle.getSerializable(PARAM_KEY_NATIVE_CARDINFO);
        if (TextUtils.isEmpty(link)) {
            LoggerFactory.getTraceLogger().warn(TAG, "TextUtils.isEmpty(link)");
            return;
        }
        // Captured locally so that an onDestroy nulling the field during the query does not affect
        // the running thread.
        final Link2CardManager link2CardManager = mLink2CardManager;
        new Thread(new Runnable() {

            @Override
            public void run() {
                link2CardManager.queryLinkInfo(nativeCardInfo, link, linkSource, queryType, link2CardQueryCallBack);
            }
        }).start();
    }
}
