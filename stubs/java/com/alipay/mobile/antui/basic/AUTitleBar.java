/*
 * Stand-in for the host UI library's title bar: a back button (finishes the Activity unless the
 * caller replaces its listener), the title (layout attribute app:titleText), a small progress
 * spinner and a right button (text from app:rightText; shown only when that text is given).
 */
package com.alipay.mobile.antui.basic;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AUTitleBar extends LinearLayout {
    private final Button mBackButton;
    private final TextView mTitle;
    private final ProgressBar mProgressBar;
    private final Button mRightButton;

    public AUTitleBar(Context context) {
        this(context, null);
    }

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mBackButton = new Button(context);
        mBackButton.setText("<");
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setText(readString(context, attrs, com.alipay.mobile.ui.R.attr.titleText));
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRightButton = new Button(context);
        String rightText = readString(context, attrs, com.alipay.mobile.ui.R.attr.rightText);
        mRightButton.setText(rightText);
        mRightButton.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
        addView(mRightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static String readString(Context context, AttributeSet attrs, int attr) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
        String value = a.getString(0);
        a.recycle();
        return value;
    }

    public Button getBackButton() {
        return mBackButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public void startProgressBar() {
        mProgressBar.setVisibility(VISIBLE);
    }

    public void stopProgressBar() {
        mProgressBar.setVisibility(GONE);
    }
}
