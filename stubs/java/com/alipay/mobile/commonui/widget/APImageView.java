/* Stand-in for the host UI library's image view: a plain ImageView. */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class APImageView extends ImageView {

    public APImageView(Context context) {
        super(context);
    }

    public APImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
