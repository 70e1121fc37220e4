/*
 * Stand-in for the host UI library's table row: left text (layout attribute app:leftText),
 * right text (setRightText) and an arrow ">".
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class APTableView extends LinearLayout {
    private final TextView mLeftText;
    private final TextView mRightText;

    public APTableView(Context context) {
        this(context, null);
    }

    public APTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mLeftText = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {com.alipay.mobile.ui.R.attr.leftText});
        mLeftText.setText(a.getString(0));
        a.recycle();
        addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mRightText = new TextView(context);
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }
}
