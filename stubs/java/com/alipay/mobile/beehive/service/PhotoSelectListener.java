/* Stand-in for the host photo picker's result listener. */
package com.alipay.mobile.beehive.service;

import android.os.Bundle;

import java.util.List;

public interface PhotoSelectListener {
    void onPhotoSelected(List<PhotoInfo> photos, Bundle extras);

    void onSelectCanceled();
}
