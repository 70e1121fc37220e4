/* Stand-in for the host list component's back button: its text and its click. */
package com.alipay.m.commonlist.model;

import android.view.View;

public interface OnBackClickListenner {

    void onClick(View back);

    String getBackButtonText();
}
