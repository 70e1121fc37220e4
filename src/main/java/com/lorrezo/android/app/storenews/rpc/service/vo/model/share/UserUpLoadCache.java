/*
 * Groups the local image caches, text and selected shops of one user upload.
 */
package com.lorrezo.android.app.storenews.rpc.service.vo.model.share;

import com.alipay.m.store.rpc.vo.model.ShopVO;

import java.util.List;

public class UserUpLoadCache {
    public List<ImageCache>   mImageCaches;
    public String        upLoadText;
    public List<ShopVO>  mShopVOs;
    
}
