/*
 * Stand-in for the host UI library's pull-to-refresh header: a FrameLayout (root of the layout
 * ap_framework_pullrefresh_overview) with a normal and a loading shadow view.
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class APOverView extends FrameLayout {

    public APOverView(Context context) {
        super(context);
    }

    public APOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getNormalShadowView() {
        return findViewById(com.alipay.mobile.ui.R.id.ap_pullrefresh_normal_shadow);
    }

    public View getLoadingShadowView() {
        return findViewById(com.alipay.mobile.ui.R.id.ap_pullrefresh_loading_shadow);
    }
}
