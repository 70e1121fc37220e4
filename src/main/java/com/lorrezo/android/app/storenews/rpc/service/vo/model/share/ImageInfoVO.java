/*
 * Serializable image reference with a name, a URL or cloud storage id, and a manual-audit flag
 * that defaults to false.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.model.share;

import java.io.Serializable;

public class ImageInfoVO implements Serializable {
    /** 图片名称 */
    public String name;
    /** 图片URL，云存储ID */
    public String url;
    /** 标记是否人工审核，如果是人工审核则为true，否则为false */
    public boolean isManualAudit = false;
}
