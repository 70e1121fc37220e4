/*
 * Request for a share link card, holding a link and card template data. Each field has a numeric
 * tag and an empty-string default constant, but the fields themselves start null.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.request.share;

public class LinkCardReq {
    public static final int    TAG_LINK = 1;
    public static final String DEFAULT_LINK = "";
    /** 链接地址 */
    public String              link;

    public static final int   TAG_TEMPLATEDATA = 2;
    public static final String DEFAULT_TEMPLATEDATA = "";
    /** 卡片模板数据 */
    public String templateData;

}
