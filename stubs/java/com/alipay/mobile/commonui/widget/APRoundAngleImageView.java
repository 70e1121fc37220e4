/* Stand-in for the host UI library's rounded-corner image view: a plain ImageView (square corners). */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class APRoundAngleImageView extends ImageView {

    public APRoundAngleImageView(Context context) {
        super(context);
    }

    public APRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
