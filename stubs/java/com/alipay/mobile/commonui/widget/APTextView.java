/* Stand-in for the host UI library's text view: a plain TextView. */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class APTextView extends TextView {

    public APTextView(Context context) {
        super(context);
    }

    public APTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
