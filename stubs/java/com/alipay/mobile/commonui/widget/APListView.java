/* Stand-in for the host UI library's list view: a plain ListView. */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class APListView extends ListView {

    public APListView(Context context) {
        super(context);
    }

    public APListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
