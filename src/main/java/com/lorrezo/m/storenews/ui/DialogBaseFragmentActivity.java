/*
 * Adds alert helpers to a merchant fragment activity, all routed to a DialogHelper created in
 * onCreate. Neither alert nor dismissProgressDialog can work before onCreate runs. The shorter
 * overloads fill in defaults: cancelable and cancelled-on-outside-touch both true, and no dismiss
 * listener. Each alert first dismisses any progress dialog, both the base class's and the
 * helper's.
 */
package com.lorrezo.m.storenews.ui;

import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;

import com.alipay.m.common.component.BaseMerchantFragmentActivity;
import com.lorrezo.m.storenews.util.DialogHelper;

public class DialogBaseFragmentActivity extends BaseMerchantFragmentActivity {

    private DialogHelper mSocialDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSocialDialogHelper = new DialogHelper(this);
    }

    /**
     * alert with buttons
     * 
     * @param lBtnText left button
     * @param rBtnText right button
     */
    public void alert(String title, String msg, String lBtnText, OnClickListener lBtnListener, String rBtnText,
                      OnClickListener rBtnListener) {
        alert(title, msg, lBtnText, lBtnListener, rBtnText, rBtnListener, true, true);
    }

    /**
     * alert with buttons
     */
    public void alert(String title, String msg, String lBtnText, OnClickListener lBtnListener, String rBtnText,
                      OnClickListener rBtnListener, Boolean isCancelable, Boolean isCanceledOnTouchOutside) {
        // Casting null picks the overload that takes a dismiss listener, rather than recursing
        // into this one.
        alert(title, msg, lBtnText, lBtnListener, rBtnText, rBtnListener, (OnDismissListener) null, isCancelable,
                        isCanceledOnTouchOutside);
    }

    /**
     * alert with buttons
     */
    public void alert(String title, String msg, String lBtnText, OnClickListener lBtnListener, String rBtnText,
                      OnClickListener rBtnListener, OnDismissListener mOnDismissListener, Boolean isCancelable,
                      Boolean isCanceledOnTouchOutside) {
        dismissProgressDialog();
        // The helper receives the outside-touch flag before the cancelable flag, the reverse of
        // this method's parameter order.
        mSocialDialogHelper.alert(title, msg, lBtnText, lBtnListener, rBtnText, rBtnListener, mOnDismissListener,
                isCanceledOnTouchOutside, isCancelable);

    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        mSocialDialogHelper.dismissProgressDialog();
    }
}
