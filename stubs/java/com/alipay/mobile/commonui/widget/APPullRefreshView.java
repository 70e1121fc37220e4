/*
 * Stand-in for the host UI library's pull-to-refresh container: a FrameLayout holding the content.
 * A downward drag made while the listener's canRefresh() is true shows the listener's over view
 * above the content and calls onRefresh() (on release); refreshFinished() removes the over view.
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class APPullRefreshView extends FrameLayout {

    public interface RefreshListener {
        void onRefresh();

        APOverView getOverView();

        boolean canRefresh();
    }

    private final int mTouchSlop;
    private RefreshListener mListener;
    private APOverView mOverView;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;

    public APPullRefreshView(Context context) {
        this(context, null);
    }

    public APPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(RefreshListener listener) {
        mListener = listener;
    }

    public void refreshFinished() {
        if (mOverView != null) {
            removeView(mOverView);
            mOverView = null;
        }
        mRefreshing = false;
    }

    /** Follows a touch; true once it is a downward drag that may refresh. */
    private boolean trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && !mRefreshing && mListener != null
                        && ev.getY() - mDownY > mTouchSlop && mListener.canRefresh()) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mPulling && action == MotionEvent.ACTION_UP) {
                startRefresh();
            }
            mPulling = false;
        }
        return true;
    }

    private void startRefresh() {
        mRefreshing = true;
        mOverView = mListener.getOverView();
        if (mOverView != null) {
            addView(mOverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        mListener.onRefresh();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mOverView != null) {
            // The content moves down below the over view.
            int height = mOverView.getMeasuredHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mOverView) {
                    child.offsetTopAndBottom(height);
                }
            }
        }
    }
}
