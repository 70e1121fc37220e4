/*
 * Pairs an image's cloud id and local path with its pixel width and height.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.model.share;

public class ImageCache {
    /** 云端地址 */
    public String clouldId;
    /** 本地地址 */
    public String path;


    public int photoWidth;
    public int photoHeight;
}
