/*
 * Holds one link card: the link and its source tag, the template code, title, description and
 * image returned for it, the jump scheme, and fields Link2CardManager fills during a query. It is
 * Serializable so a caller can put a natively scraped copy into a Bundle for Link2CardServiceImpl
 * to read back.
 */
package com.lorrezo.m.storenews.link;

import java.io.Serializable;

/**
 * <p>链接卡片的具体内容实体</p>
 *
 */
public class Link2CardInfo implements Serializable {

    /* link接口返回的相关属性 */
    public String link;

    /**
     *  link 来源输入框,记录输入数据
     */
    public static final String LINK_SOURCE_INPUT = "input";

    /**
     *  link 来源剪贴板
     */
    public static final String LINK_SOURCE_CLIPBOARD = "clipboard";

    /**
     *  草稿箱中的link
     */
    public static final String LINK_SOURCE_DRAF = "draft";

    /**
     * LinkUrl 来源
     */
    public String linkSource;

    /**
     *  网络返回的卡片信息
     */
    public String templateCode;
    /**
     * Empty until Link2CardManager.queryLinkInfo replaces it with the encoded jump address for the
     * link.
     */
    public String scheme = "";
    public String title;
    public String desc;
    public String image;
    public String ext;

    /**
     * 决定这个link是否要强制下传
     */
    public boolean linkAvailable;

    /* 以下字段内部使用 */
    public long time;
    /**
     * Set by Link2CardManager.queryLinkInfo to linkAvailable, or false when the server gave no
     * usable result; TlLink2CardManager reports success only when it is true.
     */
    public boolean hasData = false;

    /** native 解析link的耗时 */
    public long queryCostTimes;
}
