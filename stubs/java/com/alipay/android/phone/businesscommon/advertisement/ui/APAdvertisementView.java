/* Stand-in for the host's ad banner view: every ad space is empty, so the banner stays hidden. */
package com.alipay.android.phone.businesscommon.advertisement.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class APAdvertisementView extends FrameLayout {

    public APAdvertisementView(Context context) {
        super(context);
    }

    public APAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateSpaceCode(String spaceCode) {
        Log.i("APAdvertisementView", "updateSpaceCode " + spaceCode);
        setVisibility(View.GONE);
    }
}
