/*
 * Arranges child views left to right in rows, starting a new row when the next child, with its
 * margins and the right padding, would pass the available width. The same row-breaking pass runs
 * twice. measureChild(int,int) runs it in onMeasure to size the group, and onLayout runs it again
 * against the measured width. Each pass stores per-child positions and row numbers in the custom
 * LayoutParams. When a row listener is set, onMeasure reports each child's row after the first
 * pass and then measures again, so changes the listener makes are reflected; onLayout finally
 * places every visible child from its stored values.
 */
package com.lorrezo.m.storenews.widget.PublishmentView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.app.storenews.R;

import java.util.ArrayList;

public class O2OFlowLayout extends ViewGroup {

    /**
     * Receives a child's zero-based row number after a measure pass; it is called for each child
     * with non-null params, including GONE children, whose row number is whatever was last stored.
     */
    public interface OnRowLayoutListener {
        void onRowLayout(int rowNum, View child, int childIndex);
    }

    private OnRowLayoutListener mOnRowLayoutListener;
    /**
     * These initial values are always replaced in the constructor, the only one, by the attributes
     * or their defaults: 20px left, 2px right, 20px top, 0 bottom.
     */
    private int horizontal_leftmargin = 20;
    private int horizontal_rightmargin = 20;
    private int vertical_topmargin = 20;
    private int vertical_bottommargin = 20;

