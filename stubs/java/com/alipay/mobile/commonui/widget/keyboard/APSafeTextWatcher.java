/* Stand-in for the host UI library's text watcher of secure input fields: a plain TextWatcher. */
package com.alipay.mobile.commonui.widget.keyboard;

import android.text.TextWatcher;

public interface APSafeTextWatcher extends TextWatcher {
}
