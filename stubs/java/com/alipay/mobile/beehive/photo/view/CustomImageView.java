/* Stand-in for the host photo library's image view: a plain ImageView. */
package com.alipay.mobile.beehive.photo.view;

import android.content.Context;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }
}
