/*
 * Shows a list of image URLs as a grid of square cells. setImagesData caps how many are shown,
 * picks rows and columns through generateChildrenLayout, and adds one image view per URL, loaded
 * through ImageBrowserHelper. onMeasure and onLayout then size and place those cells from the
 * shared mTotalRows, mTotalColumns and cell size fields. The cell side is fixed at 76 dp and the
 * gap comes from the grid_margin attribute. Click behavior and the shown count must be set before
 * setImagesData, because both are read only there.
 */
package com.lorrezo.m.storenews.widget.imgGridLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.beehive.photo.view.CustomImageView;
import com.lorrezo.android.app.storenews.R;

import java.util.List;

/**
 * 评论九宫格布局
 *
 */
public class CommentImgGridLayout extends ViewGroup {

    /**
     * 每个无组图片之间的边距
     */
    protected int mGridMargin;
    /**
     * Side of every cell in pixels, fixed at 76 dp; onMeasure copies it into mSingleWidth and
     * mSingleHeight.
     */
    protected int mImageWidth;
    private static final int MIN_IMG_WIDTH = 76;   //图片宽高
    protected int mTotalColumns;  //列数
    protected int mTotalRows;  //行数

    protected int mSingleWidth; //单个图片的宽度
    protected int mSingleHeight;//单个图片的高度
    /**
     * -1 means no limit; setImagesData applies it only when it is positive and not above the list
     * size.
     */
    protected int needShowNum = -1;
    protected boolean clickable = true;
    private OnClickCallback mClickCallback;

    public CommentImgGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentImgGridLayout);
        // The default of 2 is taken as pixels, with no dp conversion.
        mGridMargin = typedArray.getDimensionPixelSize(R.styleable.CommentImgGridLayout_grid_margin, 2);
        typedArray.recycle();
        mImageWidth = CommonUtils.dp2Px(MIN_IMG_WIDTH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childrenCount = getChildCount();
        ImageView childView = null;
        for (int i = 0; i < childrenCount; i++) {
            childView = (ImageView) getChildAt(i);
            // Cells fill row by row. With 3 columns, child 4 goes to row 1, column 1, so left is
            // one cell plus one gap. Offsets count from the view's own top-left corner. With no
            // children the loop never divides, so mTotalColumns may still be 0 at that point.
            int rows = i / mTotalColumns;
            int columns = i % mTotalColumns;

            int left = columns * (mSingleWidth + mGridMargin);     //从左边开始摆放
            int top =  rows * (mSingleHeight + mGridMargin);       //两个图片之间的高度间距

            int childRight = left + mSingleWidth;
            int childBottom = top + mSingleHeight;

            childView.layout(left, top, childRight, childBottom);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int specHe = MeasureSpec.getMode(heightMeasureSpec);

        mSingleWidth = mImageWidth;
        mSingleHeight = mImageWidth;

        //宽度取父容器宽度，高度按行数计算
        int rh = mSingleHeight * mTotalRows + mGridMargin * (mTotalRows-1) + getPaddingTop() + getPaddingBottom();

        // An exact height from the parent wins over the computed one, and the width is always the
        // parent's spec size. Example: 152 px cells, a 2 px gap, 2 rows and no padding give 152 *
        // 2 + 2 = 306.
        if (specHe == MeasureSpec.EXACTLY) {
            rh = parentHeight;
        }
        setMeasuredDimension(parentWidth, rh);
    }

    public void setImagesData(final List<String> bigImageList) {
        //都不显示
        if (bigImageList == null || bigImageList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        // Reached only for a non-empty list; the early return above leaves any old children
        // attached but hidden.
        removeAllViews();

        // With a limit of 4, a list of 9 URLs shows 4 images and a list of 3 shows all 3.
        int imageSize = (needShowNum > 0 && needShowNum <= bigImageList.size()) ? needShowNum : bigImageList.size();

        //计算宜控制加载和渲染的图片像素大小。
        Size original = new Size(320, 320);
        // The decode size depends on the full list size, not the capped count: a lone image asks
        // for 480 square, any other list asks for 320, and then the size is snapped to one the
        // service offers.
        if( 1 == bigImageList.size()){
            original  = new Size(480, 480);
        }
        Size displaySize = ImageBrowserHelper.getInstance().getDjangoNearestImageSize(original);

        generateChildrenLayout(imageSize);
        for (int i = 0; i < imageSize; i++) {
            ImageView iv = generateImageView();
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (clickable) {
                // Each listener gets the whole list with its own index, so browsing can page
                // through images beyond the ones shown.
                iv.setOnClickListener(new BrowserImage(bigImageList, i));
            }
            ImageBrowserHelper.getInstance().bindImage(iv, bigImageList.get(i), R.drawable.shop_dishes_album_default, displaySize.getWidth(), displaySize.getHeight());
            addView(iv);
        }
        setVisibility(View.VISIBLE);
    }

    protected ImageView generateImageView() {
        return new CustomImageView(getContext());
    }

    /**
     * 多张加载图片需要展示的图片数量
     *
     * @param showNum
     */
    public void setShowNum(int showNum) {
        this.needShowNum = showNum;
    }

    @Override
    public void setClickable(boolean click) {
        // Overrides the View method without calling super; it only sets the flag that
        // setImagesData reads when it creates listeners.
        this.clickable = click;
    }

    /**
     * 产生nime个子view布局排列方式
     * @param nimes
     */
    protected void generateChildrenLayout(int nimes) {
        // When called from setImagesData with a limit of 4, the count is at most 4, so all images
        // sit in one row; a larger count returns with rows and columns unchanged.
        if (needShowNum == 4) {
            if (nimes <= 4) {
                mTotalRows = 1;
                mTotalColumns = nimes;
            }
            return;
        }
        // 1 to 3 images go in one row, 4 in a 2x2 grid, 5 to 6 in 2x3, and 7 or more in rows of 3.
        if (nimes <= 3) {                //单行排列
            mTotalRows = 1;
            mTotalColumns = nimes;
        } else if (4 == nimes){         //田字格
            mTotalColumns = 2;
            mTotalRows = 2;
        }else if (nimes <= 6) {
            mTotalRows = 2;
            mTotalColumns = 3;
        } else {
            // Rounds up to full rows of 3: 7 images give 3 rows, 10 give 4.
            mTotalRows = (nimes + 2) / 3;
            mTotalColumns = 3;
        }
    }

    protected class BrowserImage implements View.OnClickListener {
        private List<String> list;
        private int position;

        public BrowserImage(List<String> list, int position) {
            this.list = list;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The optional callback runs first, then the full-screen browse of the list starting
            // at the tapped position.
            if (mClickCallback != null) {
                mClickCallback.onClick();
            }
            WaterMarkManager.getInstance().browseWaterMarkPic(list, position);
        }
    }

    public void setOnClickCallback(OnClickCallback clickCallback) {
        this.mClickCallback = clickCallback;
    }

    public interface OnClickCallback {
        public void onClick();
    }

    /**
     * 获取一行的宽度
     *
     * @return
     */
    public int getOneLineWidth() {
        if (1 == mTotalColumns && 1 == mTotalRows){
            // A single image reports two cells plus one gap instead of one cell. Otherwise 3
            // columns of 152 px with a 2 px gap give 460. The result depends on mSingleWidth,
            // which stays 0 until onMeasure has run.
            return mImageWidth * 2 + mGridMargin;
        }
        return mSingleWidth * mTotalColumns + mGridMargin * (mTotalColumns - 1);
    }
}
