/*
 * Shows a two-button notice dialog for an activity, turns its button taps into
 * DialogInterface.OnClickListener calls, and dismisses it later. Both alert and
 * dismissProgressDialog run their work through the activity's runOnUiThread. They share the
 * mAPNoticePopDialog field, which holds the latest dialog and is cleared when showing fails or
 * after a dismiss.
 */
package com.lorrezo.m.storenews.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public class DialogHelper {

    private Activity mActivity;
    /**
     * Only the most recent alert is tracked, so an earlier dialog still on screen cannot be
     * reached through dismissProgressDialog.
     */
    private APNoticePopDialog mAPNoticePopDialog;

    /**
     * 传入Activity
     * 
     * @param context
     */
    public DialogHelper(Activity context) {
        this.mActivity = context;
    }

    /**
     * 显示对话框
     * 
     * @param title
     * @param msg
     * @param positive
     * @param negative
     */
    public void alert(final String title, final String msg, final String positive, final DialogInterface.OnClickListener positiveListener,
            final String negative, final DialogInterface.OnClickListener negativeListener, final DialogInterface.OnDismissListener dismissListener,
            final Boolean isCanceledOnTouchOutside, final Boolean cancelable) {

        // Callers may invoke this from a background thread. Off the UI thread the work is posted,
        // so the dialog may not exist yet when alert returns.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The final local pins this dialog for the listeners, so they keep reporting it
                // even after a later alert replaces the field.
                final APNoticePopDialog dialog = mAPNoticePopDialog = new APNoticePopDialog(mActivity, title, msg, positive, negative);

                mAPNoticePopDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick() {
                        if (null != positiveListener) {
                            // Listeners receive which = 0 for the positive button and 1 for the
                            // negative, not the DialogInterface BUTTON_ constants.
                            positiveListener.onClick(dialog, 0);
                        }
                    }
                });

                mAPNoticePopDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick() {
                        if (null != negativeListener) {
                            negativeListener.onClick(dialog, 1);
                        }
                    }
                });

                mAPNoticePopDialog.setOnDismissListener(dismissListener);

                try {
                    mAPNoticePopDialog.show();

                    // A null flag takes the default of true.
                    mAPNoticePopDialog.setCanceledOnTouchOutside(null == isCanceledOnTouchOutside || isCanceledOnTouchOutside);
                    mAPNoticePopDialog.setCancelable(null == cancelable || cancelable);

                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
                    // Clearing the field makes a later dismissProgressDialog do nothing for this
                    // failed dialog.
                    mAPNoticePopDialog = null;
                }

            }
        });
    }

    /**
     * 取消对话框
     */
    public void dismissProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing happens when no dialog is tracked, when it is already hidden, or when
                // the activity is finishing. In that last case the field keeps its reference.
                if (null != mAPNoticePopDialog && mAPNoticePopDialog.isShowing() && !mActivity.isFinishing()) {
                    try {
                        mAPNoticePopDialog.dismiss();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
                    } finally {
                        // The field is cleared whether dismiss succeeds or throws.
                        mAPNoticePopDialog = null;
                    }
                }
            }
        });
    }
}
