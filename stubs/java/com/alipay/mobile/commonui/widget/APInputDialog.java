/* Stand-in for the host UI library's input dialog: the project only holds one as a Dialog. */
package com.alipay.mobile.commonui.widget;

import android.app.Dialog;
import android.content.Context;

public class APInputDialog extends Dialog {

    public APInputDialog(Context context) {
        super(context);
    }
}
