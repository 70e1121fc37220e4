/*
 * Shows a two-button notice dialog for an activity and passes its button taps to a ConfirmClick
 * callback. showAlertDialog builds a fresh dialog on each call and keeps it in a field, so
 * dismissInputDialog closes only the most recent one.
 */
package com.lorrezo.m.storenews.util;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public class APNoticePopDialogHelper extends DialogFragment {

    private APNoticePopDialog dialog = null;
    private Activity activity;
    public APNoticePopDialogHelper (Activity activity) {
        this.activity = activity;
    }
    /**
     * Any argument may be null. A null click leaves both taps unreported, and the positive
     * callback always receives null as its value.
     */
    public void showAlertDialog(String title, String msg, String buttonPositiveText, String buttonNegativeText, final ConfirmClick click) {
        dialog = new APNoticePopDialog(activity, title, msg, buttonPositiveText,
                                       buttonNegativeText);
        dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                if (click != null) {
                    click.doPositiveClick(null);
                }
            }
        });
        dialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                if (click != null) {
                    click.doNegativeClick();
                }
            }
        });
        // The cancel flags are set after show. If showing fails, the failure is logged and the
        // dialog stays referenced in the field.
        try {
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(getClass().getName(), e);
        }
    }

    public void dismissInputDialog() {
        try {
            // With no dialog yet, or one already hidden, this does nothing. Exceptions from
            // dismiss are caught and dropped, so the call never throws.
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }catch (Exception e) {

        }
    }

    public interface ConfirmClick {
        /**
         * 点击确定按钮的回调
         */
        void doPositiveClick(String value);

        /**
         * 点击取消按钮的回调
         */
        void doNegativeClick();
    }

}
