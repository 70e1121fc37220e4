/* Stand-in for the host image service's load request: what to load, where, at which size. */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;

public class APImageLoadRequest {
    public Drawable defaultDrawable;
    public ImageView imageView;
    public String path;
    public int width;
    public int height;
    public APImageDownLoadCallback callback;
    public APDisplayer displayer;
}
