/*
 * Offers a one-item "复制" list dialog that copies the given text to the system clipboard when the
 * item is tapped.
 */
package com.lorrezo.m.storenews.util;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.alipay.m.infrastructure.AlipayMerchantApplication;

public class CopyDialogUtils {
    /**
     * Fetched once from the application context and cached for every later call.
     */
    private static ClipboardManager mClipboardManager;

    public static void showCopyDialog(final Context context, final String content) {
        if (mClipboardManager == null) {
            mClipboardManager = (ClipboardManager) AlipayMerchantApplication.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // If the clipboard service is unavailable, no dialog is shown at all.
        if (mClipboardManager != null) {
            AlertDialog.Builder builder=new AlertDialog.Builder(context);
            builder.setTitle(null)
                    .setItems(new String[] { "复制" },
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // content is captured from the call, so each dialog copies its
                                    // own text.
                                    mClipboardManager.setText(content);
                                    dialog.dismiss();
                                }

                            }).show();
        }
    }
}
