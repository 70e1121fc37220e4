/*
 * Stand-in for the host's base screen: a support FragmentActivity that knows its running app
 * (mApp) and shows a plain progress dialog.
 */
package com.alipay.m.common.component;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

public class BaseMerchantFragmentActivity extends FragmentActivity {
    protected ActivityApplication mApp;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = AlipayMerchantApplication.getInstance().getMicroApplicationContext().getTopApplication();
    }

    public ActivityApplication getActivityApplication() {
        return mApp;
    }

    public void setPageSpmid(String spmid) {
        Log.d("BaseMerchantFragmentActivity", "page " + getClass().getSimpleName() + " spm=" + spmid);
    }

    public void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
