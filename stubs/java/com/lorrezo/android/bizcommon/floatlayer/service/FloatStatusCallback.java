/* Stand-in for the host float layer's status callback. */
package com.lorrezo.android.bizcommon.floatlayer.service;

public interface FloatStatusCallback {

    void onShow();

    void onClose();
}