    public O2OFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontal_leftmargin = attributesArray.getDimensionPixelSize(R.styleable.FlowLayout_horizontal_leftmargin, 20);
        horizontal_rightmargin = attributesArray.getDimensionPixelSize(R.styleable.FlowLayout_horizontal_rightmargin, 2);
        vertical_topmargin = attributesArray.getDimensionPixelSize(R.styleable.FlowLayout_vertical_topmargin, 20);
        vertical_bottommargin = attributesArray.getDimensionPixelSize(R.styleable.FlowLayout_vertical_bottommargin, 0);
        attributesArray.recycle();
    }

    public void setOnLayoutListener(OnRowLayoutListener listener) {
        mOnRowLayoutListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass assigns rowNum to each visible child's params, so the listener below sees
        // current rows.
        measureChild(widthMeasureSpec, heightMeasureSpec);
        // The listener may change children, so the group is measured again afterwards; without a
        // listener one pass is all that runs.
        if (mOnRowLayoutListener != null) {
            int childCount = this.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = this.getChildAt(i);
                LayoutParams fp = (LayoutParams) child.getLayoutParams();

                if (fp != null) {
                    onNewRow(fp.rowNum, child, i);
                }
            }

            // do second measure
            measureChild(widthMeasureSpec, heightMeasureSpec);
        }
    }
    /**
     * Overload of ViewGroup.measureChild that measures each visible child with the parent's specs
     * and forces the configured margins onto its params. It breaks rows, records left, rowTop,
     * rowHeight, rowMidLine, top and rowNum, and then sets this group's measured size.
     */
    protected void measureChild(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int maxHeight = 0;
        int maxWidth = 0;

        int curRowHeight = 0;
        int curRowNum = 0;

        int childCount = this.getChildCount();
        ArrayList<View> curArr = new ArrayList<View>();

        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        // curRowWidth is the right edge of the last placed child's margin box, measured from this
        // view's left edge, so it starts at the left padding.
        int curRowWidth = paddingLeft;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                LayoutParams fp = (LayoutParams)child.getLayoutParams();

                // Margins from XML or from the caller's params are overwritten on every pass with
                // the configured values.
                fp.leftMargin = horizontal_leftmargin;
                fp.rightMargin = horizontal_rightmargin;
                fp.topMargin = vertical_topmargin;
                fp.bottomMargin = vertical_bottommargin;

                int childWidthSpace =child.getMeasuredWidth() + fp.leftMargin + fp.rightMargin;
                int childHeightSpace = child.getMeasuredHeight() + fp.topMargin + fp.bottomMargin;
                // The wrap test counts the right padding. Example: width 300, no padding, margins
                // 20 and 2, children 100 wide, so each takes 122. The first two fit (122, 244);
                // the third would reach 366, so it starts row 1 at left 20. If the first visible
                // child is already too wide, this branch runs with an empty row, so that child
                // gets row 1 and row 0 has height 0.
                if (curRowWidth + childWidthSpace + paddingRight > sizeWidth) {
                    // Closes the current row: its children can only get their height, row top,
                    // centred top and row number now, because the row height is the maximum over
                    // the whole row.
                    for (int j = 0; j < curArr.size(); j++) {
                        View sibling = curArr.get(j);

                        LayoutParams fp2 = (LayoutParams) sibling.getLayoutParams();

                        fp2.rowHeight = curRowHeight;
                        fp2.rowTop = paddingTop + maxHeight;
                        fp2.rowMidLine = fp2.rowTop + (fp2.rowHeight / 2);
                        fp2.top = fp2.rowMidLine - (sibling.getMeasuredHeight() / 2);
                        fp2.rowNum = curRowNum;

                        sibling.setLayoutParams(fp2);
                    }

                    curArr.clear();

                    // Content width is the widest closed row including right padding, or the new
                    // child alone if that is wider.
                    maxWidth = Math.max(maxWidth, Math.max(curRowWidth + paddingRight, childWidthSpace));
                    fp.left = paddingLeft + fp.leftMargin;

                    child.setLayoutParams(fp);

                    maxHeight += curRowHeight;
                    curRowNum++;

                    curRowHeight = childHeightSpace;
                    curRowWidth = paddingLeft + childWidthSpace;

                } else {
                    curRowWidth += childWidthSpace;

                    // left is the child's content edge: the new row width minus its width and
                    // right margin, which equals the previous width plus the left margin. In the
                    // example the second child gets 244 - 100 - 2 = 142.
                    fp.left = curRowWidth - child.getMeasuredWidth() - fp.rightMargin;
                    child.setLayoutParams(fp);
                    curRowHeight = Math.max(curRowHeight, childHeightSpace);
                }
                curArr.add(child);
            }
        }

        // After the loop curRowNum counts the rows including the open one, so the last row uses
        // curRowNum - 1.
        curRowNum++;

        // last row flagged
        if (!curArr.isEmpty()) {

            for (int j = 0; j < curArr.size(); j++) {
                final View child = curArr.get(j);
                if (child.getVisibility() != GONE) {
                    LayoutParams fp2 = (LayoutParams) child.getLayoutParams();
                    fp2.rowHeight = curRowHeight;
                    fp2.rowTop = paddingTop + maxHeight;
                    fp2.rowMidLine = fp2.rowTop + (fp2.rowHeight / 2);
                    fp2.top = fp2.rowMidLine - (child.getMeasuredHeight() / 2);
                    fp2.rowNum = curRowNum - 1;
                    child.setLayoutParams(fp2);
                }
            }

            // The last row's width is compared without the right padding, unlike closed rows.
            maxWidth = Math.max(maxWidth, curRowWidth);
            maxHeight += curRowHeight + paddingBottom;
        }

        // Bottom padding was added only when at least one child is visible; top padding is added
        // in every case.
        maxHeight += paddingTop;

        // In AT_MOST and UNSPECIFIED modes the content size is reported, even when smaller than
        // the spec; rows were still broken against the spec's size.
        if (modeWidth != MeasureSpec.EXACTLY) {
            sizeWidth = maxWidth;
        }

        if (modeHeight != MeasureSpec.EXACTLY) {
            sizeHeight = maxHeight;
        }

        this.setMeasuredDimension(sizeWidth, sizeHeight);

    }


    /**
     * Forwards to the listener only when one is set.
     */
    private void onNewRow(int rowNum, View child, int childIndex) {
        if (mOnRowLayoutListener != null) {
            mOnRowLayoutListener.onRowLayout(rowNum, child, childIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are broken again against the final measured width, so stored positions match the
        // size the parent granted rather than the measure spec.
        int layoutWidth = getMeasuredWidth();
        int maxHeight = 0;

        int curRowHeight = 0;
        int curRowNum = 0;

        int childCount = getChildCount();
        ArrayList<View> curArr = new ArrayList<View>();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        int curRowWidth = paddingLeft;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                LayoutParams fp = (LayoutParams)child.getLayoutParams();

                fp.leftMargin = horizontal_leftmargin;
                fp.rightMargin = horizontal_rightmargin;
                fp.topMargin = vertical_topmargin;
                fp.bottomMargin = vertical_bottommargin;

                int childWidthSpace =child.getMeasuredWidth() + fp.leftMargin + fp.rightMargin;
                int childHeightSpace = child.getMeasuredHeight() + fp.topMargin + fp.bottomMargin;
                if (curRowWidth + childWidthSpace + paddingRight > layoutWidth) {
                    for (int j = 0; j < curArr.size(); j++) {
                        View sibling = curArr.get(j);

                        LayoutParams fp2 = (LayoutParams) sibling.getLayoutParams();
                        fp2.rowHeight = curRowHeight;
                        fp2.rowTop = paddingTop + maxHeight;
                        fp2.rowMidLine = fp2.rowTop + (fp2.rowHeight / 2);
                        fp2.top = fp2.rowMidLine - (sibling.getMeasuredHeight() / 2);
                        fp2.rowNum = curRowNum;

                        sibling.setLayoutParams(fp2);
                    }

                    curArr.clear();
                    fp.left = paddingLeft + fp.leftMargin;
                    child.setLayoutParams(fp);

                    maxHeight += curRowHeight;
                    curRowNum++;

                    curRowHeight = childHeightSpace;
                    curRowWidth = paddingLeft + childWidthSpace;

                } else {
                    curRowWidth += childWidthSpace;
                    fp.left = curRowWidth - child.getMeasuredWidth() - fp.rightMargin;
                    child.setLayoutParams(fp);
                    curRowHeight = Math.max(curRowHeight, childHeightSpace);
                }
                curArr.add(child);
            }

        }

        curRowNum++;

        // last row flagged
        if (!curArr.isEmpty()) {

            for (int j = 0; j < curArr.size(); j++) {
                final View child = curArr.get(j);
                if (child.getVisibility() != GONE) {
                    LayoutParams fp2 = (LayoutParams) child.getLayoutParams();
                    fp2.rowHeight = curRowHeight;
                    fp2.rowTop = paddingTop + maxHeight;
                    fp2.rowMidLine = fp2.rowTop + (fp2.rowHeight / 2);
                    fp2.top = fp2.rowMidLine - (child.getHeight() / 2);
                    fp2.rowNum = curRowNum - 1;

                    child.setLayoutParams(fp2);
                }
            }
        }

        // do the third layout stage : output
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                LayoutParams fp2 = (LayoutParams) child.getLayoutParams();
                // Each child is placed at its row's top and its content left, with its measured
                // size; coordinates are relative to this layout.
                child.layout(fp2.left, fp2.rowTop, fp2.left + child.getMeasuredWidth(), fp2.rowTop+child.getMeasuredHeight());
            }

        }
    }


    /**
     * Margin params plus the per-child results of the row pass; this layout writes the extra
     * public fields, and later passes and the listener read them back.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }


        /**
         * These hide the inherited width and height; the constructors set only the inherited ones,
         * and nothing shown writes these, so they stay 0.
         */
        public int height;

        public int width;

        public int left;

        /**
         * Vertically centred top within the row: rowMidLine minus half the measured height. For
         * example, row top 0, row height 70 and child height 50 give 35 - 25 = 10.
         */
        public int top;

        public int rowHeight;

        public int rowTop;

        public int rowMidLine;

        /**
         * Zero-based row index from the latest pass; it is left unchanged for GONE children.
         */
        public int rowNum;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }



    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default params wrap content; their margins are overwritten during measure.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The declared type of p selects the ViewGroup.LayoutParams constructor, so only width and
        // height are copied.
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other param types makes ViewGroup convert them through
        // generateLayoutParams when a child is added, so the casts in measure and layout hold.
        return p instanceof O2OFlowLayout.LayoutParams;
    }

}
