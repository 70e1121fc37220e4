/*
 * Watches text being typed and turns the first URL in it into a card through Link2CardService,
 * reporting progress to a LinkResultListener. parseTextWhenEditChanged debounces edits on a
 * Handler, ParseRunable picks the first URL and compares it with mCurrentLink, and parseLink sends
 * a query whose answer is posted back to the same Handler. Because mCurrentLink is written and
 * read on that Handler's thread, a late non-null answer for a link since replaced is dropped.
 * setEnable stops new edits from being handled and release cancels a pending parse.
 */
package com.lorrezo.m.storenews.link;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.mobile.common.clickspan.SpanUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import java.util.regex.Matcher;

/**
 * <p/> 专门负责link解析的manager,目前只负责从输入中解析
 *
 */
public class TlLink2CardManager {

    private final static String TAG = "SocialSdk_Link2CardManager";

    /**
     * 是否checkNetwork
     */
    private final static boolean mCheckNetwork = false;

    /**
     * Milliseconds an edit must stay unchanged before its text is parsed.
     */
    private static final int PARSE_INTERVAL = 500;
    /**
     * Texts of this many characters or more are skipped.
     */
    private static final int MAX_TEXT_LENGTH = 1000;
    /**
     * 解析线程
     */
    private ParseRunable doParseThread;
    /**
     * Created in the constructor, so posted work runs on the constructing thread's Looper, which
     * that thread must have.
     */
    private Handler mHandler;
    /**
     * link解析服务
     */
    private Link2CardService mLink2CardService;
    /**
     * callback
     */
    private Link2CardService.Link2CardQueryCallBack mCallBack;

    private TraceLogger mLogger;

    /**
     * Last link handed to parseLink, or null; compared with each new first link to avoid repeat
     * queries and with each answer to discard stale ones.
     */
    private String mCurrentLink;
    private LinkResultListener mLinkResultListener;
    /**
     * link解析结果监听
     */
    public interface LinkResultListener {

        /**
         * 正在一个解析
         */
        public void onParseBegin(String parsingLink);

        /**
         * 有了解析结果
         *
         * @param success true or false
         */
        public void onParseFinish(boolean success, Link2CardInfo result);

        /**
         * 文本中已没有可解析的link
         */
        public void onLinkRemove();
    }

    /**
     * 构造方法
     */
    public TlLink2CardManager(LinkResultListener linkResultListener) {
        mLinkResultListener = linkResultListener;
        mHandler = new Handler();
        mLogger = LoggerFactory.getTraceLogger();
    }

    /**
     * 解析runnable
     *
     */
    private class ParseRunable implements Runnable {
        private String newText;

        public void setNewText(String newText) {
            this.newText = newText;
        }

        @Override
        public void run() {
            String link = getFirstLink(newText);
            mLogger.debug(TAG, " do ParseLink first link is :" + link);
            // If an edit leaves the first link unchanged, no new query is sent and the current
            // card stays.
            if (!TextUtils.equals(link, mCurrentLink)) {
                // A link that disappears clears mCurrentLink, so typing it again later queries it
                // afresh.
                if (TextUtils.isEmpty(link)) {/* 不解析 */
                    mLogger.debug(TAG, " 解析不出link");
                    if (mLinkResultListener != null) { // 还得回调
                        mLinkResultListener.onLinkRemove();
                    }
                    mCurrentLink = null;
                } else {/* 已经获取了link,异步解析 */
                    mCurrentLink = link;
                    parseLink(mCurrentLink);
                }
            } else { /* 不解析 */
                mLogger.debug(TAG, " link is null or already parsed return +" + mCurrentLink);
            }
        }
    }

    /**
     * 文本发生了变化，具体触发卡片流程
     */
    public void parseTextWhenEditChanged(String text) {
        // When disabled, a parse already scheduled is not cancelled and still runs.
        if (!mEnable) {
            mLogger.debug(TAG, " no need 2 parse link now");
            return;
        }
        // One runnable is reused, so removing it below cancels whichever parse is still pending.
        if (doParseThread == null) {
            doParseThread = new ParseRunable();
        }
        // Every edit cancels the pending parse and reschedules it, so a burst of keystrokes leads
        // to one parse 500 ms after the last one.
        mHandler.removeCallbacks(doParseThread);
        if (TextUtils.isEmpty(text)) {
            mCurrentLink = null;
            // 文本为空的话 不需要解析文本了
            if (mLinkResultListener != null) { // 还得回调
                mLinkResultListener.onLinkRemove();
            }
        } else if (text.length() >= MAX_TEXT_LENGTH) { // 1000个字符之上不解析
            mLogger.debug(TAG, " text too long stop parse");
        } else {
            doParseThread.setNewText(text);
            mHandler.postDelayed(doParseThread, PARSE_INTERVAL);
        }
    }

