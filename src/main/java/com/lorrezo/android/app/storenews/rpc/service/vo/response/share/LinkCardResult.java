/*
 * Result of a link-card query: success flag, result code, description, template code and template
 * data. Each field has a numeric tag from 1 to 5 and a DEFAULT_ constant, but the fields are boxed
 * or reference types that start null. The defaults are never assigned to them.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.response.share;

public class LinkCardResult {
    // success字段的标记
    public static final int TAG_SUCCESS = 1;
    // 是否请求成功
    public Boolean          success;
    public static final Boolean DEFAULT_SUCCESS = false;

    // 错误码
    public static final int TAG_RESULTCODE = 2;
    /**
     * Unboxing this Integer while it is null throws NullPointerException; DEFAULT_RESULTCODE holds
     * 0.
     */
    public Integer          resultCode;
    public static final Integer DEFAULT_RESULTCODE = 0;

    // 错误描述
    public static final int    TAG_RESULTDESC = 3;
    public String              resultDesc;
    public static final String DEFAULT_RESULTDESC = "";

    // 分享链接模版名称
    public static final int TAG_TEMPLATECODE = 4;
    public String           templateCode;
    public static final String DEFAULT_TEMPLATECODE = "";

    // 分享链接的内容
    public static final int TAG_TEMPLATEDATA = 5;
    public String           templateData;
    public static final String DEFAULT_TEMPLATEDATA = "";

}
