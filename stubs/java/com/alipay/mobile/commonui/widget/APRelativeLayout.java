/* Stand-in for the host UI library's relative layout: a plain RelativeLayout. */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class APRelativeLayout extends RelativeLayout {

    public APRelativeLayout(Context context) {
        super(context);
    }

    public APRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
