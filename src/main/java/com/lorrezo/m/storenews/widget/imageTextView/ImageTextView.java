package com.lorrezo.m.storenews.widget.imageTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrezo.android.app.storenews.R;

/**
 * 自定义带图片的文本控件
 *
 */
public class ImageTextView extends LinearLayout {

    Context context;
    private TextView mTextView;
    private ImageView mImageView;
    private String text;
    private int textColor;
    private float textSize;
    private int imageSrc;

    public ImageTextView(Context context) {
        this(context, null);
        onFinishInflate();
    }
    /**
     * Inflates custom_image_textview into this layout, then reads the XML attributes. The child
     * views are looked up later, in onFinishInflate, which runs after this constructor when the
     * view is inflated from XML; the one-argument constructor calls it itself.
     */
    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_image_textview, this, true);
        // Defaults when an attribute is absent: gray text, size 12 sp and star_bg as the image.
        // The TypedArray is recycled once all values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);//加载样式属性
        text = a.getString(R.styleable.ImageTextView_hintText);
        textColor = a.getColor(R.styleable.ImageTextView_hintTextColor, Color.GRAY);
        textSize = a.getDimension(R.styleable.ImageTextView_hintTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        imageSrc = a.getResourceId(R.styleable.ImageTextView_imageSrc, R.drawable.star_bg);
        a.recycle();
    }
    @Override
    protected void onFinishInflate() {//加载完视图调用此方法
        // Applies the values captured in the constructor. The public setters below use mTextView
        // and mImageView directly, so they need this method to have run first.
        super.onFinishInflate();
        mTextView = (TextView) findViewById(R.id.textview);
        mImageView = (ImageView) findViewById(R.id.imageview);

        // A null or empty hintText leaves the text from the layout file in place.
        if(!TextUtils.isEmpty(text)){
            mTextView.setText(text);
        }

        mTextView.setTextColor(textColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mImageView.setImageResource(imageSrc);
    }
    public void setText(String text){
        mTextView.setText(text);
    }
    public void setTextColor(int textColor){
        mTextView.setTextColor(textColor);
    }
    public void setTextSize(float textSize){
        mTextView.setTextSize(textSize);
    }
    public void setImagViewResouce(int showResId){
        mImageView.setImageResource(showResId);
    }
}
