/*
 * Stand-in for the host's merchant title bar: the plain title bar plus a right icon
 * (setRightButtonIcon shows the right button with it) and the assistant entry that addMiMenu adds
 * when the customizer's showMiMenu() is true; tapping it logs the customizer's URL.
 */
package com.lorrezo.m.ui.xiaomi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alipay.mobile.antui.basic.AUTitleBar;

public class MerchantMiTitleBar extends AUTitleBar {
    public static final int STYLE_RED = 1;
    public static final int POSITION_RIGHT = 0;
    public static final int POSITION_LEFT = 1;

    private static final String TAG = "MerchantMiTitleBar";

    private MerchantMiCustomizer mCustomizer;

    public MerchantMiTitleBar(Context context) {
        super(context);
    }

    public MerchantMiTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightButtonIcon(Drawable icon) {
        getRightButton().setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        getRightButton().setVisibility(VISIBLE);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        getRightButton().setOnClickListener(listener);
    }

    public void setMerchantMiCustomizer(MerchantMiCustomizer customizer) {
        mCustomizer = customizer;
    }

    public void addMiMenu(int style, int position) {
        if (mCustomizer == null || !mCustomizer.showMiMenu()) {
            return;
        }
        Button entry = new Button(getContext());
        entry.setText("助手");
        if (style == STYLE_RED) {
            entry.setTextColor(Color.RED);
        }
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "open " + mCustomizer.getMiUrlWhenClick());
            }
        });
        int index = position == POSITION_LEFT ? indexOfChild(getBackButton()) + 1 : getChildCount();
        addView(entry, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
