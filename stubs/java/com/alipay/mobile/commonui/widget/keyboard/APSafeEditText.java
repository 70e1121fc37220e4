/* Stand-in for the host UI library's secure input field: a plain EditText whose safe text is its text. */
package com.alipay.mobile.commonui.widget.keyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class APSafeEditText extends EditText {

    public APSafeEditText(Context context) {
        super(context);
    }

    public APSafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Editable getSafeText() {
        return getText();
    }
}
