/*
 * Stand-in for the host UI library's full-page error/empty view: an icon, tips, sub tips and an
 * action button that setAction shows (with its text and click listener) and setNoAction hides.
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class APFlowTipView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mTips;
    private final TextView mSubTips;
    private final Button mActionButton;

    public APFlowTipView(Context context) {
        this(context, null);
    }

    public APFlowTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mIcon = new ImageView(context);
        mTips = new TextView(context);
        mSubTips = new TextView(context);
        mActionButton = new Button(context);
        mTips.setGravity(Gravity.CENTER);
        mSubTips.setGravity(Gravity.CENTER);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mSubTips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mActionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setNoAction();
    }

    /** Clears the icon, both texts and the action for a new page type (16 network, 17 empty, 18 busy, ...). */
    public void resetFlowTipType(int type) {
        mIcon.setImageDrawable(null);
        mTips.setText(null);
        mSubTips.setText(null);
        setNoAction();
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public Button getActionButton() {
        return mActionButton;
    }

    public void setTips(String tips) {
        mTips.setText(tips);
    }

    public void setSubTips(String subTips) {
        mSubTips.setText(subTips);
    }

    public void setAction(String text, View.OnClickListener listener) {
        mActionButton.setText(text);
        mActionButton.setOnClickListener(listener);
        mActionButton.setVisibility(VISIBLE);
    }

    public void setNoAction() {
        mActionButton.setOnClickListener(null);
        mActionButton.setVisibility(GONE);
    }
}
