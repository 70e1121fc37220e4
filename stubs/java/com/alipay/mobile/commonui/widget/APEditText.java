/* Stand-in for the host UI library's edit text: a plain EditText. */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class APEditText extends EditText {

    public APEditText(Context context) {
        super(context);
    }

    public APEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
