/* Stand-in for the host photo viewer's listener. */
package com.alipay.mobile.beehive.service;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

public interface PhotoBrowseListener {
    boolean onLongPressMenuClick(Activity activity, PhotoInfo photo, PhotoMenu menu);

    boolean onBottomMenuClick(Activity activity, List<PhotoInfo> photos, PhotoMenu menu);

    boolean onPhotoDelete(List<PhotoInfo> photos, Bundle extras);
}
