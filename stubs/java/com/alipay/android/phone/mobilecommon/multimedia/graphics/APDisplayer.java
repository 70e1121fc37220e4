/* Stand-in for the host image service's displayer: receives a loaded drawable instead of the service setting it. */
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface APDisplayer {
    void display(View view, Drawable drawable, String path);
}
