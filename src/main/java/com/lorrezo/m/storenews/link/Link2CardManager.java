/*
 * Turns a URL into a link card by calling the share RPC service synchronously, so queryLinkInfo
 * blocks and is run off the caller's thread by Link2CardServiceImpl. queryLinkInfo asks
 * queryLinkInfoFromServer for the card and builds a bare one if that yields nothing. It then
 * derives hasData, attaches a jump scheme built from the link and the query time, and hands the
 * result to the callback. One shared instance keeps the RPC proxy after its first lookup.
 */
package com.lorrezo.m.storenews.link;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.RpcService;
import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.LinkCardReq;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.LinkCardResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <p>生活号消息文案卡片相关
 *
 */
public class Link2CardManager {

    /**
     * log 标签
     */
    private static final String TAG = "Link2CardServiceTAG";

    /* 内部服务 & 对象 */
    private static Link2CardManager mInstance;
    /**
     * Looked up lazily on the first server query and reused afterwards.
     */
    private ShopShareManagerRpcService mChatLinkCardRpcService;

    private Link2CardManager() {
    }

    /**
     * 单例模式
     */
    public static synchronized Link2CardManager getInstance() {
        // The method is synchronized, so concurrent first callers all get the same instance.
        if (mInstance == null) {
            mInstance = new Link2CardManager();
        }
        return mInstance;
    }

    /**
     * 查询链接，如需准确性传递native 抓取的title/dec/image至服务端
     *
     * @param nativeCardInfo native 抓取的title/desc/image ,组装成templateData传递给server
     * @param link 准备处理的是个URL，外层应该进行URL 格式判断
     * @param queryType 查询类型
     */
    public void queryLinkInfo(Link2CardInfo nativeCardInfo, String link, String linkSource, String queryType, Link2CardService.Link2CardQueryCallBack callBack) {

        long queryStartTime = System.currentTimeMillis();
        // Blocks for the RPC round trip; yields null on an RPC exception, a null result or a
        // result code it does not accept.
        Link2CardInfo linkInfo = queryLinkInfoFromServer(nativeCardInfo, link); // 从server 拿链接

        // With no callback the server query still runs but its result is discarded.
        if (callBack != null) {
            // hasData follows the server's verdict: a null result becomes a bare card holding only
            // the link, and a card with linkAvailable false is kept but marked as having no data.
            if (linkInfo == null) {
                linkInfo = new Link2CardInfo();
                linkInfo.link = link;
                linkInfo.hasData = false;
            } else if (linkInfo.linkAvailable) {
                linkInfo.hasData = true;
            } else {
                linkInfo.hasData = false;
            }

            /* 拼接跳转scheme */
            String backString = null;
            try {
                String url = wrapHttpHeader(link);
                backString = URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
            linkInfo.scheme = "alipays://platformapi/startapp?appId=20000067&url=" + backString;

            long queryFinishTime = System.currentTimeMillis();
            // Covers the whole server round trip plus scheme building, in milliseconds.
            linkInfo.queryCostTimes = (queryFinishTime - queryStartTime);
            /* 来源标记 */
            linkInfo.linkSource = linkSource;

            callBack.onQueryLinkResult(linkInfo);
        }
    }

    /**
     * 从服务器端查询link并返回
     *
     * @param nativeCardInfo native 端抓取的网页内容
     */
    private Link2CardInfo queryLinkInfoFromServer(Link2CardInfo nativeCardInfo, String link) {

        if (mChatLinkCardRpcService == null) {
            mChatLinkCardRpcService = ((RpcService) AlipayMerchantApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(ShopShareManagerRpcService.class);
        }

        LinkCardReq req = new LinkCardReq();
        req.link = link;
        // Without a native card the request carries only the link and templateData stays unset.
        if (nativeCardInfo != null) { // native 已经抓取到信息，上报到服务端
            JSONObject templateDataJson = new JSONObject();
            templateDataJson.put("title", nativeCardInfo.title);
            templateDataJson.put("desc", nativeCardInfo.desc);
            templateDataJson.put("image", nativeCardInfo.image);

            req.templateData = templateDataJson.toString();
            LoggerFactory.getTraceLogger().warn(TAG, "native 有抓取的结果，上报..");
        }

        Link2CardInfo linkResultBack = null;

        LinkCardResult linkCardResult = null;
        try {
            linkCardResult = mChatLinkCardRpcService.queryLinkCard(req);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "查询 queryLinkInfoFromServer RPC异常");
            return null;
        }

        // Only result codes 100, 7101 and 7102 produce a card; any other code or a null result
        // leaves the return value null.
        if (linkCardResult == null || !(linkCardResult.resultCode == 100 || linkCardResult.resultCode == 7101 || linkCardResult.resultCode == 7102)) { // 100:成功
            LoggerFactory.getTraceLogger().warn(TAG, "linkCardResult == null || linkCardResult.resultCode != 100");
        } else {
            linkResultBack = new Link2CardInfo();
            // 7101 and 7102 still return a card, with any template data filled in, but marked
            // unavailable; only 100 marks it available.
            if (linkCardResult.resultCode == 7101 || linkCardResult.resultCode == 7102) {
                linkResultBack.linkAvailable = false;
            } else {
                linkResultBack.linkAvailable = true;
            }
            linkResultBack.link = link;
            linkResultBack.time = System.currentTimeMillis();
            linkResultBack.templateCode = linkCardResult.templateCode;
            String json = linkCardResult.templateData;
            // title, desc and image stay null when the server sends no template data, and a key
            // missing from the JSON also gives null.
            if (!TextUtils.isEmpty(json)) {
                JSONObject templateJson = JSON.parseObject(json);
                linkResultBack.title = templateJson.getString("title");
                linkResultBack.desc = templateJson.getString("desc");
                linkResultBack.image = templateJson.getString("image");
            }
        }
        return linkResultBack;
    }

    private String wrapHttpHeader(String url) {
        if (url != null) {
            String lowerUrl = url.toLowerCase();
            if (!lowerUrl.startsWith("http:") && !lowerUrl.startsWith("https:")) {
                url = "http://" + url;
            }
        }
        return url;
    }
}
