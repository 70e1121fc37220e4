/* Stand-in for the host photo library's helper: dp to pixel conversion. */
package com.alipay.mobile.beehive.photo.util;

import android.content.Context;

public class PhotoUtil {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