    /**
     * 具体解析动作
     *
     * @param link 新链接
     */
    private void parseLink(String link) {

        if (mLinkResultListener != null) { // 回调准备
            mLinkResultListener.onParseBegin(link);
        }
        // The service and the callback are fetched and built once, on the first parse, and reused
        // for every later link.
        if (mLink2CardService == null) { // 解析service初始化
            mLogger.debug(TAG, " 初始化service ，注册callback");
            mLink2CardService = (Link2CardService) AlipayMerchantApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(Link2CardService.class.getName());
            mCallBack = new Link2CardService.Link2CardQueryCallBack() {

                @Override
                public void onQueryLinkResult(final Link2CardInfo linkInfo) {
                    // The service answers on its own thread; the result is handled on mHandler's,
                    // where mCurrentLink is written and the listener is called.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mLogger.debug(TAG, " 解析service回调");
                            if (linkInfo == null) {
                                mLogger.debug(TAG, " 解析service返回为空，发生了异常，先当做失败处理");
                                // Clearing mCurrentLink lets the next edit that still contains the
                                // same link trigger a new query.
                                mCurrentLink = null;
                                if (mLinkResultListener != null) { // 回调
                                    mLinkResultListener.onParseFinish(false, null);
                                }
                            } else {
                                if (TextUtils.isEmpty(linkInfo.title)) { // title 异常 , 直接显示link
                                    mLogger.debug(TAG, " 返回title异常，显示成原始link");
                                    linkInfo.title = linkInfo.link;
                                }
                                if (linkInfo.hasData) { // 解析成功了
                                    mLogger.debug(TAG, " 解析link成功 " + linkInfo.link);
                                    if (TextUtils.equals(linkInfo.link, mCurrentLink)) { // 返回link还是当前link
                                        mLogger.debug(TAG, " 解析link和当前link相同");
                                        if (mLinkResultListener != null) { // 回调
                                            mLinkResultListener.onParseFinish(true, linkInfo);
                                        }
                                    } else { // 这种情况下不回调
                                        mLogger.debug(TAG, " 解析成功，但是link和当前link不相同");
                                    }
                                } else { // 解析失败了
                                    mLogger.debug(TAG, " 解析link失败 " + linkInfo.link);
                                    // A failed answer is reported only for the current link;
                                    // unlike a null answer it keeps mCurrentLink, so the same link
                                    // is not queried again until the text's first link changes.
                                    if (mLinkResultListener != null && TextUtils.equals(linkInfo.link, mCurrentLink)) {
                                        mLinkResultListener.onParseFinish(false, linkInfo);
                                    }
                                }
                            }
                        }
                    });
                }
            };
        }

        // Only the link is sent, so the service builds the card without a native scrape or source
        // tag.
        Bundle data = new Bundle();
        data.putString(Link2CardService.PARAM_KEY_QUERY_LINK, link);
        mLink2CardService.queryLinkInfo(data, mCallBack);
    }

    /**
     * 专门应对文本框的链接方法，防止汉字粘连到末尾
     */
    private String getFirstLink(String originText) {
        // Mail addresses are stripped first so their domain part is not picked up as a URL; the
        // first remaining match of the URL pattern is returned, or null if none.
        String text = originText.replaceAll(SpanUtil.MAIL_ADDRESS_PATTERN.pattern(), ""); /* 邮件地址替换掉 */
        Matcher m = SpanUtil.URL_PATTERN.matcher(text);
        String url = null;
        if (m.find()) {
            url = m.group();
        }
        return url;
    }

    /**
     * Starts true, so parsing is on until setEnable(false).
     */
    private boolean mEnable = true;

    /**
     * 设置模块的enable值
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * 资源销毁
     */
    public void release() {
        // Cancels a pending parse; answers already posted to the Handler still run.
        mCallBack = null;
        mHandler.removeCallbacks(doParseThread);
    }
}
