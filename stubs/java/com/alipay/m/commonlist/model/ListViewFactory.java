/* Stand-in for the host list component's screen customisation: title, item divider and empty texts. */
package com.alipay.m.commonlist.model;

import android.graphics.drawable.Drawable;

public interface ListViewFactory {

    CharSequence getTitleText();

    Drawable getItemDecoration();

    String getSearchEmptyViewText();

    String getEmptyViewText();
}
